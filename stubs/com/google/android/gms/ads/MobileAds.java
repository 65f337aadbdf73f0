package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (not served here): no ad network is reached.
 */
public class MobileAds {

    public static boolean initialized;

    public static void initialize(Context context) {
        // Here this only sets a flag; the real call starts the ads SDK.
        initialized = true;
    }
}
