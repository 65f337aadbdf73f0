/*
 * Turns number picker values into localized speed names for the speed dialog.
 */
package player;

import android.widget.NumberPicker;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;

/**
 * Labels the speed picker's values 0, 1 and 2.
 */
public class SpeedFormatter implements NumberPicker.Formatter {

    /**
     * Indexes 0, 1 and 2 match the speeds 0.75, 1 and 1.25 in SpeedConfirmListener.SPEEDS.
     */
    static final int[] LABELS = {R.string.Slow, R.string.Medium, R.string.Fast};

    @Override
    public String format(int value) {
        return LRBApp.getInstance().getString(LABELS[value]);
    }
}
