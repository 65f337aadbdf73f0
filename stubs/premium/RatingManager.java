package premium;

import android.app.Activity;
import android.app.AlertDialog;

import com.o16i.languagereadingbooks.italian.R;

/**
 * Premium-helper stand-in: a plain rate dialog. Its answer is stored as "rate_intent" (positive
 * or negative); rating opens the store page. The listener runs when the dialog closes.
 */
public class RatingManager {

    public enum RateMode { ALL, VALIDATE_INTENT, NONE }

    public interface OnRateFlowCompleteListener {
        void onRateFlowComplete();
    }

    private final Preferences preferences;

    RatingManager(Preferences preferences) {
        this.preferences = preferences;
    }

    public AlertDialog showRateDialog(Activity activity, int theme, String source, OnRateFlowCompleteListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_this_app)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    preferences.put("rate_intent", "positive");
                    com.zipoapps.premiumhelper.util.PhUtils.openUrl(activity,
                            "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> preferences.put("rate_intent", "negative"))
                .create();
        if (listener != null) {
            dialog.setOnDismissListener(d -> listener.onRateFlowComplete());
        }
        dialog.show();
        return dialog;
    }
}
