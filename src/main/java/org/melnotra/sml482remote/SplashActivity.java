/*
 * Shows an interstitial ad at launch at most once per eight-hour window, then opens MainActivity.
 * onCreate requests the ad and starts a five-second timer that opens MainActivity if the ad has
 * not loaded by then. When the ad loads in time, the listener cancels the timer, records the next
 * allowed hour in sp_date2 and shows the ad; closing the ad or a failed load opens MainActivity.
 * startMainActivity is the exit point, reached from the timer, from the ad listener, or at once
 * when the window has not yet passed.
 */
package org.melnotra.sml482remote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences sp;
    InterstitialAd mInterstitialAd;
    Timer timer;
    TimerTask timerTask;
    /**
     * Hour stamp from MainActivity.hourStamp(0), compared with the stored sp_date2.
     */
    int currentDate;
    /**
     * Set in onCreate and cleared in onDestroy; a late onAdLoaded checks it before showing the ad.
     */
    Boolean isActivityIsVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActivityIsVisible = true;

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        requestNewInterstitial();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the main thread.
                startMainActivity();
            }
        };
        // Fallback after 5000 ms if the ad has neither loaded nor failed.
        timer.schedule(timerTask, 5000);
    }

    private void startMainActivity() {
        // Opens MainActivity once, though the fallback and a late ad report may both get here.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActivityIsVisible = false;
        timer.cancel();
    }

    private void requestNewInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen_ad_id));

        AdRequest adRequest = MainActivity.newAdRequest(this);

        currentDate = MainActivity.hourStamp(0);
        // An ad loads only once the current hour stamp is greater than the stored one. A missing
        // key reads as 0, so the first launch loads an ad. After the ad shows, sp_date2 becomes
        // hourStamp(8), and launches skip the ad until the current stamp passes that value.
        if (sp.getInt("sp_date2", 0) < currentDate) {
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Skips showing the ad once the activity has been destroyed, or once the
                    // fallback has opened MainActivity and finishes this one.
                    if (isActivityIsVisible && !isFinishing()) {
                        timer.cancel();
                        //Add 8 hours to the current date(hour)
                        putInt("sp_date2", MainActivity.hourStamp(8));
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    startMainActivity();
                }

                @Override
                public void onAdClosed() {
                    startMainActivity();
                }
            });
        } else {
            // Inside the window MainActivity opens at once. When the timer later fires,
            // isFinishing is already true, so the timer's run returns without opening a second
            // MainActivity.
            startMainActivity();
        }
    }
    private void putInt(String key, Integer value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
