/*
 * Holds shared string constants: the preference key under which the chosen TV vendor is stored,
 * the vendor names that SettingsActivity offers as that list's entries and stored values, and
 * preference keys for the ad consent settings.
 */
package org.melnotra.sml482remote;

public class Config {
    /**
     * Also the key of the ListPreference that SettingsActivity finds with findPreference and fills
     * with the vendor names below.
     */
    public static final String KEY_TV = "tvvendors";

    public static final String SAMSUNG = "SAMSUNG";
    public static final String LG = "LG";
    public static final String PANASONIC = "PANASONIC";
    public static final String SONY = "SONY";
    public static final String SUPRA = "SUPRA";

    public static final String HITACHI = "HITACHI";
    public static final String TOSHIBA = "TOSHIBA";
    public static final String FUJITSU = "FUJITSU";
    public static final String JVC = "JVC";
    public static final String TCL = "TCL";

    public static final String SHARP = "SHARP";
    public static final String PHILIPS = "PHILIPS";
    public static final String HAIER = "HAIER";
    public static final String BBK = "BBK";

    public final static String RESULT = "result";
    public final static String KEY_GDPR = "key_gdpr";
    /**
     * 1 once the user has chosen non-personalized ads in a consent form, 0 after personalized.
     */
    public final static String KEY_NPA = "key_npa";
}
