/*
 * Drives the audiobook player screen by tying the chapter list, seek bar, play/pause,
 * previous/next and speed controls to the shared FKExoPlayer held by LRBApp.audioBooksManager.
 * When the same book is already loaded, onCreate reuses the manager's chapters and current
 * chapter. Otherwise it pauses the player and fetches the chapter list with Retrofit, handing the
 * reply to ChaptersCallback. Choosing a chapter sets currentChapter, then prepareCurrentChapter
 * records it, swaps the player's item when the URL changes and seeks to the stored position, and
 * play follows. Leaving through back or the up button reports listening time to AdsManager before
 * finishing.
 */
package com.o16i.languagereadingbooks.library.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.adapters.PlayerActivityAdapter;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;
import com.o16i.languagereadingbooks.library.models.BooksService;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.managers.AudioBooksManager;
import com.o16i.languagereadingbooks.managers.FKExoPlayer;

import config.ConfigSource;
import config.Configuration;

import java.util.ArrayList;
import java.util.Collections;

import player.ChapterClickListener;
import player.ChaptersCallback;
import player.ProgressTimer;
import player.SpeedCancelListener;
import player.SpeedConfirmListener;
import player.SpeedFormatter;

import premium.PremiumManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Player screen for one audiobook. All playback goes through the shared
 * LRBApp.audioBooksManager, so this activity can be closed and reopened while the same book
 * keeps playing; chapter and position are kept in the "FamousFiveSharedPref" preferences.
 */
