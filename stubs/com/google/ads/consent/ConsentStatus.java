package com.google.ads.consent;

/**
 * Stand-in for the Consent SDK's consent states (the SDK is not served).
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
