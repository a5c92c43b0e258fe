// Stand-in for the Google Mobile Ads SDK: no network here, so ads never load.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
