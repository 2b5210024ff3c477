package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener: every callback does nothing unless overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
