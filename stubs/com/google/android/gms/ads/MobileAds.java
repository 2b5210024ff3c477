package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google's Mobile Ads SDK entry point (the SDK is not served): nothing to set up.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
