/*
 * Each test builds MainActivity fresh, and openBook clicks a row of its written-book list, builds
 * ReaderActivity from the intent that click started, and waits for the chapters. The tests press
 * the reader's cover views, send touches and fake a text-selection action mode. They then check
 * the chapter label, the shadow WebView's last URL and script, the TTS, clipboard and toasts, and
 * the FamousFiveSharedPref preferences. The shadow WebView runs no page script, so its callbacks
 * are answered by hand. Static or singleton counters, such as InterstitialAd.timesShown, launched
 * review flows and analytics events, are compared before and after, not as totals.
 */
package com.o16i.languagereadingbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.MainActivity;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.ui.ReaderActivity;
import com.o16i.languagereadingbooks.managers.LRBReviewManager;
import com.o16i.languagereadingbooks.ui.audio.AudioFragment;
import com.o16i.languagereadingbooks.ui.written.WrittenFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import premium.PremiumManager;

/**
 * Reading a written book, with the reader opened from the written tab as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    MainActivity main;

    @Before
    public void startApp() {
        StartAppTest.startProviders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the reader even when the chapters never arrive: after 500 waits of 10 ms, about five
     * seconds, currentChapter is still below zero and the caller's later asserts fail instead.
     */
    ReaderActivity openBook(int position) throws InterruptedException {
        ListView list = main.findViewById(R.id.booksListView);
        list.performItemClick(null, position, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each started intent is read once; null here means the click started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // The EPUB is unpacked on its own thread; the chapters then reach the main looper.
        for (int i = 0; i < 500 && reader.currentChapter < 0; i++) {
            Thread.sleep(10);
            // Each pass runs whatever the unpacking thread has posted so far; the sleep gives that
            // thread time to post.
            ShadowLooper.idleMainLooper();
        }
        return reader;
    }

    static String label(ReaderActivity reader) {
        return reader.chapterLabel.getText().toString();
    }

    static ShadowWebView web(ReaderActivity reader) {
        return shadowOf(reader.webView);
    }

    @Test
    public void tappingABookShowsTheInterstitialThenItsFirstChapter() throws Exception {
        // timesShown is static and is not reset between tests, so only the change is checked:
        // opening the book must add exactly one show.
        int shown = InterstitialAd.timesShown;
        ReaderActivity reader = openBook(0);
        assertEquals(shown + 1, InterstitialAd.timesShown);
        assertEquals("Il faro", reader.bookNameView.getText().toString());
        // The label is the one-based chapter number over the chapter count, so this book has three
        // chapters and the first is shown.
        assertEquals("1 / 3", label(reader));
        assertTrue(web(reader).getLastLoadedUrl().endsWith("/lrb/il-faro/Text/chapter1.xhtml"));
    }

    @Test
    public void chaptersTurnWithinTheBookAndKeepTheirScrollPosition() throws Exception {
        ReaderActivity reader = openBook(0);
        // Going back from the first chapter changes nothing: the label stays 1 / 3.
        reader.prevCover.performClick();
        assertEquals("1 / 3", label(reader));
        reader.webView.scrollTo(0, 250);
        reader.nextCover.performClick();
        reader.nextCover.performClick();
        // Three presses from chapter 1 of 3 try to go one past the last chapter, and the label
        // stops at 3 / 3.
        reader.nextCover.performClick();
        assertEquals("3 / 3", label(reader));
        assertTrue(web(reader).getLastLoadedUrl().endsWith("chapter3.xhtml"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Leaving chapter 1 stored its 250 px scroll under its zero-based index, 0; the 100 ms of
        // looper time first runs any save the reader posted.
        assertEquals(250, reader.getSharedPreferences("FamousFiveSharedPref", 0).getInt("LastLocation-il-faro-0", 0));

        reader.prevCover.performClick();
        reader.prevCover.performClick();
        assertEquals("1 / 3", label(reader));
        // Resetting to 0 means the 250 checked below can only come from the saved position.
        reader.webView.scrollTo(0, 0);
        // The page has loaded: its style is applied, then the saved position comes back.
        web(reader).getWebViewClient().onPageFinished(reader.webView, web(reader).getLastLoadedUrl());
        // This is the callback of the last evaluateJavascript call; answering it with null lets
        // the reader go on as if the style script had finished.
        web(reader).getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(250, reader.webView.getScrollY());
    }

    @Test
    public void fontSizeIsSavedAndAppliedWithin12And32() throws Exception {
        ReaderActivity reader = openBook(1);
        // Presses past the top leave the size at 32, and both the stored value and the injected
        // CSS must show it.
        for (int i = 0; i < 15; i++) {
            reader.fontIncreaseCover.performClick();
        }
        assertEquals(32, reader.getSharedPreferences("FamousFiveSharedPref", 0).getInt("FontSize", 0));
        assertTrue(web(reader).getLastEvaluatedJavascript().contains("font-size: 32px"));
        // Twenty-five presses cover the 20 points from 32 down to 12 for any step of one or more,
        // so the floor is reached and then held.
        for (int i = 0; i < 25; i++) {
            reader.fontDecreaseCover.performClick();
        }
        assertEquals(12, reader.getSharedPreferences("FamousFiveSharedPref", 0).getInt("FontSize", 0));
        assertTrue(web(reader).getLastEvaluatedJavascript().contains("font-size: 12px"));
    }

    @Test
    public void nightModeIsToggledSavedAndColoursThePage() throws Exception {
        ReaderActivity reader = openBook(0);
        reader.nightModeCover.performClick();
        // The default given is the opposite of the expected value, here and in the second check,
        // so a missing key fails the test.
        assertTrue(reader.getSharedPreferences("FamousFiveSharedPref", 0).getBoolean("NightMode", false));
        assertEquals(ContextCompat.getColor(reader, R.color.colorRichBlack), ((ColorDrawable) reader.headerView.getBackground()).getColor());
        // The page colour goes into the WebView by script, so only the script text can be checked.
        assertTrue(web(reader).getLastEvaluatedJavascript().contains("#f3f3f3"));
        reader.nightModeCover.performClick();
        assertFalse(reader.getSharedPreferences("FamousFiveSharedPref", 0).getBoolean("NightMode", true));
        assertEquals(ContextCompat.getColor(reader, R.color.colorBabyPowder), ((ColorDrawable) reader.footerView.getBackground()).getColor());
    }

    /**
     * Sends a down at x and an up at upX 10 ms later, both at y 10; a 10 px move counts as a tap,
     * and the 590 px move below does not.
     */
    static void tap(View view, float x, float upX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, 10, 0));
    }

    @Test
    public void tapsOnThePageHideAndShowTheBars() throws Exception {
        ReaderActivity reader = openBook(0);
        // The first tap hides the bars and the second shows them again.
        tap(reader.webView, 10, 20);
        assertEquals(View.GONE, reader.headerView.getVisibility());
        tap(reader.webView, 10, 20);
        assertEquals(View.VISIBLE, reader.footerView.getVisibility());
        // A swipe is no tap: the bars hide for scrolling and do not come back.
        tap(reader.webView, 10, 600);
        assertEquals(View.GONE, reader.headerView.getVisibility());
    }

    /** Picks the selection menu's item, then lets the page answer with the selected text as a JavaScript literal. */
    static void select(ReaderActivity reader, int item, String selection) {
        // The reader fills this menu when the action mode starts. The test needs exactly three
        // items and uses index 0 to copy, 1 to translate and 2 to speak.
        MenuBuilder menu = new MenuBuilder(reader);
        // Of these methods the test uses only getMenu; the others return nothing.
        reader.onActionModeStarted(new ActionMode() {
            public void setTitle(CharSequence title) { }
            public void setTitle(int resId) { }
            public void setSubtitle(CharSequence subtitle) { }
            public void setSubtitle(int resId) { }
            public void setCustomView(View view) { }
            public void invalidate() { }
            public void finish() { }
            public Menu getMenu() { return menu; }
            public CharSequence getTitle() { return null; }
            public CharSequence getSubtitle() { return null; }
            public View getCustomView() { return null; }
            public MenuInflater getMenuInflater() { return null; }
        });
        assertEquals(3, menu.size());
        menu.performItemAction(menu.getItem(item), 0);
        // Gson turns the selection into a quoted JSON string with its quote marks and newline
        // escaped, the form in which evaluateJavascript hands results back, so the reader must
        // decode it.
        web(reader).getLastEvaluatedJavascriptCallback().onReceiveValue(new Gson().toJson(selection));
    }

    @Test
    public void selectionIsCopiedTranslatedAndSpoken() throws Exception {
        ReaderActivity reader = openBook(0);
        select(reader, 0, "il \"mare\"\nblu");
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService("clipboard");
        // Because the quote marks and line break come back intact, the JSON literal was decoded
        // and not pasted as it is.
        assertEquals("il \"mare\"\nblu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        select(reader, 1, "il mare");
        Intent translate = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, translate.getAction());
        // The space in il mare is encoded as +, and the target language is the device's default
        // locale.
        assertEquals("https://translate.google.com/?sl=it&tl=" + java.util.Locale.getDefault().getLanguage() + "&text=il+mare&op=translate",
                translate.getDataString());
        assertTrue(PremiumManager.Companion.getInstance().externalAppOpened);

        select(reader, 2, "il mare");
        assertEquals("il mare", shadowOf(reader.tts).getLastSpokenText());
        // One char over the TTS limit: an array of zero chars, each replaced by a.
        String tooLong = new String(new char[TextToSpeech.getMaxSpeechInputLength() + 1]).replace('\0', 'a');
        select(reader, 2, tooLong);
        // Text that is too long is not spoken: the last spoken text is still the earlier one, and
        // a toast names the limit.
        assertEquals("il mare", shadowOf(reader.tts).getLastSpokenText());
        assertEquals(reader.getString(R.string.max_text_length_, TextToSpeech.getMaxSpeechInputLength()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSavesTheChapterClosesWithAPromptAndTheBookReopensThere() throws Exception {
        ReaderActivity reader = openBook(0);
        reader.nextCover.performClick();
        reader.webView.scrollTo(0, 120);
        int shown = InterstitialAd.timesShown;
        // Back goes through the dispatcher, as a system back press would.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
        // A short session ends with the interstitial.
        assertEquals(shown + 1, InterstitialAd.timesShown);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Chapter 2 has zero-based index 1, so its 120 px scroll is stored under
        // LastLocation-il-faro-1.
        assertEquals(120, reader.getSharedPreferences("FamousFiveSharedPref", 0).getInt("LastLocation-il-faro-1", 0));

        ReaderActivity again = openBook(0);
        // Reopening the book returns to the saved chapter, 2 of 3.
        assertEquals("2 / 3", label(again));
        // The power button takes the same way out; after a long session there is no interstitial.
        PremiumManager.Companion.getInstance().settings.setRemoteValue("happy_reading_time", "-1");
        shown = InterstitialAd.timesShown;
        again.turnOffCover.performClick();
        assertTrue(again.isFinishing());
        assertEquals(shown, InterstitialAd.timesShown);
    }

    @Test
    public void theOlderListsOpenTheirBookFromTheAppWhenLeftBeforeTheAdEnds() {
        // Gives the audio list a book, so that position 0 exists in both lists.
        LRBApp.audioBooksManager.books.add(new AudioBook(1, 1, "Il faro", "", "it", "il-faro"));
        for (Fragment older : new Fragment[]{new WrittenFragment(), new AudioFragment()}) {
            // Each older fragment is attached to MainActivity only long enough to be clicked.
            main.getSupportFragmentManager().beginTransaction().add(older, null).commitNow();
            ((ListView) older.getView()).performItemClick(null, 0, 0);
            // The fragment is removed before the looper runs. The InterstitialAd here posts its
            // close callback to the main looper, so the 100 ms idle then delivers that close to a
            // detached fragment.
            main.getSupportFragmentManager().beginTransaction().remove(older).commitNow();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The book must then be started from the application. A start from a context that is
            // not an activity needs FLAG_ACTIVITY_NEW_TASK, and the intent must carry exactly one
            // extra.
            Intent started = shadowOf(LRBApp.getInstance()).getNextStartedActivity();
            assertEquals(1, started.getExtras().size());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void aLongSessionOnEveryThirdStartLaunchesTheReviewFlow() throws Exception {
        PremiumManager.Companion.getInstance().settings.setRemoteValue("happy_reading_time", "-1");
        List<String> events = FirebaseAnalytics.getInstance(main).loggedEvents;
        for (int opens = 1; opens <= 3; opens++) {
            // A start of the app counts one more open.
            main.getSharedPreferences("FamousFiveSharedPref", 0).edit().putInt("AppOpen", opens - 1).commit();
            LRBApp.reviewManager = new LRBReviewManager();
            int launched = ReviewManagerFactory.launchedFlows.size();
            int prompted = Collections.frequency(events, "didPromptAutoReview");
            openBook(0).getOnBackPressedDispatcher().onBackPressed();
            assertEquals(opens == 3 ? launched + 1 : launched, ReviewManagerFactory.launchedFlows.size());
            assertEquals(opens == 3 ? prompted + 1 : prompted, Collections.frequency(events, "didPromptAutoReview"));
        }
        // The review flow is launched with MainActivity, not with the finishing reader.
        assertEquals(main, ReviewManagerFactory.launchedFlows.get(ReviewManagerFactory.launchedFlows.size() - 1));
    }
}
