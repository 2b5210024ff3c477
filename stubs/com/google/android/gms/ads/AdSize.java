package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Mobile Ads SDK's ad sizes; only the smart banner is used.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    /**
     * Smart-banner height: 32 dp on screens up to 400 dp high, 50 dp up to 720 dp, else 90 dp.
     */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }
}
