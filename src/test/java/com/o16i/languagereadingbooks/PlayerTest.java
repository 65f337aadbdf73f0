/*
 * Drives the audio tab and PlayerActivity under Robolectric, with a local AudioServer on port 8089
 * serving chapter lists and audio files from a folder. Books are opened by clicking a list row,
 * which goes through the interstitial, and PlayerActivity is then built from the captured intent.
 * ExoPlayer runs on its own threads, so waitFor alternates short sleeps with one-millisecond steps
 * of the main looper. Player, managers and preferences are shared singletons, so state can carry
 * from one activity to the next.
 */
package com.o16i.languagereadingbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.MainActivity;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.ui.PlayerActivity;
import com.o16i.languagereadingbooks.library.ui.audio.AudioFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import audioserver.AudioServer;
import premium.PremiumManager;

/**
 * Listening from the audio tab, with the audio server stand-in serving stubs/audio-data.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    AudioServer server;
    MainActivity main;

    @Before
    public void startApp() throws Exception {
        StartAppTest.startProviders();
        // Started before each test and stopped after it, so port 8089 is free again for the next
        // test.
        server = new AudioServer(8089, new File("stubs/audio-data")).start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * After 5000 rounds, about ten seconds of sleeping and five of looper time, the final
     * assertion fails.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Small steps of the clock: ExoPlayer plays a short chapter through in a few of its own steps.
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    ListView openAudioTab() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_audio);
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.audioBooksListView);
    }

    /**
     * The click runs the ad callback, which starts the player; Robolectric only records that
     * intent, so the test builds PlayerActivity from it.
     */
    PlayerActivity openAudioBook(ListView list, int position) {
        list.performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    static AlertDialog latestDialog() {
        // The cast assumes the latest dialog shown is an AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static SimpleExoPlayer exoPlayer() {
        return LRBApp.audioBooksManager.mediaPlayer.exoPlayer;
    }

    @Test
    public void audioTabListsTheRemoteSettingWhenItIsJsonElseTheBundledList() {
        // A JSON object with a data array replaces the bundled list; this one holds a single book.
        PremiumManager.Companion.getInstance().settings.setRemoteValue("audio_books",
                "{\"data\":[{\"book_id\":5,\"language_id\":7,\"book_name\":\"Remoto\",\"book_cover_image\":\"file:///android_asset/books/il-faro.png\","
                        + "\"language_short_name\":\"it\",\"folder_name\":\"il-faro\"}]}");
        ListView list = openAudioTab();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Remoto", ((AudioBook) list.getAdapter().getItem(0)).title);

        // Neither plain text, nor an array, nor an object without "data" is the list.
        for (String other : new String[]{"not json", "[1]", "{\"books\":[]}"}) {
            // Clearing first shows that loadAudioBooks refills the two bundled books rather than
            // keeping the old ones.
            LRBApp.audioBooksManager.books.clear();
            PremiumManager.Companion.getInstance().settings.setRemoteValue("audio_books", other);
            ((AudioFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment()).loadAudioBooks();
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Il faro", LRBApp.audioBooksManager.books.get(0).title);
        }
        // The list follows a change of the books it is told of.
        LRBApp.audioBooksManager.books.remove(1);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        assertEquals(1, list.getCount());
    }

    @Test
    public void anEmptyOrBrokenListShowsTheErrorDialogAndRetryLoadsAgain() {
        // An empty data array fails, so opening the tab already shows the error dialog.
        PremiumManager.Companion.getInstance().settings.setRemoteValue("audio_books", "{\"data\":[]}");
        ListView list = openAudioTab();
        // Retry first gets a book whose id is not a number, which fails again; then null, which
        // loads the two bundled books.
        for (String next : new String[]{"{\"data\":[{\"book_id\":\"x\"}]}", null}) {
            AlertDialog dialog = latestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(main.getString(R.string.error_message), shadowOf(dialog).getMessage().toString());
            // The progress dialog is dismissed before the error shows.
            assertFalse(LRBApp.getInstance().progressDialog.isShowing());
            PremiumManager.Companion.getInstance().settings.setRemoteValue("audio_books", next);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void tappingAnAudiobookShowsTheInterstitialThenThePlayerPreparesItsFirstChapter() throws Exception {
        ListView list = openAudioTab();
        // timesShown is a static counter, so the test compares it with its value before the click.
        int shown = InterstitialAd.timesShown;
        PlayerActivity player = openAudioBook(list, 0);
        assertEquals(shown + 1, InterstitialAd.timesShown);
        assertEquals("Il faro", player.getSupportActionBar().getTitle().toString());
        waitFor(() -> player.currentChapter != null);
        assertEquals(3, player.chapterListView.getAdapter().getCount());
        // With no saved chapter, the first one, id 11, is prepared but not played.
        assertEquals(11, (int) player.currentChapter.chapterId);
        assertTrue(player.playPauseView.isEnabled());
        assertEquals("http://localhost:8089/il-faro/capitolo1.wav", LRBApp.audioBooksManager.mediaPlayer.currentUri);
        assertFalse(exoPlayer().getPlayWhenReady());
    }

    @Test
    public void aFailedFetchShowsTheErrorDialogAndRetryFetchesAgain() throws Exception {
        // With the server down, the chapter fetch fails and ChaptersCallback shows its error
        // dialog.
        server.stop();
        File broken = new File("target/audio-broken/il-faro");
        broken.mkdirs();
        java.nio.file.Files.write(new File(broken, "list.json").toPath(), "not json".getBytes());
        PlayerActivity player = openAudioBook(openAudioTab(), 0);
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        // The list that is not JSON fails the same way.
        server = new AudioServer(8089, broken.getParentFile()).start();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog first = latestDialog();
        // onFailure builds a new dialog each time, so the failed retry must show one that differs
        // from the first.
        waitFor(() -> latestDialog() != first && latestDialog().isShowing());
        server.stop();
        // On the real data folder, the second retry, a clone of the failed call, succeeds.
        server = new AudioServer(8089, new File("stubs/audio-data")).start();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> player.currentChapter != null);
        assertEquals(3, player.chapters.size());
    }

    static int savedInt(String key) {
        // -1 marks a key that was never written.
        return LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", 0).getInt(key, -1);
    }

    static int iconOf(PlayerActivity player) {
        // The drawable's source resource tells the play icon from the pause icon.
        return shadowOf(player.playImageView.getDrawable()).getCreatedFromResId();
    }

    PlayerActivity openPreparedBook() throws InterruptedException {
        PlayerActivity player = openAudioBook(openAudioTab(), 0);
        // Waits for ExoPlayer to buffer the prepared chapter, so timing assertions start from a
        // known state.
        waitFor(() -> player.currentChapter != null && exoPlayer().getPlaybackState() == Player.STATE_READY);
        return player;
    }

    @Test
    public void playPauseAndTheTimeFollowThePlayerToTheEndOfTheChapter() throws Exception {
        PlayerActivity player = openPreparedBook();
        player.playPauseView.performClick();
        assertEquals(R.mipmap.ic_pause, iconOf(player));
        waitFor(() -> exoPlayer().isPlaying());
        player.playPauseView.performClick();
        assertFalse(exoPlayer().getPlayWhenReady());
        assertEquals(R.mipmap.ic_play_arrow, iconOf(player));
        long position = exoPlayer().getCurrentPosition();
        // Pausing saves the position as LastSecond-1-11, for book 1 and chapter 11; at position 0
        // nothing is expected to be saved, so it reads back as -1.
        assertEquals(position < 1 ? -1 : position, savedInt("LastSecond-1-11"));

        player.playPauseView.performClick();
        // Every second the bar and the time follow; at the end the chapter stops and rewinds.
        waitFor(() -> player.timeText.getText().toString().equals("00:00:00 / 00:00:02") && !exoPlayer().getPlayWhenReady());
        // The bar's maximum is the duration in milliseconds, 2000 here, while the text counts
        // whole seconds.
        assertEquals(2000, player.seekBar.getMax());
        // Ending the chapter sets its saved position back to 0.
        assertEquals(0, savedInt("LastSecond-1-11"));
        assertEquals(R.mipmap.ic_play_arrow, iconOf(player));
    }

    @Test
    public void chaptersArePlayedFromTheListAndWithPreviousAndNextWithinTheBook() throws Exception {
        PlayerActivity player = openPreparedBook();
        // Backward on the first chapter stays on it; forward moves to id 12 and plays it.
        player.backwardView.performClick();
        assertEquals(11, (int) player.currentChapter.chapterId);
        player.forwardView.performClick();
        assertEquals(12, (int) player.currentChapter.chapterId);
        assertEquals("http://localhost:8089/il-faro/capitolo2.wav", LRBApp.audioBooksManager.mediaPlayer.currentUri);
        assertTrue(exoPlayer().getPlayWhenReady());
        // The chosen chapter is saved per book, here under LastChapter-1.
        assertEquals(12, savedInt("LastChapter-1"));
        // Playing from a new position while playing goes on playing.
        waitFor(() -> exoPlayer().isPlaying());
        // play(500) jumps to half a second while already playing.
        LRBApp.audioBooksManager.mediaPlayer.play(500);
        waitFor(() -> exoPlayer().isPlaying());
        player.chapterListView.performItemClick(null, 2, 0);
        assertEquals(13, (int) player.currentChapter.chapterId);
        // Forward on the last chapter, id 13, stays there; backward then plays chapter 2.
        player.forwardView.performClick();
        assertEquals(13, (int) player.currentChapter.chapterId);
        player.backwardView.performClick();
        assertEquals("http://localhost:8089/il-faro/capitolo2.wav", LRBApp.audioBooksManager.mediaPlayer.currentUri);
    }

    @Test
    public void theSeekBarMovesThePosition() throws Exception {
        PlayerActivity player = openPreparedBook();
        waitFor(() -> player.seekBar.getMax() == 2000);
        // A down event through the bar starts the drag; the progress is then set and onTouch is
        // called directly with move and up.
        player.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        player.seekBar.setProgress(1500);
        player.onTouch(player.seekBar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
        // 1500 ms shows as 00:00:01, because the text cuts to whole seconds.
        assertEquals("00:00:01 / 00:00:02", player.timeText.getText().toString());
        player.onTouch(player.seekBar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(exoPlayer().getPlayWhenReady());
        // Releasing seeks to the bar's progress and plays.
        assertTrue(exoPlayer().getCurrentPosition() >= 1500);
    }

    @Test
    public void theSpeedDialogSavesAndLabelsTheChoiceAndPlaybackGoesOn() throws Exception {
        PlayerActivity player = openPreparedBook();
        assertEquals(main.getString(R.string.Medium), player.speedText.getText().toString());
        player.speedText.performClick();
        // The picker is the first child of the dialog's view and holds three values, 0 to 2.
        NumberPicker picker = (NumberPicker) ((ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        assertEquals(3, picker.getMaxValue() + 1);
        picker.setValue(2);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Value 2 gives 1.25, saved under PlaybackSpeed and applied to ExoPlayer.
        assertEquals(1.25f, LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", 0).getFloat("PlaybackSpeed", 0), 0);
        assertEquals(1.25f, exoPlayer().getPlaybackParameters().speed, 0);
        assertEquals(main.getString(R.string.Fast), player.speedText.getText().toString());
        assertTrue(exoPlayer().getPlayWhenReady());

        player.speedText.performClick();
        picker = (NumberPicker) ((ViewGroup) shadowOf(latestDialog()).getView()).getChildAt(0);
        picker.setValue(0);
        // Cancel keeps the Fast label even though the picker was moved to 0.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.Fast), player.speedText.getText().toString());
        // The picker opens on Slow.
        player.speedText.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // OK without moving the picker confirms value 0: Slow and 0.75.
        assertEquals(main.getString(R.string.Slow), player.speedText.getText().toString());
        assertEquals(0.75f, exoPlayer().getPlaybackParameters().speed, 0);
    }

    @Test
    public void theSavedChapterAndPositionAreRestoredAndReopeningKeepsPlaying() throws Exception {
        // Seeding chapter 12 at 1000 ms makes the player restore and prepare there instead of
        // chapter 11.
        LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", 0).edit()
                .putInt("LastChapter-1", 12).putInt("LastSecond-1-12", 1000).commit();
        PlayerActivity player = openPreparedBook();
        assertEquals(12, (int) player.currentChapter.chapterId);
        assertEquals(1000, exoPlayer().getCurrentPosition());
        player.playPauseView.performClick();
        waitFor(() -> exoPlayer().isPlaying());

        // A second PlayerActivity for the same intent finds the shared player still playing
        // chapter 12, so it shows pause and play goes on.
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get();
        assertEquals(12, (int) again.currentChapter.chapterId);
        assertEquals(R.mipmap.ic_pause, iconOf(again));
        assertTrue(again.playPauseView.isEnabled());
        assertTrue(exoPlayer().getPlayWhenReady());
    }

    @Test
    public void backAndTheHomeArrowCloseWithTheListeningPrompt() throws Exception {
        PlayerActivity player = openPreparedBook();
        int shown = InterstitialAd.timesShown;
        // Back finishes the activity at once.
        player.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(player.isFinishing());
        // A short session ends with the interstitial, a long one without.
        assertEquals(shown + 1, InterstitialAd.timesShown);
        // Runs the work the back press posted before a new player is built.
        ShadowLooper.idleMainLooper();

        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup().get();
        // With happy_listening_time at -1, closing shows no further interstitial.
        PremiumManager.Companion.getInstance().settings.setRemoteValue("happy_listening_time", "-1");
        // The home arrow is handled like back, and the call returns true.
        assertTrue(again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(again.isFinishing());
        assertEquals(shown + 1, InterstitialAd.timesShown);
    }
}
