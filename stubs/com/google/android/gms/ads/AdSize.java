// Stand-in for the Google Mobile Ads SDK: no network here, so ads never load.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
