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

import adapters.ChaptersListAdapter;

import ads.AdsManager;

import app.AppController;

import com.android.billingclient.api.h0_2;
import com.android.billingclient.api.z;
import com.google.gson.Gson;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;
import com.o16i.languagereadingbooks.library.models.BooksService;

import config.ConfigSource;
import config.Configuration;

import g5.c0_2;

import j3.d_2;
import j3.i0_2;
import j3.l1_2;
import j3.x1_2;
import j3.z0_2;

import java.util.ArrayList;
import java.util.Collections;

import playback.AudioPlayer;
import playback.PlayerManager;

import player.ChapterClickListener;
import player.ChaptersCallback;
import player.ProgressTimer;
import player.SpeedCancelListener;
import player.SpeedConfirmListener;
import player.SpeedFormatter;

import remoteconfig.ConfigProvider;

import xg.b0_2;

/**
 * Player screen for one audiobook. All playback goes through the shared
 * AppController.playerManager, so this activity can be closed and reopened while the same book
 * keeps playing; chapter and position are kept in the "FamousFiveSharedPref" preferences.
 */
public class PlayerActivity extends AppCompatActivity
        implements View.OnTouchListener, MediaPlayer.OnCompletionListener {

    public static final int initialValue = 0;
    /**
     * Taken when the activity is built; the back and home handlers compare elapsed time against
     * "happy_listening_time" to choose which AdsManager hook to call.
     */
    public final long startTimeMillis = System.currentTimeMillis();
    public ArrayList<AudioBookChapter> chapters = new ArrayList<AudioBookChapter>();
    public AppCompatSeekBar seekBar;
    public TextView timeText, speedText;
    public ImageView playImageView;
    public AudioBook audioBook;
    public ListView chapterListView;
    public RelativeLayout playPauseView, backwardView, forwardView;
    public AudioBookChapter currentChapter;
    public CountDownTimer progressTimer;

    /**
     * Static so listeners and the retry Runnable can call it with the activity. If the player is
     * playing it pauses, saves the position and shows the play icon; otherwise it shows the pause
     * icon and resumes from the current position.
     */
    public static void togglePlayPause(PlayerActivity activity) {
        try {
            if (AppController.playerManager.player.exoPlayer.h()) {
                // Pauses and remembers the position of the current chapter
                AudioPlayer player = AppController.playerManager.player;
                x1_2 exoPlayer = player.exoPlayer;
                if (exoPlayer.h()) {
                    exoPlayer.setPlayWhenReady(false);
                    String positionKey = player.positionKey;
                    // A position is only saved once prepareCurrentChapter has set a key. Positions
                    // below 1 ms are skipped so a fresh start never overwrites a saved resume
                    // point.
                    if (positionKey != null && positionKey.length() >= 1) {
                        // The millisecond position is narrowed to int; this holds for about 24.8
                        // days of audio.
                        int position = (int) exoPlayer.getCurrentPosition();
                        if (position >= 1) {
                            SharedPreferences.Editor editor = AppController.instance
                                    .getSharedPreferences("FamousFiveSharedPref", 0).edit();
                            editor.putInt(player.positionKey, position);
                            editor.commit();
                        }
                    }
                }
                activity.playImageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_play_arrow));
            } else {
                activity.playImageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_pause));
                AudioPlayer player = AppController.playerManager.player;
                long currentPosition = AppController.playerManager.player.exoPlayer.getCurrentPosition();
                boolean playing = player.exoPlayer.h();
                x1_2 exoPlayer = player.exoPlayer;
                // This branch runs only when not playing, so this check is normally false; the
                // seek below and setPlayWhenReady(true) resume from the same position.
                if (playing) {
                    exoPlayer.m();
                }
                exoPlayer.i(currentPosition);
                exoPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            // Any failure, for example a player not set up yet, schedules a retry after one second
            // instead of dropping the tap.
            new Handler().postDelayed(new z(activity, 9), 1000L);
        }
    }

    /**
     * Both arguments are whole seconds. Each value is split into hh:mm:ss, e.g. 3725 s gives
     * 01:02:05, and the text reads "current / total". Hours are not wrapped, so 100 hours shows as
     * "100".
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

        String spannable = currentDurationStr + " / " + durationStr;
        timeText.setText(spannable);
    }

    /**
     * Binds the player to currentChapter. It records the chapter as the book's last one, points
     * the position key at this chapter, and loads a new media item only when the URL changed, so
     * calling it again for the loaded chapter keeps playback as it is. Does nothing when
     * currentChapter is null.
     */
    public final void prepareCurrentChapter() {
        if (currentChapter == null) {
            return;
        }

        SharedPreferences.Editor preferencesEditor = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).edit();
        preferencesEditor.putInt("LastChapter-" + audioBook.bookId, currentChapter.chapterId);
        preferencesEditor.commit();

        AudioPlayer player = AppController.playerManager.player;
        // The key is unique per book and chapter, e.g. book 7 chapter 3 gives "LastSecond-7-3", so
        // every chapter resumes on its own.
        String positionKey = "LastSecond-" + audioBook.bookId + "-" + currentChapter.chapterId;
        player.positionKey = positionKey;
        if (positionKey != null && positionKey.length() >= 1) {
            int lastPosition = AppController.instance.getSharedPreferences("FamousFiveSharedPref", 0)
                    .getInt(player.positionKey, 0);
            // The first seek uses the old media item; when the URL changes, the seek after
            // preparation below applies the saved position again.
            player.exoPlayer.i(lastPosition);
        }

        PlayerManager manager = AppController.playerManager;
        manager.currentBook = audioBook;
        manager.currentChapter = currentChapter;
        String url = AppController.getBaseUrl() + currentChapter.href;
        AudioPlayer audioPlayer = manager.player;
        String currentUrl = audioPlayer.mediaUrl;
        // The URL check ignores case; when it matches, no stop, reload or seek takes place.
        if (currentUrl == null || !currentUrl.equalsIgnoreCase(url)) {
            z0_2 previousItem = audioPlayer.mediaItem;
            x1_2 exoPlayer = audioPlayer.exoPlayer;
            if (previousItem != null) {
                // Only a previous item is stopped and cleared, so the first load leaves the empty
                // player alone.
                exoPlayer.m();
                exoPlayer.k();
            }
            audioPlayer.mediaUrl = url;
            z0_2.a_2 itemBuilder = new z0_2.a_2();
            itemBuilder.b = url == null ? null : Uri.parse(url);
            z0_2 mediaItem = audioPlayer.mediaItem = itemBuilder.a();
            exoPlayer.l(Collections.singletonList(mediaItem));
            // A new chapter is loaded paused; playing starts only through playChapter or
            // play/pause.
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.j();

            // Prepares the player for the new media item
            i0_2 playerImpl = exoPlayer.b;
            playerImpl.A();
            boolean playWhenReady = playerImpl.getPlayWhenReady();
            d_2 focusManager = playerImpl.x;
            int command = focusManager.e(2, playWhenReady);
            playerImpl.x(command, playWhenReady && command != 1 ? 2 : 1, playWhenReady);
            l1_2 playbackInfo = playerImpl.X;
            // Preparation is only started from state 1, so preparing a player that is already
            // preparing or ready does nothing. The next state is 4 when the item list is empty and
            // 2 otherwise.
            if (playbackInfo.e == 1) {
                l1_2 clearedInfo = playbackInfo.d(null);
                l1_2 preparingInfo = clearedInfo.f(clearedInfo.a.r() ? 4 : 2);
                playerImpl.C++;
                c0_2 handlerWrapper = (c0_2) playerImpl.k.j;
                c0_2.a_2 message = c0_2.b();
                message.a = handlerWrapper.a.obtainMessage(0);
                message.a();
                playerImpl.y(preparingInfo, 1, 1, false, false, 5, -9223372036854775807L, -1);
            }

            String savedKey = audioPlayer.positionKey;
            if (savedKey != null && savedKey.length() >= 1) {
                exoPlayer.i(AppController.instance.getSharedPreferences("FamousFiveSharedPref", 0)
                        .getInt(audioPlayer.positionKey, 0));
            }
        }

        // The list adapter and click listener are rebuilt on every call.
        ChaptersListAdapter adapter = new ChaptersListAdapter(chapters);
        chapterListView.setAdapter(adapter);

        chapterListView.setOnItemClickListener(new ChapterClickListener(this));

        // At most one progress timer is started for the life of this activity.
        if (progressTimer == null) {
            progressTimer = new ProgressTimer(this).start();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Leaving by back reports either a long or a short listen before finishing. The home
        // button in onOptionsItemSelected does the same and must stay in step with this.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                Configuration configuration = ConfigProvider.getConfiguration();

                // 60000 ms (one minute) is used when the remote configuration has no value.
                long happyListeningTimeInMillis = ConfigSource.Defaults.getLong(configuration, "happy_listening_time", 60000L);

                boolean isHappyListening = ((System.currentTimeMillis() - startTimeMillis) > happyListeningTimeInMillis);
                if (isHappyListening) {
                    AdsManager.onHappyListening(PlayerActivity.this);
                } else {
                    AdsManager.onShortListening(PlayerActivity.this);
                }

                finish();
            }
        };
        getOnBackPressedDispatcher().addCallback(callback);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(b0.a_2.b(this, R.color.colorRichBlack));
        window.setNavigationBarColor(b0.a_2.b(this, R.color.colorRichBlack));

        // The intent must carry an "audiobook" extra; audioBook is read without a null check here
        // and below.
        audioBook = (AudioBook) getIntent().getSerializableExtra("audiobook");

        if (getSupportActionBar() != null) {
            getSupportActionBar().o(true);
            getSupportActionBar().s(audioBook.title);
        }

        chapterListView = (ListView) findViewById(R.id.playerListView);
        speedText = (TextView) findViewById(R.id.textViewPlaybackSpeed);

        playPauseView = (RelativeLayout) findViewById(R.id.playerPlayPauseView);
        // Disabled until chapters are ready: right away when the book is already loaded, or later
        // through ChaptersCallback.
        playPauseView.setEnabled(false);
        playImageView = (ImageView) findViewById(R.id.playerPlayImageView);

        backwardView = (RelativeLayout) findViewById(R.id.playerBackwardView);
        forwardView = (RelativeLayout) findViewById(R.id.playerForwardView);

        seekBar = (AppCompatSeekBar) findViewById(R.id.playerSeekBar);
        timeText = (TextView) findViewById(R.id.playerTimeTextView);
        seekBar.setOnTouchListener(this);

        // Goes to the previous chapter. Does nothing on the first chapter, or when currentChapter
        // is missing from the list.
        backwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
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

        // Goes to the next chapter. Does nothing on the last chapter; onCompletion follows the
        // same rule.
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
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

        // Only the direction of the saved speed is shown: exactly 1.0 is Medium, above 1.0 is
        // Fast, below is Slow.
        float speed = AppController.instance.getSharedPreferences("FamousFiveSharedPref", 0).getFloat("PlaybackSpeed", 1.0F);
        speedText.setText(h0_2.i(speed == 1.0F ? R.string.Medium
                : speed > 1.0F ? R.string.Fast : R.string.Slow));

        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Pauses and remembers the position of the current chapter
                AudioPlayer player = AppController.playerManager.player;
                // Playback is paused and saved before the speed dialog opens. Nothing here resumes
                // it, so after OK or Cancel the player stays paused unless the listeners start it.
                if (player.exoPlayer.h()) {
                    x1_2 exoPlayer = player.exoPlayer;
                    exoPlayer.setPlayWhenReady(false);
                    String positionKey = player.positionKey;
                    if (positionKey != null && positionKey.length() >= 1) {
                        int position = (int) exoPlayer.getCurrentPosition();
                        if (position >= 1) {
                            SharedPreferences.Editor editor = AppController.instance
                                    .getSharedPreferences("FamousFiveSharedPref", 0).edit();
                            editor.putInt(player.positionKey, position);
                            editor.commit();
                        }
                    }
                }

                NumberPicker numberPicker = new NumberPicker(PlayerActivity.this);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(2);
                // The picker always opens at index 0, whatever speed is saved; SpeedFormatter
                // supplies the labels for 0 to 2.
                numberPicker.setValue(0);
                numberPicker.setFormatter(new SpeedFormatter());

                // Hides the picker's first child view and keeps its space.
                View child = numberPicker.getChildAt(0);
                if (child != null) {
                    child.setVisibility(View.INVISIBLE);
                }

                RelativeLayout relativeLayout = new RelativeLayout(PlayerActivity.this);
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(50, 50);
                RelativeLayout.LayoutParams numberPickerParams = new RelativeLayout.LayoutParams(300, RelativeLayout.LayoutParams.WRAP_CONTENT);
                numberPickerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relativeLayout.setLayoutParams(relativeLayoutParams);
                relativeLayout.addView(numberPicker, numberPickerParams);

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                builder.setTitle(R.string.set_speed);
                builder.setView(relativeLayout);
                builder.setCancelable(false)
                        .setPositiveButton(R.string.ok, new SpeedConfirmListener(PlayerActivity.this, numberPicker))
                        .setNegativeButton(R.string.cancel, new SpeedCancelListener());

                AppController appController = AppController.instance;
                (appController.dialog = builder.create()).setCancelable(true);
                appController.dialog.show();
            }
        });

        PlayerManager manager = AppController.playerManager;
        AudioBook playingBook = manager.currentBook;
        // When the player already holds this book, the manager's chapters and state are reused and
        // nothing is fetched; otherwise the chapter list is loaded over the network.
        if (playingBook != null && playingBook.bookId == audioBook.bookId) {

            chapters = manager.chapters;
            currentChapter = manager.currentChapter;

            if (manager.player.exoPlayer.h()) {
                playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));

                if (progressTimer == null) {
                    progressTimer = new ProgressTimer(this).start();
                }

                ChaptersListAdapter adapter = new ChaptersListAdapter(chapters);
                chapterListView.setAdapter(adapter);
                chapterListView.setOnItemClickListener(new ChapterClickListener(this));
            } else {
                // The book is loaded but paused: the last chapter is restored and the player is
                // prepared without starting.
                restoreLastChapter();
                prepareCurrentChapter();
                playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_play_arrow));
            }
            playPauseView.setEnabled(true);
        } else {
            // Pauses and remembers the position of the current chapter
            AudioPlayer player = manager.player;
            if (player.exoPlayer.h()) {
                x1_2 exoPlayer = player.exoPlayer;
                exoPlayer.setPlayWhenReady(false);
                String positionKey = player.positionKey;
                if (positionKey != null && positionKey.length() >= 1) {
                    int position = (int) exoPlayer.getCurrentPosition();
                    if (position >= 1) {
                        SharedPreferences.Editor editor = AppController.instance
                                .getSharedPreferences("FamousFiveSharedPref", 0).edit();
                        editor.putInt(player.positionKey, position);
                        editor.commit();
                    }
                }
            }
            timeText.setText(h0_2.i(R.string.loading));
            AppController.instance.showProgressDialog(this, h0_2.i(R.string.please_wait));

            b0_2.b_2 retrofitBuilder = new b0_2.b_2();
            retrofitBuilder.a(AppController.getBaseUrl());
            Gson gson = new Gson();
            yg.a_2 converterFactory = new yg.a_2(gson);
            retrofitBuilder.d.add(converterFactory);
            // The chapter list is fetched with Retrofit and Gson from the base URL;
            // ChaptersCallback takes the result.
            BooksService client = retrofitBuilder.b().b(BooksService.class);
            client.getChapters(audioBook.folderName).h(new ChaptersCallback(this));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Configuration configuration = ConfigProvider.getConfiguration();

            long happyListeningTimeInMillis = ConfigSource.Defaults.getLong(configuration, "happy_listening_time", 60000L);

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

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returns false so the seek bar still handles the touch itself. Down pauses and saves,
        // move updates the time text, and up seeks to the bar's position and plays.
        if (view.getId() == R.id.playerSeekBar) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Pauses and remembers the position of the current chapter
                    AudioPlayer player = AppController.playerManager.player;
                    if (player.exoPlayer.h()) {
                        x1_2 exoPlayer = player.exoPlayer;
                        exoPlayer.setPlayWhenReady(false);
                        String positionKey = player.positionKey;
                        if (positionKey != null && positionKey.length() >= 1) {
                            int position = (int) exoPlayer.getCurrentPosition();
                            if (position >= 1) {
                                SharedPreferences.Editor editor = AppController.instance
                                        .getSharedPreferences("FamousFiveSharedPref", 0).edit();
                                editor.putInt(player.positionKey, position);
                                editor.commit();
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    AudioPlayer player = AppController.playerManager.player;
                    // The seek bar progress is taken as milliseconds, the unit the seek expects;
                    // the move case divides by 1000 to get seconds for the text.
                    long currentPosition = seekBar.getProgress();
                    boolean playing = player.exoPlayer.h();
                    x1_2 exoPlayer = player.exoPlayer;
                    if (playing) {
                        exoPlayer.m();
                    }
                    exoPlayer.i(currentPosition);
                    exoPlayer.setPlayWhenReady(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    updateTimeText(seekBar.getMax() / 1000, seekBar.getProgress() / 1000);
                    break;
            }

        }
        return false;
    }

    /**
     * Picks the saved chapter when its id is still in the list, else the first chapter. Saved ids
     * of 0 or below, and a missing key (-1), are ignored. An empty list leaves currentChapter
     * unchanged.
     */
    public final void restoreLastChapter() {
        SharedPreferences settings = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE);
        int lastChapterId = settings.getInt("LastChapter-" + audioBook.bookId, -1);

        // There is no break, so with duplicate ids the last match wins.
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
     * Loads the chapter and starts playing. When the URL is new, prepareCurrentChapter has already
     * sought to the saved position, so the seek here uses that same position.
     */
    public final void playChapter(AudioBookChapter chapter) {
        timeText.setText(h0_2.i(R.string.loading));
        currentChapter = chapter;
        prepareCurrentChapter();
        AudioPlayer player = AppController.playerManager.player;
        long currentPosition = AppController.playerManager.player.exoPlayer.getCurrentPosition();
        boolean playing = player.exoPlayer.h();
        x1_2 exoPlayer = player.exoPlayer;
        if (playing) {
            exoPlayer.m();
        }
        exoPlayer.i(currentPosition);
        exoPlayer.setPlayWhenReady(true);
        playImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause));
    }

    /**
     * Moves on to the next chapter when one ends and stops after the last. This is the MediaPlayer
     * completion callback.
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
