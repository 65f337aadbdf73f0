package player;

import android.content.DialogInterface;

/**
 * Cancel on the speed dialog: closes it and leaves the speed as it was.
 */
public class SpeedCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is written, so the speed label and the player stay as they were.
        dialog.cancel();
    }
}
