/*
 * Shows the settings screen as a preference fragment with a TV vendor list, a feedback e-mail
 * entry, a privacy policy link and an entry that opens the ad consent form. The vendor list is
 * filled only when MyIR finds an IR emitter, and is disabled otherwise. Each onResume builds and
 * loads a new consent form and asks the consent SDK to refresh the consent status. The form's
 * listener tracks whether the form is ready, stores the user's ad choice under Config.KEY_NPA, and
 * rebuilds the form after each close. Choosing the ad-free option opens a Google Play store
 * listing.
 */
package org.melnotra.sml482remote;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class SettingsActivity extends AppCompatPreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Puts the preference fragment in place of the activity's whole content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new MyPreferenceFragment()).commit();
    }

    public static class MyPreferenceFragment extends PreferenceFragment {
        Preference prefGDPR;
        /**
         * Replaced on every onResume and after every close; the click listener always uses the
         * latest instance.
         */
        ConsentForm form;
        /**
         * True only between onConsentFormLoaded and onConsentFormOpened. The GDPR entry shows the
         * form only in that span, because a new form is built and loaded after each close.
         */
        Boolean isFormLoaded = false;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);

            // Used both as the shown entries and as the stored values, so the saved preference is
            // the vendor name itself.
            final String[] tvVenders = {Config.SAMSUNG, Config.LG, Config.PANASONIC, Config.SONY, Config.SUPRA,
                    Config.TOSHIBA, Config.HITACHI, Config.FUJITSU, Config.JVC, Config.TCL,
                    Config.SHARP, Config.PHILIPS, Config.HAIER, Config.BBK};

            MyIR myIR = new MyIR(getActivity());

            Preference request = findPreference("request");
            // The cast and the calls below expect the settings XML to declare this key as a
            // ListPreference; findPreference returns null for a missing key.
            ListPreference listPreference = (ListPreference) findPreference(Config.KEY_TV);

            if (myIR.checkIR()) {
                listPreference.setEntries(tvVenders);
                listPreference.setEntryValues(tvVenders);
            } else {
                // Without an emitter the user cannot change the vendor, since nothing could be
                // sent anyway.
                listPreference.setEnabled(false);
            }

            // ACTION_SENDTO with a mailto URI limits the chooser to e-mail apps; the subject is
            // the app name.
            request.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", "feedback@tvremote.example", null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getResources().getString(R.string.app_name));
                    startActivity(Intent.createChooser(emailIntent,
                            getResources().getString(R.string.send_email)));
                    return true;
                }
            });

            Preference privacy = findPreference("privacy");
            privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.link_to_privacy)));
                    startActivity(privacy);
                    return true;
                }
            });
            prefGDPR = findPreference(Config.KEY_GDPR);
            prefGDPR.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (isFormLoaded) {
                        form.show();
                    }
                    else {
                        // Shown whenever no form is ready, including while one is open or while a
                        // new one is still loading after a close.
                        Toast.makeText(getActivity(), getResources().getString(R.string.gdpr_toast),
                                Toast.LENGTH_LONG).show();
                    }
                    // Returning false lets the preference's own click handling run as well.
                    return false;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Built before the status refresh, so a fresh form starts loading each time the screen
            // comes back, for example after the store page or the browser closes.
            initGDPRForm();
            myRequestConsentInfoUpdate();
        }

        /**
         * Asks the consent SDK to refresh the status for the publisher id taken from resources.
         * Both outcomes are only logged; this method stores nothing.
         */
        public void myRequestConsentInfoUpdate() {
            String publisherID = getResources().getString(R.string.publisher_id);

            ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
            consentInformation.requestConsentInfoUpdate(new String[]{publisherID}, new ConsentInfoUpdateListener() {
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
            // Stays null if the resource string is not a valid URL; the builder still receives it.
            URL privacyUrl = null;
            try {
                privacyUrl = new URL(getResources().getString(R.string.link_to_privacy));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Offers personalized, non-personalized and ad-free choices. The GDPR entry is enabled
            // only from onConsentFormLoaded, once this form has loaded.
            form = new ConsentForm.Builder(getActivity(), privacyUrl)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            isFormLoaded = true;
                            prefGDPR.setEnabled(true);
                        }

                        @Override
                        public void onConsentFormOpened() {
                            // Cleared so that a second tap does not show the same form again while
                            // it is open.
                            isFormLoaded = false;
                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // The ad-free choice takes precedence over the status: no KEY_NPA
                            // value is written in that case.
                            if (userPrefersAdFree) {
                                try {
                                    // Tries the Play Store app first and falls back to the web
                                    // listing when no activity handles market links.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=org.melnotra.sml482remoteplus")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?id=org.melnotra.sml482remoteplus")));
                                }
                            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                // MainActivity.newAdRequest now asks for non-personalized ads
                                prefGDPR.getSharedPreferences().edit().putInt(Config.KEY_NPA, 1).apply();
                                prefGDPR.setDefaultValue(1);
                            } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                                prefGDPR.getSharedPreferences().edit().putInt(Config.KEY_NPA, 0).apply();
                                prefGDPR.setDefaultValue(1);
                            }
                            // Builds and loads a fresh form, so the entry can show the form again
                            // after this one has closed.
                            initGDPRForm();
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            Log.d("DEBUG", "Form error: " + errorDescription);
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .withAdFreeOption()
                    .build();
            form.load();
        }
    }
}
