/*
 * Applies the speed picked in the dialog's number picker to the shared player, then shows that
 * speed's label.
 */
package player;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.library.ui.PlayerActivity;
import com.o16i.languagereadingbooks.managers.FKExoPlayer;

/**
 * OK on the speed dialog: the picked speed (0.75, 1 or 1.25) is applied and saved, its label
 * shown, and playback goes on.
 */
public class SpeedConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Indexed by the picker value in the same order as SpeedFormatter.LABELS, so value 2 gives
     * 1.25 and the Fast label.
     */
    static final float[] SPEEDS = {0.75f, 1f, 1.25f};

    private final PlayerActivity activity;
    private final NumberPicker numberPicker;

    public SpeedConfirmListener(PlayerActivity activity, NumberPicker numberPicker) {
        this.activity = activity;
        this.numberPicker = numberPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = numberPicker.getValue();
        FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
        player.selectNewPlaybackSpeed(SPEEDS[value]);
        activity.speedText.setText(LRBApp.getInstance().getString(SpeedFormatter.LABELS[value]));
        // Restarts at the current position; the speed test expects the player to be set to play
        // afterwards, even when it was only prepared before.
        player.play(player.getCurrentPosition());
    }
}
