/*
 * Opens SettingsActivity the way a user does, from MainActivity's settings menu item. It checks
 * the preference list, the TV-vendor choice that decides which codes the TV keys send, the mail
 * and privacy links and the consent-form flow. openSettings builds the settings activity from the
 * intent that MainActivity started and returns the preference fragment placed in
 * android.R.id.content. click() calls Preference.performClick(PreferenceScreen) by reflection,
 * because that method is not part of the public SDK, so the same path as a tap on the row runs.
 */
package org.melnotra.sml482remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens the settings screen from MainActivity's menu, as a user does. */
    private SettingsActivity.MyPreferenceFragment openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Runs posted main-looper work before the fragment is looked up by its container id.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.MyPreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private SettingsActivity.MyPreferenceFragment openSettings() {
        return openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static void click(SettingsActivity.MyPreferenceFragment settings, String key) {
        ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
                ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
    }

    @Test
    public void menuSettingsShowsTheFourPreferences() {
        PreferenceScreen screen = openSettings().getPreferenceScreen();
        assertEquals(4, screen.getPreferenceCount());
        String[] keys = new String[4];
        for (int i = 0; i < 4; i++) {
            keys[i] = screen.getPreference(i).getKey();
        }
        // The four preferences, in screen order.
        assertArrayEquals(new String[]{"request", Config.KEY_TV, "privacy", Config.KEY_GDPR}, keys);
    }

    @Test
    public void tvKeySendsTheChosenVendorsCodeAndSamsungsWhileNoneIsChosen() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Swipes to the TV page and idles, so the TV keys exist before they are clicked.
        shadowOf(main).clickMenuItem(R.id.action_swipe);
        shadowOf(Looper.getMainLooper()).idle();
        // A separate MyIR sends reference codes straight to the emitter, so each key's pattern can
        // be compared with the code it should match.
        MyIR ir = new MyIR(main);

        // With no vendor stored, the TV power key must send exactly Samsung's code 0, which
        // becomes sends 0 and 1.
        main.findViewById(R.id.btnTvPower).performClick();
        ir.sendIR(TVFragment.CODES.get(Config.SAMSUNG)[0]);

        ListPreference vendors = (ListPreference) openSettings(main).findPreference(Config.KEY_TV);
        assertEquals(14, vendors.getEntries().length);
        // Each vendor's shown name is also its stored value, so the stored string is one of the
        // Config vendor constants.
        assertArrayEquals(vendors.getEntries(), vendors.getEntryValues());
        vendors.setValue(Config.SONY);
        assertEquals(Config.SONY, PreferenceManager.getDefaultSharedPreferences(main).getString(Config.KEY_TV, null));

        // The same MainActivity is still on screen, so the key must read the vendor at click time.
        // Channel minus is expected to match Sony's code at index 4.
        main.findViewById(R.id.btnTvChMinus).performClick();
        ir.sendIR(TVFragment.CODES.get(Config.SONY)[4]);

        assertEquals(4, emitter.count());
        assertArrayEquals(emitter.patterns.get(1), emitter.patterns.get(0));
        assertEquals(emitter.frequencies.get(1), emitter.frequencies.get(0));
        assertArrayEquals(emitter.patterns.get(3), emitter.patterns.get(2));
        // 0x68 is 104, and 1000000 / (104 × 0.241246) gives 39857 Hz, the same Pronto rule that
        // gives 38028 Hz for 006d.
        assertEquals(39857, (int) emitter.frequencies.get(2)); // Sony, frequency word 0068
    }

    @Test
    public void withoutAnEmitterTheVendorListIsDisabledAndTvKeysSendNothing() {
        FakeIrEmitter emitter = FakeIrEmitter.register();
        FakeIrEmitter.remove();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no emitter, the vendor list is disabled, and a TV key clicked without swiping sends
        // nothing.
        assertFalse(openSettings(main).findPreference(Config.KEY_TV).isEnabled());
        main.findViewById(R.id.btnTvPower).performClick();
        assertEquals(0, emitter.count());
    }

    @Test
    public void feedbackOpensAMailChooserAndPrivacyOpensThePolicy() {
        SettingsActivity.MyPreferenceFragment settings = openSettings();
        click(settings, "request");
        Intent chooser = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.send_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail intent is wrapped in the chooser as EXTRA_INTENT, so it is unpacked before its
        // action, scheme, address and subject are checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@tvremote.example", mail.getData().getSchemeSpecificPart());
        assertEquals(settings.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(settings, "privacy");
        Intent privacy = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(settings.getString(R.string.link_to_privacy), privacy.getData().toString());
    }

    @Test
    public void consentPreferenceShowsAToastUntilTheFormLoadsThenTheForm() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, the stub's load error has already been delivered during openSettings'
        // idle, so the click finds no loaded form and shows a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingsActivity.MyPreferenceFragment settings = openSettings();
        click(settings, Config.KEY_GDPR);
        assertEquals(settings.getString(R.string.gdpr_toast), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void choosingInTheConsentFormBuildsANewFormAndAdFreeOpensTheStore() {
        SettingsActivity.MyPreferenceFragment settings = openSettings();
        click(settings, Config.KEY_GDPR);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The form that is showing now, kept so the test can check that a choice replaces it.
        Object first = settings.form;
        shadowOf(form).clickOnItem(1); // non-personalized
        // Idling delivers the new form's posted load callback, so isFormLoaded is true again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, settings.form);
        assertTrue(settings.isFormLoaded);
        assertEquals("1", MainActivity.newAdRequest(settings.getActivity())
                .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        click(settings, Config.KEY_GDPR);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // personalized
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing personalized drops the AdMob extras from new ad requests.
        assertNull(MainActivity.newAdRequest(settings.getActivity()).getNetworkExtrasBundle(AdMobAdapter.class));

        click(settings, Config.KEY_GDPR);
        assertNotSame(form, ShadowAlertDialog.getLatestAlertDialog());
        // Item 2 is ad-free here because all three options are offered. It starts the store.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("market://details?id=org.melnotra.sml482remoteplus",
                shadowOf(settings.getActivity()).getNextStartedActivity().getData().toString());
    }
}
