// Stand-in for the Google Mobile Ads SDK: no network here, so ads never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Ads never load here, so nothing is ever shown. */
    public void loadAd(AdRequest request) {
    }
}
