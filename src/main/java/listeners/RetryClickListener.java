package listeners;

import android.content.DialogInterface;

import com.o16i.languagereadingbooks.library.ui.audio.AudioFragment;

/**
 * Retry on the audiobooks error dialog: loads the list again.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

    private final AudioFragment fragment;

    public RetryClickListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This loads the whole list again. An AlertDialog button click also dismisses the dialog.
        fragment.loadAudioBooks();
    }
}
