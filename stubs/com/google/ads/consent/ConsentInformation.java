package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for the Consent SDK's consent information (no consent server is reached): every
 * update answers that the status is unknown.
 */
public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }
}
