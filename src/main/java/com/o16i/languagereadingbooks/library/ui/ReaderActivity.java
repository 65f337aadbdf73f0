/*
 * Shows one extracted book in a WebView, a chapter at a time, with a header and footer that taps
 * toggle, plus controls for previous and next chapter, font size, night mode and exit, and a
 * text-selection menu that copies, translates or speaks the selection. onCreate finds the book by
 * the id in the launching intent and starts extraction. When the chapters arrive, the loading
 * dialog is dismissed, and its dismiss listener reads the last chapter from preferences and loads
 * it. Every finished page load reapplies theme and text style, and applyTextStyle then restores
 * the stored scroll position for the current chapter. Font size, night mode, last chapter per book
 * and scroll location per book and chapter live in one preferences file, while the fields below
 * are shared by the listeners and the helper tasks.
 */
package com.o16i.languagereadingbooks.library.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.Book;
import com.o16i.languagereadingbooks.library.models.BookChapter;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.managers.BooksManager;
import com.o16i.languagereadingbooks.managers.LRBGlobals;

import config.ConfigSource;
import premium.PremiumManager;
import tasks.ApplyThemeTask;
import tasks.RestoreLocationTask;
import tasks.SaveLocationTask;
import tasks.TtsInitListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ReaderActivity extends AppCompatActivity {
    /**
     * Bound to the looper of the constructing thread; scheduleHideBars and onPostCreate post and
     * cancel the bar runnables through this one instance, so removeCallbacks can find them.
     */
    public final Handler handler = new Handler();
    /**
     * True while header and footer are shown; onCreate sets it to true and the touch listener
     * flips it on each tap.
     */
    public boolean barsVisible;
    public Book book;
    public TextView bookNameView;
    public TextView chapterLabel;
    /**
     * Empty until the extraction callback replaces it; entries are always looked up by
     * chapterNumber, never by list index.
     */
    public ArrayList<BookChapter> chapters;
    /**
     * Zero-based chapter number, -1 until the dismiss listener reads the stored chapter; the label
     * shows it plus one.
     */
    public int currentChapter;
    public LinearLayout headerView;
    public RelativeLayout footerView;
    public boolean nightMode;
    public RelativeLayout nightModeCover;
    public RelativeLayout fontIncreaseCover;
    public RelativeLayout fontDecreaseCover;
    public RelativeLayout turnOffCover;
    public RelativeLayout prevCover;
    public RelativeLayout nextCover;
    /**
     * Kept between 12 and 32 by the font buttons, and reread from preferences (default 20) on
     * every applyTextStyle call.
     */
    public int fontSize;
    /**
     * Press coordinates recorded on ACTION_DOWN; on ACTION_UP they are compared with the release
     * point against touchSlop.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Largest movement in pixels, on each axis separately, that a press and release may differ by
     * and still count as a tap.
     */
    public final int touchSlop;
    public TextToSpeech tts;
    public WebView webView;
    /**
     * Hides the status and navigation bars in sticky immersive mode, so an edge swipe only brings
     * them back for a moment.
     */
    public final Runnable hideSystemUiTask = new Runnable() {
        @Override
        @SuppressLint("InlinedApi")
        public void run() {
            webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                                  View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                  View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                                  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };
    /**
     * Shows the action bar. scheduleHideBars removes it from the queue so a
     * pending show cannot undo a hide.
     */
    public final Runnable showActionBarTask = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    /**
     * Lets scheduleHideBars be posted and cancelled through the handler, which onPostCreate needs.
     */
    public final Runnable hideBarsDelayedTask = new Runnable() {
        @Override
        public void run() {
            scheduleHideBars(ReaderActivity.this);
        }
    };

    /**
     * Set by onPause so that onResume rebuilds the speech engine only when returning to the
     * activity, not on the first resume.
     */
    public boolean wasPaused;
    /**
     * Construction time in milliseconds; saveProgressAndExit compares the time elapsed since then
     * with a configured reading threshold.
     */
    public final long startTime;

    public ReaderActivity() {
        this.chapters = new ArrayList<>();
        this.touchSlop = 200;
        this.currentChapter = -1;
        this.nightMode = false;
        this.fontSize = 20;
        this.wasPaused = false;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Hides the action bar at once, cancels any pending show so it cannot undo this hide, and
     * hides the system bars 300 ms later.
     */
    public static void scheduleHideBars(ReaderActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Handler activityHandler = activity.handler;
        activityHandler.removeCallbacks(activity.showActionBarTask);
        activityHandler.postDelayed(activity.hideSystemUiTask, 300);
    }

    /**
     * Rereads the font size from preferences, so callers must store a new size before calling. For
     * size 22 in night mode the script sets the body style to "padding-top: 30px; padding-bottom:
     * 50px; font-size: 22px; -webkit-text-fill-color: #f3f3f3". The restore step is chained to the
     * script's completion callback, so it always follows the style change.
     */
    public void applyTextStyle() {
        this.fontSize = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getInt("FontSize", 20);
        String styleScript = "document.getElementsByTagName('body')[0].style = 'padding-top: 30px; padding-bottom: 50px; font-size: "+this.fontSize;
        String color = this.nightMode ? "#f3f3f3" : "#1e272e";
        webView.evaluateJavascript(styleScript + "px; -webkit-text-fill-color: " + color + "'", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // Location key per book and chapter, for example uid abc and chapter 3 give
                // "LastLocation-abc-3"; with nothing stored, position 0 is used.
                int pagePos = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getInt("LastLocation-" + book.bookUid + "-" + ReaderActivity.this.currentChapter, 0);
                int currentChapter = ReaderActivity.this.currentChapter;
                // The position is handed to RestoreLocationTask 100 ms after the style script
                // returns, together with the chapter number read at that moment.
                new Handler().postDelayed(new RestoreLocationTask(ReaderActivity.this, pagePos, currentChapter), 100);
            }
        });
    }

    /**
     * A null chapter is ignored, which is what happens when the previous or next lookup finds no
     * neighbour. currentChapter is set before loadUrl, so the onPageFinished restyle restores the
     * new chapter's location; chapter number 0 of 12 chapters shows "1 / 12".
     */
    public void loadChapter(BookChapter chapter) {
        if (chapter == null) {
            return;
        }
        this.currentChapter = chapter.chapterNumber;
        webView.loadUrl(chapter.chapterHref);
        this.chapterLabel.setText((currentChapter + 1) + " / " + this.chapters.size());
    }

    @Override
    public void onActionModeStarted(final ActionMode mode) {
        Menu menu = mode.getMenu();
        // Clearing first removes the default selection actions, so only the three items below
        // appear.
        menu.clear();
        menu.add(getString(R.string.copy)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (ReaderActivity.this.webView != null) {
                    // The result comes back as a JavaScript-encoded string literal; each item
                    // decodes it to the plain selected text.
                    ReaderActivity.this.webView.evaluateJavascript("(function(){return window.getSelection().toString()})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            value = new Gson().fromJson(value, String.class);
                            ReaderActivity activity = ReaderActivity.this;
                            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Language Reading Books", value));
                        }
                    });
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mode.finish();
                    }
                }, 200);
                return true;
            }
        });
        // Opens the selection in the Google Translate web page, with the app's reading language as
        // the source and the user's language as the target, in whatever app handles ACTION_VIEW.
        menu.add(getString(R.string.translate)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (ReaderActivity.this.webView != null) {
                    ReaderActivity.this.webView.evaluateJavascript("(function(){return window.getSelection().toString()})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            value = new Gson().fromJson(value, String.class);
                            ReaderActivity activity = ReaderActivity.this;

                            String iso3CodeReadingLanguage = LRBGlobals.getAppsTranslateLanguage();
                            String iso3CodeGoogleTransLanguage = LRBGlobals.getUserTranslateLanguage();

                            try {
                                // Form-encodes the text for the query string, for example "buon
                                // giorno" becomes "buon+giorno".
                                String text = URLEncoder.encode(value, "utf-8");

                                String url = "https://translate.google.com/?sl=" + iso3CodeReadingLanguage + "&tl=" + iso3CodeGoogleTransLanguage + "&text=" + text + "&op=translate";
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(intent);

                                // Reached only when startActivity did not throw, so a failed open
                                // is not reported to PremiumManager.
                                PremiumManager.Companion.getInstance().onExternalAppOpened();
                            } catch (UnsupportedEncodingException | ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mode.finish();
                    }
                }, 200);
                return true;
            }
        });
        // Speaks the selection with the current engine instance, which onResume may have replaced;
        // a selection longer than the engine's maximum input shows a toast with that limit
        // instead.
        menu.add(getString(R.string.listen)).setEnabled(true).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (ReaderActivity.this.webView != null) {
                    ReaderActivity.this.webView.evaluateJavascript("(function(){return window.getSelection().toString()})()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            value = new Gson().fromJson(value, String.class);
                            ReaderActivity activity = ReaderActivity.this;
                            int maxLength = TextToSpeech.getMaxSpeechInputLength();
                            if (value.length() > maxLength) {
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.max_text_length_, maxLength), Toast.LENGTH_LONG).show();
                            } else {
                                // QUEUE_FLUSH drops any utterance that is still playing.
                                activity.tts.speak(value, TextToSpeech.QUEUE_FLUSH, null, "");
                            }
                        }
                    });
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mode.finish();
                    }
                }, 200);
                return true;
            }
        });
        // The menu is customised before the base class is told the mode started.
        super.onActionModeStarted(mode);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reader);

        // Back presses take the same save-and-exit path as the turn-off control.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                saveProgressAndExit(ReaderActivity.this);
            }
        });

        this.barsVisible = true;
        // Without the extra, id 1 is used; the first book in the manager's list with a matching
        // bookId is chosen.
        int bookId = getIntent().getIntExtra("BookId", 1);
        Book currentBook = null;
        BooksManager library = LRBApp.booksManager;
        for (int i = 0; i < library.books.size(); i++) {
            Book book = library.books.get(i);
            if (book.bookId == bookId) {
                currentBook = book;
                break;
            }
        }
        this.book = currentBook;
        this.chapterLabel = findViewById(R.id.readerChapterLabel);
        Typeface font = Typeface.createFromAsset(LRBApp.getInstance().getAssets(), "Fonts/SourceSansPro-Regular.ttf");
        this.chapterLabel.setTypeface(font);
        this.bookNameView = findViewById(R.id.readerBookName);
        this.bookNameView.setTypeface(font);
        this.bookNameView.setText(this.book.bookName);
        this.headerView = findViewById(R.id.readerHeaderView);
        this.footerView = findViewById(R.id.readerFooterView);
        this.nightModeCover = findViewById(R.id.readerNightModeImageCover);
        this.fontIncreaseCover = findViewById(R.id.readerFontIncreaseImageCover);
        this.fontDecreaseCover = findViewById(R.id.readerFontDecreaseImageCover);
        this.turnOffCover = findViewById(R.id.readerTurnOffImageCover);
        this.prevCover = findViewById(R.id.readerPrevImageCover);
        this.nextCover = findViewById(R.id.readerNextImageCover);

        // Flips night mode, reapplies the theme and stores the new value with commit, which writes
        // synchronously.
        this.nightModeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderActivity.this.nightMode = !ReaderActivity.this.nightMode;
                ReaderActivity.this.runOnUiThread(new ApplyThemeTask(ReaderActivity.this));
                SharedPreferences.Editor editor = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).edit();
                editor.putBoolean("NightMode", ReaderActivity.this.nightMode).commit();
            }
        });
        this.turnOffCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProgressAndExit(ReaderActivity.this);
            }
        });
        // Finds the chapter numbered one below the current one. The scroll offset and chapter
        // number are captured before loadChapter changes them, so the delayed SaveLocationTask
        // records the chapter being left.
        this.prevCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prevChapter = ReaderActivity.this.currentChapter - 1;
                BookChapter chapter = null;
                int i = 0;
                while (true) {
                    if (i >= ReaderActivity.this.chapters.size()) {
                        break;
                    } else if (ReaderActivity.this.chapters.get(i).chapterNumber == prevChapter) {
                        chapter = ReaderActivity.this.chapters.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
                int pagePos = webView.getScrollY();
                int currentChapter = ReaderActivity.this.currentChapter;
                // SaveLocationTask is posted even when no earlier chapter exists and loadChapter
                // then does nothing.
                new Handler().postDelayed(new SaveLocationTask(ReaderActivity.this, currentChapter, pagePos), 100);
                ReaderActivity.this.loadChapter(chapter);
            }
        });
        // Mirrors the previous control with current plus one; on the last chapter the lookup finds
        // nothing and only the save is posted.
        this.nextCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nextChapter = ReaderActivity.this.currentChapter + 1;
                BookChapter chapter = null;
                int i = 0;
                while (true) {
                    if (i >= ReaderActivity.this.chapters.size()) {
                        break;
                    } else if (ReaderActivity.this.chapters.get(i).chapterNumber == nextChapter) {
                        chapter = ReaderActivity.this.chapters.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
                int pagePos = webView.getScrollY();
                int currentChapter = ReaderActivity.this.currentChapter;
                new Handler().postDelayed(new SaveLocationTask(ReaderActivity.this, currentChapter, pagePos), 100);
                ReaderActivity.this.loadChapter(chapter);
            }
        });
        // Grows the size by one point up to 32, so at 32 a tap leaves it at 32. The size is
        // committed before applyTextStyle because that method reads it back from preferences.
        this.fontIncreaseCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize++;
                if (fontSize > 32) {
                    fontSize = 32;
                }
                SharedPreferences.Editor editor = ReaderActivity.this.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).edit();
                editor.putInt("FontSize", ReaderActivity.this.fontSize).commit();
                ReaderActivity.this.applyTextStyle();
            }
        });
        // Shrinks the size by one point down to 12, stored before restyling for the same reason.
        this.fontDecreaseCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSize--;
                if (fontSize < 12) {
                    fontSize = 12;
                }
                SharedPreferences.Editor editor = ReaderActivity.this.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).edit();
                editor.putInt("FontSize", ReaderActivity.this.fontSize).commit();
                ReaderActivity.this.applyTextStyle();
            }
        });
        this.webView = findViewById(R.id.readerWebView);
        // JavaScript is required by the evaluateJavascript calls that style the page and read the
        // selection.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setAllowFileAccess(true);
        // Night mode is loaded before the theme task and the background choice, so both match the
        // stored setting from the first frame.
        this.nightMode = getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getBoolean("NightMode", false);
        runOnUiThread(new ApplyThemeTask(this));
        if (nightMode) {
            webView.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.yello_paper));
        }
        // Each completed load, including every chapter change, reapplies the theme and the text
        // style, and through applyTextStyle the saved location.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ReaderActivity.this.runOnUiThread(new ApplyThemeTask(ReaderActivity.this));
                ReaderActivity.this.applyTextStyle();
            }
        });
        // Returns false in every case, so the WebView still gets the events for scrolling and text
        // selection.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Footer visibility, which stays GONE unless a tap turns the bars on.
                int barsVisibility = View.GONE;
                // The bars are hidden on touch down, and the tap check below decides whether they
                // come back.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ReaderActivity.this.touchDownX = event.getX();
                    ReaderActivity.this.touchDownY = event.getY();
                    if (ReaderActivity.this.barsVisible) {
                        ReaderActivity.this.headerView.setVisibility(View.GONE);
                        ReaderActivity.this.footerView.setVisibility(View.GONE);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release close to the press point counts as a tap and toggles the bars
                    boolean isOnClick = Math.abs(ReaderActivity.this.touchDownX - event.getX()) <= ReaderActivity.this.touchSlop && Math.abs(ReaderActivity.this.touchDownY - event.getY()) <= ReaderActivity.this.touchSlop;
                    if (isOnClick) {
                        int headerVisibility;
                        if (ReaderActivity.this.barsVisible) {
                            ReaderActivity.this.barsVisible = false;
                            headerVisibility = View.GONE;
                        } else {
                            ReaderActivity.this.barsVisible = true;
                            headerVisibility = View.VISIBLE;
                        }
                        ReaderActivity.this.headerView.setVisibility(headerVisibility);
                        if (ReaderActivity.this.barsVisible) {
                            barsVisibility = View.VISIBLE;
                        }
                        ReaderActivity.this.footerView.setVisibility(barsVisibility);
                    } else {
                        // A swipe leaves the bars hidden by the press, so the next tap shows them.
                        ReaderActivity.this.barsVisible = false;
                    }
                }
                return false;
            }
        });
        getSupportActionBar().setTitle(this.book.bookName);
        // The dialog stays up until extraction completes, and its dismiss listener loads the first
        // chapter, so the listener is attached before extraction starts.
        LRBApp.showProgressDialog(this, getString(R.string.please_wait_book));
        LRBApp.getInstance().progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ReaderActivity.scheduleHideBars(ReaderActivity.this);
                // Last chapter per book under "LastChaper-" plus the uid, 0 for a book not opened
                // before; if no chapter has that number, loadChapter receives null and nothing
                // loads.
                ReaderActivity.this.currentChapter = ReaderActivity.this.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getInt("LastChaper-" + book.bookUid, 0);
                BookChapter lastChapter = null;
                int i = 0;
                while (true) {
                    if (i >= ReaderActivity.this.chapters.size()) {
                        break;
                    } else if (ReaderActivity.this.chapters.get(i).chapterNumber == ReaderActivity.this.currentChapter) {
                        lastChapter = ReaderActivity.this.chapters.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
                ReaderActivity.this.loadChapter(lastChapter);
                // Night mode is read again and the theme reapplied once the book is ready.
                ReaderActivity.this.nightMode = ReaderActivity.this.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE).getBoolean("NightMode", false);
                ReaderActivity.this.runOnUiThread(new ApplyThemeTask(ReaderActivity.this));
            }
        });
        // The chapters arrive on the extracting thread; they are handed over on the UI thread, and
        // dismissing the loading dialog then shows the last-read chapter.
        LRBApp.booksManager.extractBook(this.book, chapters -> runOnUiThread(() -> {
            this.chapters = chapters;
            LRBApp.getInstance().progressDialog.dismiss();
        }));
        // Built on the application context; onStop shuts it down and onResume creates a
        // replacement.
        this.tts = new TextToSpeech(LRBApp.getInstance(), new TtsInitListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        this.wasPaused = true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.handler.removeCallbacks(this.hideBarsDelayedTask);
        this.handler.postDelayed(this.hideBarsDelayedTask, 100);
    }

    /**
     * onResume runs on the UI thread, so the runOnUiThread block runs immediately. After the new
     * engine is built, the bars are hidden again.
     */
    public void onResume() {
        super.onResume();
        if (this.wasPaused) {
            this.wasPaused = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a stop in between, the engine is still bound and is shut down first.
                    ReaderActivity.this.tts.shutdown();
                    ReaderActivity.this.tts = new TextToSpeech(LRBApp.getInstance(), new TtsInitListener(ReaderActivity.this));
                    ReaderActivity.scheduleHideBars(ReaderActivity.this);
                }
            });
        }
    }

    @Override
    public void onStop() {
        this.tts.shutdown();
        super.onStop();
    }

    /**
     * Captures scroll offset and chapter, posts them to SaveLocationTask after 100 ms, commits the
     * last chapter for the book, picks an ads callback by time spent reading, then finishes the
     * activity.
     */
    public static void saveProgressAndExit(ReaderActivity activity) {
        int pagePos = activity.webView.getScrollY();
        int currentChapter = activity.currentChapter;
        new Handler().postDelayed(new SaveLocationTask(activity, currentChapter, pagePos), 100);

        SharedPreferences pref = activity.getSharedPreferences("FamousFiveSharedPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("LastChaper-" + activity.book.bookUid, activity.currentChapter);
        editor.commit();

        // The threshold comes from remote settings, 60000 ms by default. Opened 90 s ago against
        // 60 s, onHappyListening runs; opened 30 s ago, onShortListening runs.
        long readingTimeForHappy = ConfigSource.DefaultImpls.getLong(PremiumManager.Companion.getInstance().settings, "happy_reading_time", 60*1000L);
        boolean readingTimeOver = (System.currentTimeMillis() - activity.startTime) > readingTimeForHappy;

        if (readingTimeOver) {
            AdsManager.onHappyListening(activity);
        } else {
            AdsManager.onShortListening(activity);
        }

        activity.finish();
    }
}
