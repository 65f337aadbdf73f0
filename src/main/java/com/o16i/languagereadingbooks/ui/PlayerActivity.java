/*
 * Shows the chapter list and playback controls for one audiobook passed in the intent under
 * "audiobook", driving the player held by the app-wide audio books manager rather than one of its
 * own. On start it either reuses the manager's chapters when that same book is already loaded, or
 * fetches them with Retrofit and hands them back to the manager. Every chapter change passes
 * through prepareMediaPlayer, which saves the chapter in shared preferences, prepares the shared
 * player and rebuilds the list. A self-restarting one-second timer keeps the seek bar and time
 * label in step with the player and rewinds it to the start once the end is reached.
 */
package com.o16i.languagereadingbooks.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.adapters.PlayerActivityAdapter;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;
import com.o16i.languagereadingbooks.models.BooksService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registered as the seek bar's touch listener in onCreate; onCompletion moves on to the next
 * chapter when called.
 */
public class PlayerActivity extends AppCompatActivity implements
        View.OnTouchListener,
        MediaPlayer.OnCompletionListener {

        /**
         * Created by each fetchChapters call and dismissed on success or failure, so a retry shows
         * a new one.
         */
        private ProgressDialog progressDialog;
        /**
         * Stays non-null once started, which is what keeps startTimer from building a second tick
         * chain.
         */
        private CountDownTimer timer;

        private ListView listView;
        private PlayerActivityAdapter adapter;
        private TextView textViewPlaybackSpeed;

        private RelativeLayout playView;
        private ImageView playImageView;
        private RelativeLayout backwardView;
        private RelativeLayout forwardView;
        private AppCompatSeekBar seekBar;
        private TextView timeTextView;
        private AdView adView;

        private AudioBook book;
        /**
         * Starts empty and is replaced, not filled, either by the manager's list or by the fetched
         * one, so it can be the same object the manager holds.
         */
        private ArrayList<AudioBookChapter> chapters = new ArrayList<>();
        /**
         * Compared with other chapters by chapterId, because it may come from the manager rather
         * than from this list.
         */
        private AudioBookChapter currentChapter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_player);
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));
            // The activity needs this extra; the book's title and bookId are read straight away
            // and throughout.
            this.book = (AudioBook) this.getIntent().getSerializableExtra("audiobook");
            this.getSupportActionBar().setTitle(this.book.title);

            this.listView = this.findViewById(R.id.playerListView);
            this.textViewPlaybackSpeed = this.findViewById(R.id.textViewPlaybackSpeed);
            this.playView = this.findViewById(R.id.playerPlayPauseView);
            // Kept disabled until a chapter list exists, so play cannot be pressed before the
            // player has anything to play.
            this.playView.setEnabled(false);
            this.playImageView = this.findViewById(R.id.playerPlayImageView);
            this.backwardView = this.findViewById(R.id.playerBackwardView);
            this.forwardView = this.findViewById(R.id.playerForwardView);
            this.seekBar = this.findViewById(R.id.playerSeekBar);
            this.timeTextView = this.findViewById(R.id.playerTimeTextView);
            this.seekBar.setOnTouchListener(this);
            this.backwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToPrevChapter();
                }
            });
            this.forwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToNextChapter();
                }
            });
            this.playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerActivity.this.togglePlay();
                }
            });
            // The label shows the speed already set on the shared player, so it carries over
            // between books and activity launches.
            this.textViewPlaybackSpeed.setText(LRBApp.getInstance().audioBooksManager.mediaPlayer.playbackSpeedText(LRBApp.getInstance().audioBooksManager.mediaPlayer.getPlaybackSpeed()));
            this.textViewPlaybackSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSpeedPicker();
                }
            });

            // Matching bookId means the manager already has this book's chapters, so the network
            // fetch is skipped and the activity attaches to the existing playback.
            if (LRBApp.getInstance().audioBooksManager.currentBook != null && LRBApp.getInstance().audioBooksManager.currentBook.bookId == this.book.bookId) {
                this.chapters = LRBApp.getInstance().audioBooksManager.currentBookChapters;
                this.currentChapter = LRBApp.getInstance().audioBooksManager.currentChapter;

                // While playing, the player is left alone and only the UI is synced; preparing it
                // again would restart the current chapter.
                if (LRBApp.getInstance().audioBooksManager.mediaPlayer.isPlaying()) {
                    this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_pause) );
                    this.startTimer();
                    this.startAdapter();
                }
                else {
                    // When paused, the saved chapter is restored and the player prepared without
                    // starting it, so the play button shows play.
                    this.loadState();
                    this.prepareMediaPlayer();
                    this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_play_arrow) );
                }

                this.playView.setEnabled(true);

                this.adView = this.findViewById(R.id.playerAdView);
                this.loadBanner();
                // Returns early so the fetch path below runs only for a book the manager doesn't
                // hold yet.
                return;
            }

            // Another book may still be playing on the shared player; it is paused before this
            // book's chapters are loaded.
            LRBApp.getInstance().audioBooksManager.mediaPlayer.pause();

            this.setTimeTextViewPleaseWait();
            this.fetchChapters();

            this.adView = this.findViewById(R.id.playerAdView);
            this.loadBanner();
        }

        private void fetchChapters() {
            this.progressDialog = LRBApp.showProgressDialog(this, "Please wait...");
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://media-server.example/").addConverterFactory(GsonConverterFactory.create()).build();
            BooksService booksService = retrofit.create(BooksService.class);
            Call<ArrayList<AudioBookChapter>> call = booksService.getChapters(this.book.bookId);
            call.enqueue(new Callback<ArrayList<AudioBookChapter>>() {
                @Override
                public void onResponse(Call<ArrayList<AudioBookChapter>> call, Response<ArrayList<AudioBookChapter>> response) {
                    // Retrofit delivers both callbacks on the main thread on Android, so the views
                    // can be touched here directly.
                    ArrayList<AudioBookChapter> chapters = response.body();
                    // An HTTP error status comes with no body and is handled as a failure.
                    if (chapters == null) {
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    // Reached only with a non-null list; an empty list is passed on as is.
                    PlayerActivity.this.handleChaptersList(chapters);
                }

                @Override
                public void onFailure(Call<ArrayList<AudioBookChapter>> call, Throwable t) {
                    // The Retry dialog calls fetchChapters again, and that call opens a fresh
                    // progress dialog.
                    PlayerActivity.this.progressDialog.dismiss();
                    PlayerActivity.this.showNoInternetConnectionError();
                }
            });
        }

        private void handleChaptersList(ArrayList<AudioBookChapter> chapters) {
            this.progressDialog.dismiss();


            this.chapters = chapters;
            // Storing the list in the manager is what lets onCreate skip the fetch the next time
            // this book is opened.
            LRBApp.getInstance().audioBooksManager.currentBookChapters = this.chapters;

            this.playView.setEnabled(true);

            // loadState picks the saved chapter or the first one, and prepareMediaPlayer gets the
            // player ready for it.
            this.loadState();
            this.prepareMediaPlayer();

            if (this.currentChapter != null) {
                // startChapter prepares once more and then plays, so a freshly fetched book starts
                // playing at once.
                this.startChapter(this.currentChapter);
            }
        }

        private void switchToNextChapter() {
            int currentIndex = this.getCurrentChapterIndex();

            // -1 means no current chapter or one not in the list; nothing happens then.
            if (currentIndex < 0) {
                return;
            }
            currentIndex = currentIndex + 1;

            // On the last chapter the index runs past the end and the call does nothing, so
            // playback doesn't wrap around.
            if (currentIndex >= this.chapters.size()) {
                return;
            }

            AudioBookChapter chapter = this.chapters.get(currentIndex);
            this.startChapter(chapter);
        }

        private void switchToPrevChapter() {
            int currentIndex = this.getCurrentChapterIndex();

            if (currentIndex < 0) {
                return;
            }
            currentIndex = currentIndex - 1;

            if (currentIndex >= this.chapters.size()) {
                return;
            }

            // On the first chapter the index becomes -1, so going back does nothing.
            if (currentIndex < 0) {
                return;
            }

            AudioBookChapter chapter = this.chapters.get(currentIndex);
            this.startChapter(chapter);
        }

        /**
         * Linear search by chapterId; returns the first match, or -1 when there is no current
         * chapter or no chapter matches.
         */
        private int getCurrentChapterIndex() {
            if (this.currentChapter == null) {
                return -1;
            }
            for (int index = 0; index < this.chapters.size(); index++ ) {
                AudioBookChapter chapter = this.chapters.get(index);
                if (chapter.chapterId == this.currentChapter.chapterId) {
                    return index;
                }
            }
            return -1;
        }

        private void startAdapter() {
            // A new adapter is made on every prepare, so the list always reflects the current
            // chapter list.
            this.adapter = new PlayerActivityAdapter(this.chapters);
            this.listView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes this.chapters directly, which is the same list the
                    // adapter was built from.
                    AudioBookChapter chapter = PlayerActivity.this.chapters.get(position);
                    PlayerActivity.this.startChapter(chapter);
                }
            });
        }

        private void loadState() {

            // The same preferences file and key format are used by saveState, one key per book,
            // for example "LastChapter-12".
            SharedPreferences sharedPref = this.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE);
            int lastChapterId = sharedPref.getInt("LastChapter-" + this.book.bookId, -1);
            // The default -1 and any id of zero or below mean nothing is restored; the loop has no
            // break, so the last matching chapter wins.
            if (lastChapterId > 0) {
                for (int index = 0; index < this.chapters.size(); index++ ) {
                    AudioBookChapter chapter = this.chapters.get(index);
                    if (chapter.chapterId == lastChapterId) {
                        this.currentChapter = chapter;
                    }
                }
            }
            // Falls back to the first chapter, so after this call currentChapter is set whenever
            // the list has any items.
            if (this.currentChapter == null) {
                this.currentChapter = this.chapters.get(0);
            }
        }

        private void saveState() {
            if (this.currentChapter == null) {
                return;
            }
            SharedPreferences sharedPref = this.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("LastChapter-" + this.book.bookId, this.currentChapter.chapterId);
            // commit writes synchronously, so the chapter is on disk before the player is
            // prepared.
            editor.commit();
        }

        private void prepareMediaPlayer() {
            if (this.currentChapter == null) {
                return;
            }

            // Every prepared chapter is remembered, so reopening the book resumes at the last
            // chapter that was opened.
            this.saveState();

            // The key holds both book and chapter, for example "LastSecond-12-3", and is set
            // before preparing so the player gets this chapter's key rather than the previous
            // one's.
            LRBApp.getInstance().audioBooksManager.mediaPlayer.setAutoSaveStateKey("LastSecond-" + this.book.bookId + "-" + this.currentChapter.chapterId);
            LRBApp.getInstance().audioBooksManager.prepareAudioPlayer(this.book, this.currentChapter);
            this.startAdapter();
            // Has no effect if the timer is already running.
            this.startTimer();
        }

        private void startChapter(AudioBookChapter currentChapter) {
            // The label shows "Loading..." until the next timer tick writes the real times.
            this.setTimeTextViewPleaseWait();
            this.currentChapter = currentChapter;
            this.prepareMediaPlayer();
            // Plays from wherever the player reports after preparing, rather than from zero.
            LRBApp.getInstance().audioBooksManager.mediaPlayer.play(LRBApp.getInstance().audioBooksManager.mediaPlayer.getCurrentPosition());
            this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_pause) );
        }
        private void setSeekBarProgress() {
            // Seek bar units are milliseconds, matching the max set from getDuration in
            // timerDidReachInterval.
            this.seekBar.setProgress((int) LRBApp.getInstance().audioBooksManager.mediaPlayer.getCurrentPosition());
        }
        private void setTimeTextViewPleaseWait() {
            this.timeTextView.setText("Loading...");
        }
        /**
         * Both arguments are whole seconds and each is shown as hh:mm:ss; for example total 3725
         * and elapsed 62 give "00:01:02 / 01:02:05".
         */
        private void setTimeTextViewText(int total, int elapsed) {
            String currentElapsedTime = "";

            int s = elapsed % 60;
            int m = (elapsed / 60) % 60;
            // Hours are not wrapped, so more than 99 hours would just print more digits.
            int h = elapsed / (60 * 60);
            currentElapsedTime += String.format("%02d", h);
            currentElapsedTime += ":" + String.format("%02d", m);
            currentElapsedTime += ":" + String.format("%02d", s);

            String totalTime = "";
            s = total % 60;
            m = (total / 60) % 60;
            h = total / (60 * 60);
            totalTime += String.format("%02d", h);
            totalTime += ":" + String.format("%02d", m);
            totalTime += ":" + String.format("%02d", s);

            this.timeTextView.setText(currentElapsedTime + " / " + totalTime);
        }

        private void togglePlay() {
            try {
                if (LRBApp.getInstance().audioBooksManager.mediaPlayer.isPlaying()) {
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.pause();
                    this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_play_arrow) );

                }
                else {
                    this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_pause) );
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.play(LRBApp.getInstance().audioBooksManager.mediaPlayer.getCurrentPosition());
                }
            }
            catch (Exception e) {
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, so the retry runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerActivity.this.togglePlay();
                    }
                }, 1000);
            }
        }

        /**
         * A 1000 ms CountDownTimer whose onFinish restarts it acts as a one-second repeating tick.
         * The null check keeps a second chain from starting, and the timer is never cleared here,
         * so this runs at most once per activity; onDestroy cancels it.
         */
        private void startTimer() {
            if (this.timer != null) {
                return;
            }
            // The 20 ms onTick is left empty; only onFinish, one second after start, does the
            // work.
            this.timer = new CountDownTimer(1000, 20) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    PlayerActivity.this.timerDidReachInterval();
                }
            }.start();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops the pending tick so timerDidReachInterval doesn't touch views after the
            // activity is gone.
            if (this.timer != null) {
                this.timer.cancel();
            }
        }

        private void timerDidReachInterval() {

            // When the manager has moved to a different chapter than this screen shows, the method
            // returns before timer.start(), so the once-a-second update chain ends here.
            if (this.currentChapter != null && LRBApp.getInstance().audioBooksManager.currentChapter != null && this.currentChapter.chapterId != LRBApp.getInstance().audioBooksManager.currentChapter.chapterId) {
                return;
            }

            // The max is set in milliseconds before the unset check, matching setSeekBarProgress.
            this.seekBar.setMax((int) LRBApp.getInstance().audioBooksManager.mediaPlayer.getDuration());
            long d = LRBApp.getInstance().audioBooksManager.mediaPlayer.getDuration();

            // duration not known yet
            if (d == C.TIME_UNSET) {
                this.timer.start();
                return;
            }

            // Both values are truncated to whole seconds; for example 125,400 ms becomes 125.
            int duration = (int) (d / 1000);
            int elapsed = (int) (LRBApp.getInstance().audioBooksManager.mediaPlayer.getCurrentPosition() / 1000);

            this.setSeekBarProgress();
            this.setTimeTextViewText(duration, elapsed);

            // For example, duration 125 and elapsed 125 end the chapter: play-when-ready is
            // cleared, the player is rewound to 0 and paused, and the saved position is reset so
            // the next start begins at the beginning.
            if (elapsed >= duration) {
                // Requiring elapsed above zero stops a zero-length reading of 0 and 0 from being
                // treated as finished.
                if (elapsed > 0) {
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.exoPlayer.setPlayWhenReady(false);
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.seekTo(0);
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.pause();
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.saveStateToZero();
                    this.playImageView.setImageDrawable( getResources().getDrawable(R.mipmap.ic_play_arrow) );
                }
            }

            // Restarting here is what turns the one-shot countdown into a repeating tick.
            this.timer.start();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Moves on through the same path as the forward button, so nothing happens after the
            // last chapter.
            this.switchToNextChapter();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.playerSeekBar) {
                // Playback pauses while the thumb is held, so the timer doesn't pull the seek bar
                // back under the finger.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.pause();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Resumes from the released thumb position, in milliseconds, which doubles as
                    // the seek.
                    LRBApp.getInstance().audioBooksManager.mediaPlayer.play(this.seekBar.getProgress());
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While dragging, the label follows the thumb; max and progress are in
                    // milliseconds, so dividing by 1000 gives the seconds setTimeTextViewText
                    // expects.
                    this.setTimeTextViewText( this.seekBar.getMax()/1000, this.seekBar.getProgress()/1000 );
                }
            }
            // Returning false lets the seek bar handle the touch itself and move its thumb.
            return false;
        }

        /**
         * onCreate calls loadBanner on each path, and this flag limits it to a single ad request
         * per activity.
         */
        private boolean didLoadBannerOnce = false;
        private void loadBanner() {

            if (this.didLoadBannerOnce) {
                return;
            }
            this.didLoadBannerOnce = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);

        }

        private void showNoInternetConnectionError() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Opps!");
            builder.setMessage("Failed to fetch chapters. You need to have internet connection for audiobooks");
            // Retry simply runs the whole fetch again; the dialog has no other button.
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PlayerActivity.this.fetchChapters();
                }
            });
            builder.show();
        }

        private void startSpeedPicker() {
            // Playback stays paused while the dialog is open; Cancel leaves it paused, and only Ok
            // resumes it.
            LRBApp.getInstance().audioBooksManager.mediaPlayer.pause();
            final NumberPicker numberPicker = new NumberPicker(this);
            // Picker indices 0 to 2 are shown as Slow, Normal and Fast and map in the Ok handler
            // to 0.75, 1 and 1.25; the picker always opens on Slow, whatever the current speed.
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(2);
            numberPicker.setValue(0);
            numberPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    if (value == 0) {
                        return "Slow";
                    }
                    else if (value == 1) {
                        return "Normal";
                    }
                    else {
                        return "Fast";
                    }
                }
            });
            RelativeLayout relativeLayout = new RelativeLayout(this);

            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(50, 50);
            // The picker is 300 px wide and centred inside the wrapper layout that becomes the
            // dialog's view.
            RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(300, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.setLayoutParams(rl);

            relativeLayout.addView(numberPicker, numPicerParams);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select playback speed");
            builder.setView(relativeLayout);
            // Not cancelable, so the dialog closes only through Ok or Cancel.
            builder.setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // 1.0 is the starting value, but every picker value from 0 to 2 is
                            // matched below.
                            float newSpeed = 1.0f;
                            if (numberPicker.getValue() == 0) {
                                newSpeed = 0.75f;
                            }
                            else if (numberPicker.getValue() == 1) {
                                newSpeed = 1f;
                            }
                            else if (numberPicker.getValue() == 2) {
                                newSpeed = 1.25f;
                            }
                            // Copied into a final local so the delayed runnable can capture it.
                            final float messageSpeed = newSpeed;
                            // After 300 ms the new speed is set on the player, the label updated
                            // from the player's own text for that speed, and playback resumed from
                            // the current position.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    LRBApp.getInstance().audioBooksManager.mediaPlayer.selectNewPlaybackSpeed(messageSpeed);
                                    PlayerActivity.this.textViewPlaybackSpeed.setText(LRBApp.getInstance().audioBooksManager.mediaPlayer.playbackSpeedText(messageSpeed));
                                    LRBApp.getInstance().audioBooksManager.mediaPlayer.play(LRBApp.getInstance().audioBooksManager.mediaPlayer.getCurrentPosition());
                                }
                            }, 300);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

}
