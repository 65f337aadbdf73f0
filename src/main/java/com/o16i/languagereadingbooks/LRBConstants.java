/*
 * Key names for the app's SharedPreferences file, and the allowed font-size range.
 */
package com.o16i.languagereadingbooks;

public class LRBConstants {

    public static final String SharedPrefKey = "FamousFiveSharedPref";
    public static final String SharedPrefKeyNightMode = "NightMode";
    public static final String SharedPrefKeyTranslateLanguage = "TranslateLanguage";
    public static final String SharedPrefKeyFontSize = "FontSize";
    /**
     * Its value differs from SharedPrefKeyLastPlayedChapter's value, so the reading position and
     * the playback position are stored apart, and changing either string would lose the values
     * already saved.
     */
    public static final String SharedPrefKeyLastChapter = "LastChaper";
    public static final String SharedPrefKeyLastLocation = "LastLocation";
    public static final String SharedPrefKeyPlaybackSpeed = "PlaybackSpeed";
    public static final String SharedPrefKeyLastPlayedChapter = "LastChapter";
    public static final String SharedPrefKeyLastPlayedSecond = "LastSecond";

    /**
     * Lower bound, default and upper bound of the font size, in that order.
     */
    public static final int MinimumFontSize = 12;
    public static final int DefaultFontSize = 16;
    public static final int MaximumFontSize = 32;
}
