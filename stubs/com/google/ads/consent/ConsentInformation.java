// Stand-in for the Google Consent SDK: no network here, so the update fails and the location is unknown.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("no network");
    }

    /** The location could not be looked up, so it counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
