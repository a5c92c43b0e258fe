// Stand-in for the Google Mobile Ads SDK: no network here, so ads never load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
