package premium;

import android.app.Activity;
import android.content.Intent;

/**
 * Premium-helper stand-in: there is no billing here, so the app is never paid for. Only a test's
 * own call to setPremium makes it premium.
 */
public final class PremiumState {

    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }

    /** For tests only. */
    public static void setPremium(boolean value) {
        premium = value;
    }

    public static final class Sharing {
        /** Shares the app's store link through the system chooser. */
        public static void shareApp(Activity activity) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(send, null));
            PremiumManager.Companion.getInstance().onExternalAppOpened();
        }
    }
}
