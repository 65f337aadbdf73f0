package com.zipoapps.premiumhelper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import premium.PremiumManager;
import premium.PremiumState;

/**
 * Premium-helper stand-in: opens pages and writes to support through the system's apps.
 */
public class PhUtils {

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        PremiumManager.Companion.getInstance().onExternalAppOpened();
    }

    /** Writes to the support address, or to the VIP address when premium. */
    public static void sendEmail(Context context, String email, String vipEmail) {
        String address = PremiumState.isPremium() ? vipEmail : email;
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
        PremiumManager.Companion.getInstance().onExternalAppOpened();
    }
}
