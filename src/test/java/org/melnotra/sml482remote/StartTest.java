/*
 * Starts the app the way the launcher does and checks the hand-off from splash to MainActivity.
 * The first test resolves the launcher intent, runs that activity until its posted work is done,
 * and expects it to start MainActivity and store the hour stamp eight hours ahead under sp_date2.
 * The second test stores Integer.MAX_VALUE there, which no int stamp can exceed. It then expects
 * MainActivity to be started during onCreate alone, with no ad loaded and the stored value left as
 * it was.
 */
package org.melnotra.sml482remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The README's start command runs this: the launcher's activity shows its ad, then MainActivity. */
    @Test
    public void launcherShowsTheAdThenOpensMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The activity class is read from the launch intent, so the test follows whichever
        // activity the manifest marks as the launcher.
        ActivityController<?> splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the hour stamp eight hours from now
        int later = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH")
                .format(new Date(System.currentTimeMillis() + 8 * 3600000L)));
        assertEquals(later, PreferenceManager.getDefaultSharedPreferences(app).getInt("sp_date2", 0));
        splash.destroy();

        // Built from the very intent the splash started. The pager is expected to hold two pages,
        // and the title is expected to be the app name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.container);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        // printed for the README's start command
        System.out.println("Started " + launch.getComponent().getShortClassName() + ", then "
                + main.getClass().getSimpleName() + ": \"" + main.getSupportActionBar().getTitle() + "\"");
    }

    @Test
    public void insideTheStoredWindowMainActivityOpensAtOnceWithoutAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sp_date2", Integer.MAX_VALUE).commit();
        // Only create() runs, so the intent to MainActivity must already have been started inside
        // onCreate.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.get().mInterstitialAd.isLoaded());
        assertEquals(Integer.MAX_VALUE, PreferenceManager.getDefaultSharedPreferences(app).getInt("sp_date2", 0));
        splash.destroy();
    }
}
