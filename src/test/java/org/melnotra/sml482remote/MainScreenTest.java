/*
 * Drives MainActivity under Robolectric through its swipe menu, ad banner, remove-ads item, rating
 * prompt and consent form. Results are read from default shared preferences, from started intents
 * and from the latest alert dialog. Each test builds its own activity. idle() runs work posted to
 * the main looper, such as ad and consent-form callbacks. resumeAgain() pauses and resumes the
 * same controller to stand for another launch of the app.
 */
package org.melnotra.sml482remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.vorlonsoft.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app keeps its hour stamp "sp_date2" and the stored consent choice Config.KEY_GDPR in
     * these default preferences.
     */
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void freshRatingState() {
        // AppRate keeps one instance for the process; each test starts the app anew
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    /**
     * Posted main-looper work waits until this runs, so a test can assert the state before and
     * after it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each pause and resume counts as a further launch for the rating library and gives
     * MainActivity another onResume, where the consent form is checked.
     */
    private static void resumeAgain(ActivityController<MainActivity> controller) {
        controller.pause().resume();
        idle();
    }

    @Test
    public void swipeShowsTheLoadedAdFirstThenTogglesPagesAndTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.container);
        // the hour stamp eight hours from now
        int later = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH")
                .format(new Date(System.currentTimeMillis() + 8 * 3600000L)));

        // The stamp is stored at once, but the page change is posted, so the pager is still on
        // page 0 until idle() runs it.
        shadowOf(activity).clickMenuItem(R.id.action_swipe);
        assertEquals(later, sp.getInt("sp_date2", 0));
        assertEquals(0, pager.getCurrentItem());
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.tv_remote), activity.getSupportActionBar().getTitle());
        // The interstitial is expected to be no longer loaded once the swipe has shown it.
        assertFalse(activity.mInterstitialAd.isLoaded());

        // The swipe back takes effect without idle() and restores the app name as the title.
        shadowOf(activity).clickMenuItem(R.id.action_swipe);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void loadedBannerGivesThePagerABottomMargin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's load callback is posted, and it is this callback that sets the pager's
        // bottom margin.
        idle();
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.container).getLayoutParams();
        // Robolectric's default screen is 470 dp high at mdpi: a 50 px smart banner, plus 15 px
        assertEquals(65, params.bottomMargin);
    }

    @Test
    public void removeAdsOpensTheStoreAppOrElseTheWebStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_removeads);
        assertEquals("market://details?id=org.melnotra.sml482remoteplus",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        String web = "https://play.google.com/store/apps/details?id=org.melnotra.sml482remoteplus";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, an intent that nothing resolves fails. The market link then
        // fails, and the app falls back to the web link, which the fake browser entry resolves.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_removeads);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void ratingDialogShowsOnceLaunchesAndInstallDaysAreMet() {
        // A stored consent choice keeps the consent form from showing, so the only dialog that can
        // appear is the rating prompt.
        sp.edit().putInt(Config.KEY_GDPR, 1).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The install date is set after setup, which already counted launch 1, so it is six days
        // old for the resumes that follow.
        app.getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("androidrate_install_date", System.currentTimeMillis() - 6 * 86400000L).commit();
        // Launches 2 to 9 show nothing. The tenth counted launch, below, is the first to show the
        // prompt.
        for (int launch = 2; launch <= 9; launch++) {
            resumeAgain(controller);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        resumeAgain(controller);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void consentFormShowsOnTheNextResumeUntilAChoiceIsStored() {
        // The first onResume of setup opens no form, because the form only loads during idle(). It
        // is shown on the next resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        resumeAgain(controller);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        // Ad-free starts the store but stores no choice, so the form keeps coming back.
        shadowOf(form).clickOnItem(2); // ad-free
        assertEquals("market://details?id=org.melnotra.sml482remoteplus",
                shadowOf(controller.get()).getNextStartedActivity().getData().toString());
        assertFalse(sp.contains(Config.KEY_GDPR));

        resumeAgain(controller);
        resumeAgain(controller);
        form = ShadowAlertDialog.getLatestAlertDialog();
        // With no choice stored, ad requests carry no AdMob extras bundle.
        assertNull(MainActivity.newAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class));
        shadowOf(form).clickOnItem(1); // non-personalized
        assertEquals(1, sp.getInt(Config.KEY_GDPR, 0));
        assertEquals("1", MainActivity.newAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        resumeAgain(controller);
        resumeAgain(controller);
        // Once a choice is stored, further resumes open no new dialog.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void afterAFormErrorTheNextResumeBuildsTheFormAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the stub form's load reports an error through a posted callback,
        // which idle() then runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Object failed = controller.get().form;
        assertNotNull(failed);
        resumeAgain(controller);
        // The failed form is replaced by a new one on the next resume, and no dialog is shown at
        // any point.
        assertNotSame(failed, controller.get().form);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
