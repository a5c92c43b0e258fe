// Stand-in for the Google Consent SDK: no network here, so the consent update fails.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
