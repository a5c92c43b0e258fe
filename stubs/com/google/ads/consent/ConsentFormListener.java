// Stand-in for the Google Consent SDK: no network here, so the consent form never loads.
package com.google.ads.consent;

public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
