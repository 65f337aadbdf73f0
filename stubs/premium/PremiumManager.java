package premium;

import android.app.Activity;
import android.app.Application;

import com.o16i.languagereadingbooks.library.models.PhConfiguration;

import config.Configuration;

/**
 * Premium-helper stand-in (the library is not served here): started by the app with its
 * PhConfiguration, it holds the configuration, the helper's preferences and the rate dialog.
 */
public class PremiumManager {

    public static final Companion Companion = new Companion();

    public final Configuration settings;
    public final Preferences preferences;
    public final RatingManager ratingManager;
    public final Class<? extends Activity> mainActivityClass;
    /** Set when the app sends the user to another app, so the return is no fresh start. */
    public boolean externalAppOpened;

    private PremiumManager(Application application, PhConfiguration appConfig, Class<? extends Activity> mainActivityClass) {
        this.settings = new Configuration(appConfig);
        this.preferences = new Preferences(application);
        this.ratingManager = new RatingManager(preferences);
        this.mainActivityClass = mainActivityClass;
    }

    public void onExternalAppOpened() {
        externalAppOpened = true;
    }

    /** Back on the main screen with no rate prompt: the stand-in shows no exit ad, so it may close. */
    public boolean onMainActivityBackPressed(Activity activity) {
        return true;
    }

    public static final class Companion {
        private PremiumManager instance;

        public PremiumManager getInstance() {
            return instance;
        }

        public void init(Application application, PhConfiguration appConfig, Class<? extends Activity> mainActivityClass) {
            instance = new PremiumManager(application, appConfig, mainActivityClass);
        }
    }
}
