// Stand-in for the Google Consent SDK: no network here, so the consent form never loads.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * A consent form that never loads: the builder keeps only the listener, load reports an error to
 * it, and show does nothing.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which fetches the form and later reports either loaded or error, this stub
     * reports an error at once, before load returns.
     */
    public void load() {
        if (listener != null) {
            listener.onConsentFormError("no network");
        }
    }

    public void show() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        /**
         * The context and privacy URL are ignored here.
         */
        public Builder(Context context, URL privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
