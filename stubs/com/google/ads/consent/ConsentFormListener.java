/*
 * Callbacks here do nothing unless overridden.
 */
package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's consent-form callbacks.
 */
public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String reason) {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