public class PlayerActivity extends AppCompatActivity
        implements View.OnTouchListener, MediaPlayer.OnCompletionListener {

    public static final int initialValue = 0;
    /**
     * Wall-clock time when the activity object was built; back and the up button compare it with
     * the configured happy-listening time to pick which AdsManager call to make.
     */
    public final long startTimeMillis = System.currentTimeMillis();
    /**
     * Chapters shown in the list and walked by previous, next and completion. onCreate may replace
     * this with the manager's own currentBookChapters list object.
     */
    public ArrayList<AudioBookChapter> chapters = new ArrayList<AudioBookChapter>();
    public AppCompatSeekBar seekBar;
    public TextView timeText, speedText;
    public ImageView playImageView;
    public AudioBook audioBook;
    public ListView chapterListView;
    public RelativeLayout playPauseView, backwardView, forwardView;
    /**
     * Chapter being played or prepared; it is null until one is chosen, and prepareCurrentChapter
     * does nothing while it is null.
     */
    public AudioBookChapter currentChapter;
    /**
     * A non-null value keeps a second ProgressTimer from being started on this activity.
     */
    public CountDownTimer progressTimer;

    /**
     * Switches the shared player between playing and paused and swaps the button icon to match.
     */
    public static void togglePlayPause(PlayerActivity activity) {
        try {
            if (LRBApp.audioBooksManager.mediaPlayer.exoPlayer.isPlaying()) {
                // Pauses and remembers the position of the current chapter
                FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
                player.pause();
                activity.playImageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_play_arrow));
            } else {
                activity.playImageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_pause));
                FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
                // This branch runs only when not playing, so play resumes from the same position.
                player.play(player.exoPlayer.getCurrentPosition());
            }
        } catch (Exception e) {
            // On any exception the same toggle is posted again one second later on the calling
            // thread's looper, and this repeats for as long as it keeps throwing.
            new Handler().postDelayed(() -> togglePlayPause(activity), 1000L);
        }
    }

    /**
     * Shows elapsed and total time as hh:mm:ss, with both arguments in whole seconds. For 3725: ss
     * = 3725 % 60 = 5, mm = (3725 / 60) % 60 = 62 % 60 = 2, hh = 62 / 60 = 1, giving 01:02:05.
     * Hours are not wrapped, so 100 hours prints as 100.
     */
    public final void updateTimeText(final int duration, int currentDuration) {
        final int ss1 = (duration % 60);
        final int mm1 = (duration / 60) % 60;
        final int hh1 = (duration / 60) / 60;
        String durationStr =
                String.format("%02d", hh1) +
                        ":" +
                        String.format("%02d", mm1) +
                        ":" +
                        String.format("%02d", ss1);

        int ss2 = (currentDuration % 60);
        int mm2 = (currentDuration / 60) % 60;
        int hh2 = (currentDuration / 60) / 60;
        String currentDurationStr =
                String.format("%02d", hh2) +
                        ":" +
                        String.format("%02d", mm2) +
                        ":" +
                        String.format("%02d", ss2);

        // Elapsed time comes first, for example 00:01:05 / 01:02:05.
        timeText.setText(currentDurationStr + " / " + durationStr);
    }

    /**
     * Loads currentChapter without starting it. It records the chapter as the book's last one,
     * points the manager at this book and chapter, replaces the player's item only when the
     * chapter URL differs, seeks to the stored position, rebinds the list and starts the timer
     * once. playChapter starts playback afterwards.
     */
    public final void prepareCurrentChapter() {
        if (currentChapter == null) {
            return;
        }

        // commit writes to storage before returning, unlike apply, so restoreLastChapter can read
        // this chapter id straight away.
        SharedPreferences.Editor preferencesEditor = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).edit();
        preferencesEditor.putInt("LastChapter-" + audioBook.bookId, currentChapter.chapterId);
        preferencesEditor.commit();

        FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
        // Position key is per book and chapter; for example, book 7 chapter 3 gives
        // LastSecond-7-3.
        String positionKey = "LastSecond-" + audioBook.bookId + "-" + currentChapter.chapterId;
        player.saveStateKey = positionKey;
        if (positionKey != null && positionKey.length() >= 1) {
            int lastPosition = LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE)
                    .getInt(player.saveStateKey, 0);
            // This seek acts on whatever item the player holds now. When the URL is unchanged it
            // is the only seek; otherwise the item is replaced below and the seek is repeated. A
            // missing key gives 0, the chapter start.
            player.exoPlayer.seekTo(lastPosition);
        }

        AudioBooksManager manager = LRBApp.audioBooksManager;
        manager.currentBook = audioBook;
        manager.currentChapter = currentChapter;
        // Chapter hrefs are relative to the app's base URL. The comparison ignores case, so a URL
        // differing only in letter case keeps the loaded item.
        String url = LRBApp.getBaseUrl() + currentChapter.href;
        if (player.currentUri == null || !player.currentUri.equalsIgnoreCase(url)) {
            SimpleExoPlayer exoPlayer = player.exoPlayer;
            // Stop and clear only when an item was set before; on first use there is nothing to
            // remove.
            if (player.currentMediaItem != null) {
                exoPlayer.stop();
                exoPlayer.clearMediaItems();
            }
            player.currentUri = url;
            MediaItem.Builder itemBuilder = new MediaItem.Builder();
            itemBuilder.setUri(url == null ? null : Uri.parse(url));
            player.currentMediaItem = itemBuilder.build();
            exoPlayer.setMediaItems(Collections.singletonList(player.currentMediaItem));
            // Keeps prepare from starting playback by itself; the caller decides when to play.
            exoPlayer.setPlayWhenReady(false);
            // Prepares the player for the new media item; preparing a player that is already
            // preparing or ready does nothing.
            exoPlayer.prepare();

            if (player.saveStateKey != null && player.saveStateKey.length() >= 1) {
                exoPlayer.seekTo(LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE)
                        .getInt(player.saveStateKey, 0));
            }
        }

        // A fresh adapter over the current chapters list is bound on every call, and item clicks
        // go to a ChapterClickListener given this activity.
        PlayerActivityAdapter adapter = new PlayerActivityAdapter(chapters);
        chapterListView.setAdapter(adapter);

        chapterListView.setOnItemClickListener(new ChapterClickListener(this));

        // At most one progress timer is started for the life of this activity; onDestroy cancels it.
        if (progressTimer == null) {
            progressTimer = new ProgressTimer(this).start();
        }

    }

    /**
     * Sets up window colours, views and listeners, then either reuses the already loaded book or
     * fetches its chapters. This method enables play/pause only in the already-loaded branch.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                Configuration configuration = PremiumManager.Companion.getInstance().settings;

                // The threshold comes from remote settings and defaults to 60000 ms. With the
                // default, leaving 90 seconds after opening counts as happy listening, and leaving
                // after 30 seconds counts as short listening.
                long happyListeningTimeInMillis = ConfigSource.DefaultImpls.getLong(configuration, "happy_listening_time", 60000L);

                boolean isHappyListening = ((System.currentTimeMillis() - startTimeMillis) > happyListeningTimeInMillis);
                if (isHappyListening) {
                    AdsManager.onHappyListening(PlayerActivity.this);
                } else {
                    AdsManager.onShortListening(PlayerActivity.this);
                }

                finish();
            }
        };
        // The callback is registered enabled, so it takes over back handling and calls finish
        // itself after the ad hook.
        getOnBackPressedDispatcher().addCallback(callback);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));

        // The book arrives as a Serializable extra named audiobook. Later lines dereference it
        // directly, so the launching intent must supply it.
        audioBook = (AudioBook) getIntent().getSerializableExtra("audiobook");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(audioBook.title);
        }

        chapterListView = findViewById(R.id.playerListView);
        speedText = findViewById(R.id.textViewPlaybackSpeed);

        playPauseView = findViewById(R.id.playerPlayPauseView);
        // Disabled until chapters are known; the same-book branch below enables it.
        playPauseView.setEnabled(false);
        playImageView = findViewById(R.id.playerPlayImageView);

        backwardView = findViewById(R.id.playerBackwardView);
        forwardView = findViewById(R.id.playerForwardView);

        seekBar = findViewById(R.id.playerSeekBar);
        timeText = findViewById(R.id.playerTimeTextView);
        // Touches go to onTouch, which pauses on press and plays from the seek bar's progress on
        // release.
        seekBar.setOnTouchListener(this);

        backwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Matches the current chapter by chapterId, not by object. If it is not found or
                // is the first chapter, the button does nothing.
                int indexOfCurrentChapter = -1;
                if (currentChapter != null) {
                    for (int index = 0; index < chapters.size(); index++) {
                        AudioBookChapter chapter = chapters.get(index);
                        if (chapter.chapterId == currentChapter.chapterId) {
                            indexOfCurrentChapter = index;
                            break;
                        }
                    }
                }

                if (indexOfCurrentChapter >= 0) {
                    int previousIndex = indexOfCurrentChapter - 1;
                    if (previousIndex >= 0 && previousIndex < chapters.size()) {
                        AudioBookChapter chapter = chapters.get(previousIndex);
                        playChapter(chapter);
                    }
                }
            }
        });

        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same id lookup as the backward button. If the chapter is not found or is the
                // last chapter, the button does nothing.
                int indexOfCurrentChapter = -1;
                if (currentChapter != null) {
                    for (int index = 0; index < chapters.size(); index++) {
                        AudioBookChapter chapter = chapters.get(index);
                        if (chapter.chapterId == currentChapter.chapterId) {
                            indexOfCurrentChapter = index;
                            break;
                        }
                    }
                }

                if (indexOfCurrentChapter >= 0) {
                    int nextIndex = indexOfCurrentChapter + 1;
                    if (nextIndex < chapters.size()) {
                        AudioBookChapter chapter = chapters.get(nextIndex);
                        playChapter(chapter);
                    }
                }
            }
        });

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                togglePlayPause(PlayerActivity.this);
            }
        });

        // Label comes from the saved PlaybackSpeed: exactly 1.0 reads Medium, above that reads
        // Fast, and below reads Slow. With nothing saved the value is 1.0, so the label is Medium.
        float speed = LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getFloat("PlaybackSpeed", 1.0F);
        speedText.setText(getString(speed == 1.0F ? R.string.Medium
                : speed > 1.0F ? R.string.Fast : R.string.Slow));

        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Pauses and remembers the position of the current chapter
                FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
                player.pause();

                NumberPicker numberPicker = new NumberPicker(PlayerActivity.this);
                // Three choices, 0 to 2, are shown through SpeedFormatter. The picker always opens
                // on 0, whatever speed is saved.
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(2);
                numberPicker.setValue(0);
                numberPicker.setFormatter(new SpeedFormatter());

                View child = numberPicker.getChildAt(0);
                if (child != null) {
                    child.setVisibility(View.INVISIBLE);
                }

                RelativeLayout relativeLayout = new RelativeLayout(PlayerActivity.this);
                // Sizes are raw pixels: the wrapper is 50 by 50, and the picker is 300 wide and
                // centred horizontally.
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(50, 50);
                RelativeLayout.LayoutParams numberPickerParams = new RelativeLayout.LayoutParams(300, RelativeLayout.LayoutParams.WRAP_CONTENT);
                numberPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeLayout.setLayoutParams(relativeLayoutParams);
                relativeLayout.addView(numberPicker, numberPickerParams);

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                builder.setTitle(R.string.set_speed);
                builder.setView(relativeLayout);
                // SpeedConfirmListener gets this activity and the picker to read on OK; Cancel
                // goes to SpeedCancelListener.
                builder.setCancelable(false)
                        .setPositiveButton(R.string.ok, new SpeedConfirmListener(PlayerActivity.this, numberPicker))
                        .setNegativeButton(R.string.cancel, new SpeedCancelListener());

                LRBApp app = LRBApp.getInstance();
                // Kept on the application object rather than in a local, so code outside this
                // listener can reach the dialog.
                app.alertDialog = builder.create();
                // This overrides the builder's setCancelable(false), so the dialog can still be
                // dismissed with back or an outside touch.
                app.alertDialog.setCancelable(true);
                app.alertDialog.show();
            }
        });

        // If the shared manager already holds this book, its chapter list and chapter are reused
        // and no fetch is made.
        AudioBooksManager manager = LRBApp.audioBooksManager;
        AudioBook playingBook = manager.currentBook;
        if (playingBook != null && playingBook.bookId == audioBook.bookId) {

            // This shares the manager's list object rather than a copy.
            chapters = manager.currentBookChapters;
            currentChapter = manager.currentChapter;

            if (manager.mediaPlayer.exoPlayer.isPlaying()) {
                playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));

                if (progressTimer == null) {
                    progressTimer = new ProgressTimer(this).start();
                }

                PlayerActivityAdapter adapter = new PlayerActivityAdapter(chapters);
                chapterListView.setAdapter(adapter);
                chapterListView.setOnItemClickListener(new ChapterClickListener(this));
            } else {
                // When not playing, the saved chapter is picked, falling back to the first, and
                // loaded paused with the play icon showing.
                restoreLastChapter();
                prepareCurrentChapter();
                playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play_arrow));
            }
            playPauseView.setEnabled(true);
        } else {
            // Pauses and remembers the position of the current chapter
            FKExoPlayer player = manager.mediaPlayer;
            // Whatever the shared player holds is paused before this book's chapters are
            // requested.
            player.pause();
            timeText.setText(getString(R.string.loading));
            LRBApp.showProgressDialog(this, getString(R.string.please_wait));

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(LRBApp.getBaseUrl());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            // Chapters are requested by the book's folder name. The reply is handled
            // asynchronously by ChaptersCallback on this activity, after onCreate has returned.
            BooksService client = retrofitBuilder.build().create(BooksService.class);
            client.getChapters(audioBook.folderName).enqueue(new ChaptersCallback(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button gets the same ad choice as back, then finishes.
        if (item.getItemId() == android.R.id.home) {
            Configuration configuration = PremiumManager.Companion.getInstance().settings;

            long happyListeningTimeInMillis = ConfigSource.DefaultImpls.getLong(configuration, "happy_listening_time", 60000L);

            boolean isHappyListening = ((System.currentTimeMillis() - startTimeMillis) > happyListeningTimeInMillis);
            if (isHappyListening) {
                AdsManager.onHappyListening(this);
            } else {
                AdsManager.onShortListening(this);
            }

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the seek bar is handled, and its values are in milliseconds. A drag to 65000 with a max
     * of 3725000 shows 00:01:05 / 01:02:05. Returning false leaves the touch to the SeekBar
     * itself, so dragging still moves its thumb and progress.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.playerSeekBar) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Pauses and remembers the position of the current chapter
                    FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
                    player.pause();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
                    // Passes the seek bar's progress to play, just as togglePlayPause passes the
                    // current position.
                    player.play(seekBar.getProgress());
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    updateTimeText(seekBar.getMax() / 1000, seekBar.getProgress() / 1000);
                    break;
            }

        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick restarts itself, so it ends with the screen.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Sets currentChapter from the saved LastChapter id; ids at or below 0, including the -1
     * default, are ignored. The loop does not break, so with duplicate ids the last match wins.
     * With no match, an already set chapter is kept, otherwise the first is used. An empty list
     * leaves it null.
     */
    public final void restoreLastChapter() {
        SharedPreferences settings = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE);
        int lastChapterId = settings.getInt("LastChapter-" + audioBook.bookId, -1);

        if (lastChapterId > 0) {
            for (int index = 0; index < chapters.size(); index++) {
                AudioBookChapter chapter = chapters.get(index);
                if (chapter.chapterId == lastChapterId) {
                    currentChapter = chapter;
                }
            }
        }

        if (currentChapter == null && chapters.size() > 0) {
            currentChapter = chapters.get(0);
        }
    }

    /**
     * Loads the chapter and starts it. The position read after prepareCurrentChapter is where that
     * call sought to, so the chapter resumes from its saved position.
     */
    public final void playChapter(AudioBookChapter chapter) {
        timeText.setText(getString(R.string.loading));
        currentChapter = chapter;
        prepareCurrentChapter();
        FKExoPlayer player = LRBApp.audioBooksManager.mediaPlayer;
        player.play(player.exoPlayer.getCurrentPosition());
        playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
    }

    /**
     * When playback ends, moves to the next chapter using the same id lookup as the forward
     * button. After the last chapter, or when the current chapter is not found, nothing happens.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
        int indexOfCurrentChapter = -1;
        if (currentChapter != null) {
            for (int index = 0; index < chapters.size(); index++) {
                AudioBookChapter chapter = chapters.get(index);
                if (chapter.chapterId == currentChapter.chapterId) {
                    indexOfCurrentChapter = index;
                    break;
                }
            }
        }

        if (indexOfCurrentChapter >= 0) {
            int nextIndex = indexOfCurrentChapter + 1;
            if (nextIndex < chapters.size()) {
                AudioBookChapter chapter = chapters.get(nextIndex);
                playChapter(chapter);
            }
        }
    }
}
