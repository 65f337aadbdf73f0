/*
 * Wraps one ExoPlayer instance for audiobook chapters and keeps the listening position in the
 * FamousFiveSharedPref preferences. The constructor builds the player, applies the saved playback
 * speed and starts a five-second timer that restarts itself; each time it ends while audio plays,
 * the position is saved. preparePlayer and setAutoSaveStateKey load the position, and pause and
 * the timer save it, all under saveStateKey. Nothing is saved or restored until that key is set.
 */
package com.o16i.languagereadingbooks.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.device.DeviceListener;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.o16i.languagereadingbooks.LRBApp;

import java.io.IOException;

public class FKExoPlayer implements Player.EventListener, DeviceListener {

    //PROPERTIES
    public SimpleExoPlayer exoPlayer;
    public MediaItem currentMediaItem;
    public String saveStateKey;
    public String currentUri;
    private CountDownTimer timer;

    //INIT
    public FKExoPlayer () {
        this.exoPlayer = new SimpleExoPlayer.Builder(LRBApp.getInstance()).build();
        // The speed stored by selectNewPlaybackSpeed is applied at creation; with nothing stored
        // it is 1.0.
        float playbackSpeed = this.getPlaybackSpeed();
        this.setPlaybackParameters(playbackSpeed);
        this.exoPlayer.addListener(this);
        this.startTimer();
    }

    //PREPARE PLAYER
    public void preparePlayer (String uri) {
        // A URI equal to the loaded one, ignoring case, returns at once, leaving the item,
        // position and play state unchanged.
        if (currentUri != null) {
            if (currentUri.equalsIgnoreCase(uri)) {
                return;
            }
        }

        // Only an item set earlier is stopped and cleared; on first use there is nothing to
        // remove.
        if (currentMediaItem != null) {
            this.exoPlayer.stop();
            this.exoPlayer.clearMediaItems();
        }

        this.currentUri = uri;
        this.currentMediaItem = MediaItem.fromUri(uri);
        this.exoPlayer.setMediaItem(this.currentMediaItem);
        // The new item is prepared paused, then loadState seeks to the position stored under the
        // current key.
        this.exoPlayer.setPlayWhenReady(false);
        this.exoPlayer.prepare();
        this.loadState();
    }

    //PLAY AUDIO
    public void play (long msecs) {
        if (this.exoPlayer.isPlaying()) {
            // Stop before seek so a playing track restarts from the new position; a stopped player
            // is idle until it is prepared again.
            this.exoPlayer.stop();
            this.exoPlayer.prepare();
        }
        this.exoPlayer.seekTo(msecs);
        this.exoPlayer.setPlayWhenReady(true);
    }

    //SEEK
    public void seekTo (long msecs) {
        this.exoPlayer.seekTo(msecs);
    }

    //PAUSE AUDIO
    public void pause () {
        // Pausing a player that is not playing returns early, so no position is saved in that
        // case.
        if (!this.exoPlayer.isPlaying()) {
            return;
        }
        this.exoPlayer.pause();
        this.saveState();

    }

    //IS PLAYING
    public boolean isPlaying () {
        return this.exoPlayer.isPlaying();
    }

    //GET CURRENT POSITION
    public long getCurrentPosition () {
        return this.exoPlayer.getCurrentPosition();
    }

    //GET DURATION
    public long getDuration () {
        return this.exoPlayer.getDuration();
    }

    //SET AUTO SAVE STATE KEY
    public void setAutoSaveStateKey (String key) {
        // Setting the key seeks at once to that key's stored position; preparePlayer also seeks
        // with the current key, so either call order restores it.
        this.saveStateKey = key;
        this.loadState();
    }

    //SAVE STATE TO ZERO
    public void saveStateToZero () {
        Context context = LRBApp.getInstance();
        SharedPreferences pref = context.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes 0 directly, because saveState skips positions below 1 and so can never reset a
        // stored position.
        editor.putInt(this.saveStateKey, 0);
        editor.commit();
    }

    //TIMER
    private void startTimer () {
        // Counts down 5000 ms with 20 ms ticks that do nothing; only onFinish matters.
        this.timer = new CountDownTimer(5 * 1000, 20) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                timerDidReachInterval();
            }
        }.start();

    }

    private void timerDidReachInterval () {
        if (!this.exoPlayer.isPlaying()) {
            // Starting the finished timer runs it again for the full 5 seconds, so this check
            // repeats every 5 s for the life of this object, whether or not audio plays.
            this.timer.start();
            return;
        }
        this.saveState();
        this.timer.start();
    }

    //SAVE STATE
    private void saveState () {
        if (this.saveStateKey == null) {
            return;
        }
        if (this.saveStateKey.length() < 1) {
            return;
        }
        // Positions are stored as int milliseconds, so at 2 min 3.5 s this stores 123500; a
        // position of 0 is not stored, so a fresh start does not overwrite an earlier saved
        // position.
        int timeElapsed = (int) this.exoPlayer.getCurrentPosition();
        if (timeElapsed < 1) {
            return;
        }

        Context context = LRBApp.getInstance();
        SharedPreferences pref = context.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(this.saveStateKey, timeElapsed);
        editor.commit();
    }

    //LOAD STATE
    private void loadState () {
        if (this.saveStateKey == null) {
            return;
        }
        if (this.saveStateKey.length() < 1) {
            return;
        }
        Context context = LRBApp.getInstance();
        SharedPreferences pref = context.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
        // A key never saved reads as 0, so that chapter starts at the beginning.
        int lastSecond = pref.getInt(this.saveStateKey, 0);
        this.exoPlayer.seekTo(lastSecond);
    }




    //PLAYER LISTENER
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        System.out.println("hello");
    }
    @Override
    public void onEvents(Player player, Player.Events events) {
        System.out.println("hello");
    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if ( error.type == ExoPlaybackException.TYPE_SOURCE) {
            IOException exc = error.getSourceException();
            if (exc instanceof HttpDataSource.HttpDataSourceException) {
                HttpDataSource.HttpDataSourceException httpExc = (HttpDataSource.HttpDataSourceException) exc;
                DataSpec dataSpec = httpExc.dataSpec;
                boolean invalidResponseCode = httpExc instanceof HttpDataSource.InvalidResponseCodeException;
            }
        }
    }

    //PLAYBACK SPEED
    private void setPlaybackParameters (float speed) {
        PlaybackParameters parameters = new PlaybackParameters(speed);
        this.exoPlayer.setPlaybackParameters(parameters);
    }
    public float getPlaybackSpeed () {
        return LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE).getFloat("PlaybackSpeed", 1.00f);
    }
    /**
     * The new speed takes effect at once and is stored, so players built later start with it.
     */
    public void selectNewPlaybackSpeed (float speed) {
        this.setPlaybackParameters(speed);
        Context context = LRBApp.getInstance();
        SharedPreferences pref = context.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat("PlaybackSpeed", speed);
        editor.commit();
    }
    public String playbackSpeedText (float val) {
        // Exactly 1 gives Normal; for example, 1.5 gives Fast and 0.75 gives Slow.
        if (val == 1) {
            return "Normal";
        }
        else if (val > 1) {
            return "Fast";
        }
        else {
            return "Slow";
        }
    }


}
