package player;

import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.ui.PlayerActivity;
import com.o16i.languagereadingbooks.managers.FKExoPlayer;

/**
 * A one-second tick, restarted from onFinish: the seek bar and the time text follow the player,
 * and the end of a chapter stops the player and rewinds it with its saved position reset.
 */
public class ProgressTimer extends CountDownTimer {

    private final PlayerActivity activity;

    public ProgressTimer(PlayerActivity activity) {
        // The timer runs one 1000 ms round. onTick does nothing; all the work is in onFinish,
        // which calls start again.
        super(1000, 20);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
        // The manager moved to a chapter this screen does not show: the tick stops.
        if (activity.currentChapter != null && LRBApp.audioBooksManager.currentChapter != null
                && !activity.currentChapter.chapterId.equals(LRBApp.audioBooksManager.currentChapter.chapterId)) {
            return;
        }
        long d = player.getDuration();
        // duration not known yet
        if (d == C.TIME_UNSET) {
            start();
            return;
        }
        // These are whole seconds, so a 2000 ms chapter reads 2, and elapsed reaches 2 only at
        // 2000 ms.
        int duration = (int) (d / 1000);
        int elapsed = (int) (player.getCurrentPosition() / 1000);
        // The bar works in milliseconds and the text in seconds.
        activity.seekBar.setMax((int) d);
        activity.seekBar.setProgress((int) player.getCurrentPosition());
        activity.updateTimeText(duration, elapsed);
        // elapsed > 0 keeps a zero-length chapter from counting as ended, because 0 >= 0 alone
        // would be true.
        if (elapsed >= duration && elapsed > 0) {
            player.exoPlayer.setPlayWhenReady(false);
            player.seekTo(0);
            player.pause();
            // The saved position goes back to 0, so the next open starts the chapter from the
            // beginning.
            player.saveStateToZero();
            activity.playImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_play_arrow));
        }
        start();
    }
}
