package helpers;

import android.content.Context;

import com.o16i.languagereadingbooks.LRBApp;

/**
 * Runs on every book open: shows the interstitial when one is ready.
 */
public class OpenBookHelper {

    /**
     * The callback is empty, so nothing here waits for the ad to close.
     */
    public static void onOpenBook(Context context) {
        LRBApp.adsManager.startAdIfReady(() -> { });
    }
}
