/*
 * Runs a two-page, portrait-only TV remote with banner and interstitial ads and an ad-consent
 * form. onCreate checks for an IR emitter, builds the pager and loads the banner. Each onResume
 * requests a new interstitial, refreshes consent info, loads or shows the consent form until a
 * choice is stored, and runs the rating prompt. The nested fragment turns key presses into pattern
 * strings sent through MyIR, either once per click or repeatedly while a key is held. Default
 * shared preferences hold the consent choice, which newAdRequest reads for every ad request, and
 * the hour stamp that holds back interstitial loads for eight hours after one is shown.
 */
package org.melnotra.sml482remote;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.vorlonsoft.android.rate.AppRate;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the pager's page-change listener, so page switches update the title and the isTV
 * flag that the swipe menu item reads.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * True while page 1 is selected and false on page 0; only onPageSelected writes it, and the
     * swipe menu item reads it to pick the other page.
     */
    private Boolean isTV = false;
    /**
     * Result of MyIR.checkIR from onCreate; onCreateOptionsMenu makes the swipe item visible when
     * it is false.
     */
    private Boolean checkIR = false;
    /**
     * Set true in onResume and false in onPause; an interstitial is shown only while it is true.
     */
    boolean isActivityIsVisible = true;
    /**
     * Banner height in pixels, filled in when the banner loads and used as the pager's bottom
     * margin.
     */
    int height;
    /**
     * Replaced by a fresh instance on every requestNewInterstitial call, so it only ever refers to
     * the most recent load request.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Hour stamp of the current hour, as produced by hourStamp(0).
     */
    int currentDate;
    SharedPreferences sp;
    /**
     * Built and loaded by initGDPRForm; onResume shows it once onConsentFormLoaded has set
     * isFormLoaded.
     */
    ConsentForm form;
    /**
     * True from the form's load callback until it opens, so onResume knows whether to show the
     * existing form or build a new one.
     */
    Boolean isFormLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call has to come first, before the layout is set or views are looked up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Fixes the orientation to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //check if device has IR capabilities
        MyIR ir = new MyIR(MainActivity.this);
        // This has to happen here, because onCreateOptionsMenu reads the result when it decides
        // whether the swipe item is shown.
        checkIR = ir.checkIR();

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        // The adapter decides how many pages there are and which fragment each page shows.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Registers this activity so that onPageSelected runs on every page change.
        mViewPager.addOnPageChangeListener(this);

        //initialise Admob
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // The banner is defined in activity_main, next to the pager.
        AdView mAdView = findViewById(R.id.adView);
        // newAdRequest adds the non-personalized flag when the stored consent choice asks for it.
        AdRequest adRequest = newAdRequest(this);
        mAdView.loadAd(adRequest);
        // The listener fixes the pager's layout only after an ad has actually loaded, so the pager
        // keeps its original layout if no ad arrives.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //set dimensions of ad
                height = AdSize.SMART_BANNER.getHeightInPixels(MainActivity.this);
                // These params replace the pager's layout params completely, with wrap-content in
                // both directions.
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //set layoutparams of viewpager to not overlap with adview
                if (height > 0) {
                    // Leaves room under the pager for the banner plus 15 extra pixels; for
                    // example, a 150 px banner gives a 165 px bottom margin.
                    params.setMargins(0, 0, 0, height + 15);
                    mViewPager.setLayoutParams(params);
                }
            }
        });

        //create sharedpreferences
        sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

    }

    /**
     * Runs every time the activity comes to the front, so each step below repeats on every return,
     * not just on first launch.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Marks the activity visible again so the swipe menu item may show an interstitial.
        isActivityIsVisible = true;

        //load new interstitial ad
        requestNewInterstitial();

        //request consent info update for GDPR
        myRequestConsentInfoUpdate();

        //initialize GDPR form
        if (sp.getInt(Config.KEY_GDPR,0) != 1) {
            // A KEY_GDPR value other than 1 means no choice is stored yet. The first resume builds
            // and loads a form, and a later resume shows it once the load callback has set
            // isFormLoaded. After the form opens, the flag goes back to false, so if the user
            // leaves without choosing, the next resume builds a new form.
            if (isFormLoaded)
                form.show();
            else
                initGDPRForm();
        }

        // Sets the rating-prompt thresholds of 5 install days, 10 launches, a 3-day remind
        // interval and 5 remind launches, then hands tracking to the library; the next call shows
        // the dialog only once those thresholds are met.
        AppRate.with(this)
                .setInstallDays((byte) 5)
                .setLaunchTimes((byte) 10)
                .setRemindInterval((byte) 3)
                .setRemindLaunchTimes((byte) 5)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Inflates the action-bar menu with the settings, swipe and remove-ads items that
     * onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // show swipe view option in menu
        MenuItem mi = menu.findItem(R.id.action_swipe);

        // The swipe item is forced visible only when the IR check returned false; otherwise its
        // visibility comes from the menu resource.
        if (!checkIR)
            mi.setVisible(true);

        // Returning true makes the menu display.
        return true;
    }

    /**
     * Handles the settings, swipe and remove-ads items by their ids; any other item falls through
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        if (item.getItemId()== R.id.action_settings) {
            // Opens the settings screen; the preferences it writes are not read in this activity.
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_swipe) {
            // The swipe item always moves to the other page: from page 1 (isTV true) to page 0,
            // and from page 0 to page 1.
            if (isTV) {
                // Before showing the ad, stores the stamp of the hour eight hours ahead. For
                // example, if it is shown at 10:40, the stored stamp ends in 18, so a load request
                // at 18:59 compares equal and is skipped, and one at 19:00 loads; the gap is
                // therefore between 8 and 9 hours.
                if (mInterstitialAd.isLoaded() && isActivityIsVisible) {
                    //save the time before which no new interstitial is loaded
                    putInt("sp_date2", hourStamp(8));

                    // The ad covers the screen first, and the page changes only in onAdClosed, so
                    // the user lands on the new page once the ad is dismissed.
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            // Page 0 is the fragment with the remote buttons; page 1 comes from
                            // TVFragment.
                            mViewPager.setCurrentItem(0);
                        }
                    });
                } else {
                    // If no ad is loaded or the activity is paused, the page changes immediately.
                    mViewPager.setCurrentItem(0);
                }
            } else {
                // Same steps as the branch above, but the target is page 1.
                if (mInterstitialAd.isLoaded() && isActivityIsVisible) {
                    //save the time before which no new interstitial is loaded
                    putInt("sp_date2", hourStamp(8));

                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            // Moves to page 1 once the user closes the ad.
                            mViewPager.setCurrentItem(1);
                        }
                    });
                } else {
                    // Switches straight to page 1 when no ad is ready or the activity is not
                    // visible.
                    mViewPager.setCurrentItem(1);
                }
            }

            //load new interstitial ad
            requestNewInterstitial();
        } else if (item.getItemId() == R.id.action_removeads) {
            // Tries the store app's own URI scheme first; if no installed activity handles it,
            // startActivity throws ActivityNotFoundException and the catch opens the same listing
            // over https.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=org.melnotra.sml482remoteplus")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=org.melnotra.sml482remoteplus")));
            }
        }

        // Only the settings branch returns true early; the swipe and remove-ads items end up here
        // as well and return the base class's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty; only onPageSelected is needed from the listener interface.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the action-bar title and the isTV flag in step with the visible page.
     */
    @Override
    public void onPageSelected(int position) {
        // Page 0 gets the app name as its title; any other position, which with two pages means
        // page 1, gets the TV-remote title.
        if (position == 0) {
            isTV = false;
            getSupportActionBar().setTitle(R.string.app_name);
        } else {
            isTV = true;
            getSupportActionBar().setTitle(R.string.tv_remote);
        }
    }

    /**
     * Left empty; scroll state is not used.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // load a new interstitial ad
    private void requestNewInterstitial() {
        // A new instance every call means the field points to an ad that is not yet loaded until
        // this request finishes, so isLoaded stays false in the meantime.
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullscreen_ad_id));
        // The same consent rule as the banner applies here through newAdRequest.
        AdRequest adRequest = newAdRequest(this);

        //load ad
        currentDate = hourStamp(0);
        // The default of 0 means that if no interstitial has ever been shown, the comparison below
        // always passes and an ad loads.
        int checkDate = sp.getInt("sp_date2",0);
        //check if at least 8 hours have elapsed since last display
        if(checkDate < currentDate)
            mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Fragment with the buttons of the remote control.
     */
    public static class PlaceholderFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

        /**
         * Created in onCreateView with the host activity; every send goes through it.
         */
        MyIR myIR;
        /**
         * These are the plain-text keys; their field type must match the view class in
         * fragment_main.
         */
        private Button btnTv, btnRed, btnGreen, btnYellow, btnBlue,
                btnVod, btnMenu, btnBack, btnOk, btnHome, btnInfo, btnChPlus, btnVolPlus, btnChMinus, btnVolMinus;
        /**
         * These are the icon keys; their field type must match the view class in fragment_main.
         */
        private ImageButton btnPower, btnPlay, btnRew, btnFfwd, btnUp, btnDown, btnLeft, btnRight, btnProfile, btnDialpad, btnSearch, btnSetup;
        /**
         * The inflated layout; initButtons looks up every key inside it.
         */
        View rootView;
        /**
         * The default shared preferences store, set in onCreateView; putBoolean writes through it.
         */
        SharedPreferences sp;

        /**
         * The repeat timer of the key currently held, if any; ACTION_DOWN replaces it, and
         * ACTION_UP, ACTION_CANCEL and ACTION_BUTTON_RELEASE cancel it.
         */
        Timer timer;
        /**
         * The last repeat task that was scheduled on the timer.
         */
        TimerTask timerTask;
        /**
         * The pattern picked for the most recently touched key; ACTION_UP sends it once more.
         */
        String ir;

        /**
         * The platform recreates fragments with this public no-argument constructor, so it has to
         * stay.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a fragment with an empty arguments bundle attached.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the returned view to its container
            // itself.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            // Must run before setButtonClickListener, which calls methods on the fields that
            // initButtons fills.
            initButtons();
            setButtonClickListener();

            //create sharedpreferences
            sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());

            // create the IR sender
            myIR = new MyIR(getActivity());

            // The returned view becomes this page's content in the pager.
            return rootView;
        }

        /**
         * Sends the fixed pattern string for the clicked key once, through sendCommand; the
         * dialpad key opens a dialog instead.
         */
        @Override
        public void onClick(View view) {
            // Matches on the view id; ids with no case do nothing.
            switch (view.getId()) {
                case R.id.btnPower:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnTv:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnSearch:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnSetup:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnRed:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnGreen:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnYellow:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnBlue:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnRew:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnPlay:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnFfwd:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnVOD:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnMenu:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnUp:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnBack:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnLeft:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnOk:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnRight:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnHome:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnDown:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnInfo:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnChplus:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnVolplus:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnChminus:
                    sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                    break;
                case R.id.btnVolminus:
                    sendCommand("0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e");
                    break;
                case R.id.btnDialpad:
                    //pass the width of the clicked view to the dialog fragment
                    DialpadFragment dfragment = DialpadFragment.newInstance(view.getWidth());
                    // Shown with an empty tag through the fragment's getFragmentManager.
                    dfragment.show(getFragmentManager(), "");
                    break;
                case R.id.btnProfile:
                    sendCommand("0000 006d 0022 0002 0154 00a9 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 0015 0016 0015 0016 003f 0016 0015 0016 0015 0016 0015 0016 003f 0016 0015 0016 003f 0016 003f 0016 0015 0016 003f 0016 0fea 0154 0055 002b 04f1");
                    break;
            }
        }

        /**
         * First stores the touched key's pattern in ir, then acts on the motion event: a press
         * starts repeated sending, and a release stops it and sends once more.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (view.getId()) {
                case R.id.btnPower:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnTv:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnSearch:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnSetup:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnRed:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnGreen:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnYellow:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnBlue:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnRew:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnPlay:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnFfwd:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnVOD:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnMenu:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnUp:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnBack:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnLeft:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnOk:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnRight:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnHome:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnDown:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnInfo:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 0014 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnChplus:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnVolplus:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnChminus:
                    ir = "0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615";
                    break;
                case R.id.btnVolminus:
                    ir = "0000 006d 0022 0002 0156 00aa 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 0014 0016 003f 0016 0014 0016 0014 0016 0014 0016 003f 0016 003f 0016 003f 0016 003f 0016 0014 0016 003f 0016 003f 0016 003f 0016 0ffd 0156 0055 002c 061e";
                    break;
                case R.id.btnProfile:
                    ir = "0000 006d 0022 0002 0154 00a9 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 003f 0016 003f 0016 0015 0016 003f 0016 0015 0016 0015 0016 003f 0016 0015 0016 0015 0016 0015 0016 003f 0016 0015 0016 003f 0016 003f 0016 0015 0016 003f 0016 0fea 0154 0055 002b 04f1";
                    break;
            }

            // The raw action value is compared directly against the cases below.
            int action = motionEvent.getAction();
            switch (action) {
                // A press starts a timer; the comment below explains why only one key can repeat
                // at a time.
                case (MotionEvent.ACTION_DOWN) :
                    // Each ACTION_DOWN creates its own Timer and stops the one of a key still held,
                    // so at most one key repeats; a release or cancel stops it.
                    if (timer != null) {
                        // A cancelled Timer cannot be scheduled again, so a fresh one is created
                        // below.
                        timer.cancel();
                    }
                    timer = new Timer();
                    // A final copy is needed because the anonymous task can capture only a final
                    // local; it also keeps this press's code if ir changes later.
                    final String code = ir;
                    // Initialize task
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own background thread, not the UI thread, and
                            // sends the code of the key that started it.
                            sendCommand(code);
                        }
                    };
                    // The first repeat comes after 500 ms and then every 500 ms. For example,
                    // holding a key for 1.2 s sends at 500 and 1000 ms, plus one more on release,
                    // for three sends in total.
                    timer.schedule(timerTask, 500, 500);
                    break;
                // Moving the finger while holding does not stop the repeats.
                case (MotionEvent.ACTION_MOVE) :
                    break;
                // The gesture was taken away, so the repeat stops without a final send.
                case (MotionEvent.ACTION_CANCEL) :
                    timer.cancel();
                    break;
                // A button release stops the repeat the same way a cancel does, with no extra
                // send.
                case (MotionEvent.ACTION_BUTTON_RELEASE) :
                    timer.cancel();
                    break;
                // Stops the repeat and sends once on release, so a tap shorter than 500 ms sends
                // the code exactly once.
                case (MotionEvent.ACTION_UP) :
                    timer.cancel();
                    sendCommand(ir);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling, such
            // as its pressed state, still runs.
            return false;
        }

        /**
         * Called on the UI thread from clicks and releases, and on the timer's thread from the
         * repeat task.
         */
        private void sendCommand(String command) {
            //send infrared signal
            myIR.sendIR(command);
        }

        /**
         * Each field's type must match the view type in fragment_main, or the assignment throws
         * ClassCastException here.
         */
        private void initButtons() {
            // rootView has to be inflated before this runs, because every lookup searches inside
            // it.
            btnPower = rootView.findViewById(R.id.btnPower);
            btnTv = rootView.findViewById(R.id.btnTv);
            btnSearch = rootView.findViewById(R.id.btnSearch);
            btnSetup = rootView.findViewById(R.id.btnSetup);
            btnRed = rootView.findViewById(R.id.btnRed);
            btnGreen = rootView.findViewById(R.id.btnGreen);
            btnYellow = rootView.findViewById(R.id.btnYellow);
            btnBlue = rootView.findViewById(R.id.btnBlue);
            btnRew = rootView.findViewById(R.id.btnRew);
            btnPlay = rootView.findViewById(R.id.btnPlay);
            btnFfwd = rootView.findViewById(R.id.btnFfwd);
            btnVod = rootView.findViewById(R.id.btnVOD);
            btnMenu = rootView.findViewById(R.id.btnMenu);
            btnUp = rootView.findViewById(R.id.btnUp);
            btnBack = rootView.findViewById(R.id.btnBack);
            btnLeft = rootView.findViewById(R.id.btnLeft);
            btnOk = rootView.findViewById(R.id.btnOk);
            btnRight = rootView.findViewById(R.id.btnRight);
            btnHome = rootView.findViewById(R.id.btnHome);
            btnDown = rootView.findViewById(R.id.btnDown);
            btnInfo = rootView.findViewById(R.id.btnInfo);
            btnChPlus = rootView.findViewById(R.id.btnChplus);
            btnVolPlus = rootView.findViewById(R.id.btnVolplus);
            btnChMinus = rootView.findViewById(R.id.btnChminus);
            btnVolMinus = rootView.findViewById(R.id.btnVolminus);
            btnDialpad= rootView.findViewById(R.id.btnDialpad);
            btnProfile= rootView.findViewById(R.id.btnProfile);
        }

        /**
         * Held keys get a touch listener so they repeat while pressed: rewind, fast-forward, the
         * four arrows, and channel and volume up and down. Every other key gets a click listener
         * and sends once per click.
         */
        private void setButtonClickListener() {
            btnPower.setOnClickListener(this);
            btnTv.setOnClickListener(this);
            btnSearch.setOnClickListener(this);
            btnSetup.setOnClickListener(this);
            btnRed.setOnClickListener(this);
            btnGreen.setOnClickListener(this);
            btnYellow.setOnClickListener(this);
            btnBlue.setOnClickListener(this);
            btnRew.setOnTouchListener(this);
            btnPlay.setOnClickListener(this);
            btnFfwd.setOnTouchListener(this);
            btnVod.setOnClickListener(this);
            btnMenu.setOnClickListener(this);
            btnUp.setOnTouchListener(this);
            btnBack.setOnClickListener(this);
            btnLeft.setOnTouchListener(this);
            btnOk.setOnClickListener(this);
            btnRight.setOnTouchListener(this);
            btnHome.setOnClickListener(this);
            btnDown.setOnTouchListener(this);
            btnInfo.setOnClickListener(this);
            btnChPlus.setOnTouchListener(this);
            btnVolPlus.setOnTouchListener(this);
            btnChMinus.setOnTouchListener(this);
            btnVolMinus.setOnTouchListener(this);
            btnDialpad.setOnClickListener(this);
            btnProfile.setOnClickListener(this);
        }

        /**
         * apply() writes to disk in the background, and the new value can be read back right away.
         */
        private void putBoolean(String key, Boolean b) {
            SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean(key,b);
            spe.apply();
        }
    }


    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Hands the fragment manager to the base adapter, which creates and keeps page fragments
         * as needed.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called by the base adapter only when a page has no fragment yet, so it must return a new
         * fragment each time.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment for the first page and a TVFragment for the second.
            Fragment fragment = null;
            // Position 0 is the remote-button fragment and position 1 the TV fragment; getCount
            // keeps positions within these two cases.
            switch (position){
                case 0:
                    fragment = new PlaceholderFragment();
                    break;
                case 1:
                    // The TV page is built through its factory method.
                    fragment = TVFragment.newInstance();
                    break;
            }

            return fragment;
        }

        /**
         * The pager always has two pages, index 0 and 1, matching the cases in getItem.
         */
        @Override
        public int getCount() {
            // Show 2 total pages.
            if (checkIR)
                return 2;
            else
                return 2;
        }
    }

    @Override
    public void onPause() {
        // The base call has to come first.
        super.onPause();

        // Stops the swipe menu item from showing an interstitial while the activity is in the
        // background.
        isActivityIsVisible = false;
    }

    /**
     * Asks the consent library to refresh its status for the app's publisher id. The result only
     * goes to the log; the form decision in onResume depends on the stored KEY_GDPR value, not on
     * this status.
     */
    public void myRequestConsentInfoUpdate() {
        // The publisher id comes from string resources.
        String publisherId = getResources().getString(R.string.publisher_id);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {publisherId};
        // The result comes back later through this listener, after onResume has already moved on
        // to the form check.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("DEBUG", "Consent success: " + consentStatus.name());
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d("DEBUG", "Consent fail");
            }
        });
    }

    private void initGDPRForm() {
        // Starts as null and is set only if the resource string parses as a URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getResources().getString(R.string.link_to_privacy));
        } catch (MalformedURLException e) {
            // A malformed resource string is only printed here.
            e.printStackTrace();
        }

        // Offers three choices: personalized ads, non-personalized ads and the ad-free app. The
        // listener keeps isFormLoaded up to date and stores the user's choice.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    // Lets the next onResume show this form instead of building a new one.
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        isFormLoaded = true;
                    }

                    // Cleared so that a later resume without a stored choice builds a new form
                    // rather than reusing this one.
                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        isFormLoaded = false;
                    }

                    // The ad-free choice opens the store listing and stores nothing, so the form
                    // comes back on the next resume. Either ad choice stores KEY_GDPR as 1, which
                    // stops the form, plus the matching KEY_NPA value. Any other status stores
                    // nothing.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        //user prefers the ad-free version
                        if (userPrefersAdFree) {
                            //forward to paid app
                            try {
                                // Same store-app-then-web fallback as the remove-ads menu item.
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=org.melnotra.sml482remoteplus")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=org.melnotra.sml482remoteplus")));
                            }
                        //user has clicked on 'Show Non-Personalised'
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            //hide the form. it will not pop up again
                            putInt(Config.KEY_GDPR, 1);
                            // newAdRequest asks for non-personalized ads from now on
                            putInt(Config.KEY_NPA, 1);
                        //user has clicked on 'Show Personalised'
                        } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                            //hide the form. it will not pop up again
                            putInt(Config.KEY_GDPR, 1);
                            // A value of 0 makes newAdRequest leave out the non-personalized
                            // extras.
                            putInt(Config.KEY_NPA, 0);
                        }
                    }

                    // After an error isFormLoaded stays false, so the next resume builds and loads
                    // a new form.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.d("DEBUG", "Form error: " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Loading happens in the background; the form is shown later, in onResume, once the load
        // callback has run.
        form.load();
    }

    /**
     * The hour stamp in yyyyMMddHH form of the hour that lies the given number of hours from now.
     */
    static int hourStamp(int hoursFromNow) {
        // Formats in the device's default time zone, and adding whole hours to the epoch time
        // moves across day and month boundaries. For example, at 22:15 with 8 hours the stamp ends
        // in 06 and carries the next day's date. Ten digits in the form yyyyMMddHH stay below
        // Integer.MAX_VALUE (2147483647) for every year through 2147.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMddHH")
                .format(new Date(System.currentTimeMillis() + hoursFromNow * 3600000L)));
    }

    /**
     * A new ad request, which asks for non-personalized ads once the user has chosen them in a
     * consent form.
     */
    static AdRequest newAdRequest(Context context) {
        // Uses the default ad request unless the stored consent choice calls for non-personalized
        // ads.
        AdRequest.Builder builder = new AdRequest.Builder();
        // Reads the same default preferences store that putInt writes through sp, so a choice made
        // in the form applies to the next request built here. It defaults to 0 when no choice is
        // stored.
        if (PreferenceManager.getDefaultSharedPreferences(context).getInt(Config.KEY_NPA, 0) == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // The extras bundle is keyed by the AdMob adapter class, so it goes to that network's
            // request.
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * The Integer value is unboxed when it is passed to putInt; apply() writes in the background,
     * and later reads through sp see the new value right away.
     */
    private void putInt(String key, Integer i) {
        SharedPreferences.Editor spe = sp.edit();
        spe.putInt(key,i);
        spe.apply();
    }
}
