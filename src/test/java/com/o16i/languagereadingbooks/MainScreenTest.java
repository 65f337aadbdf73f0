/*
 * Drives MainActivity under Robolectric to check the menu tab's items and what each starts, the
 * premium toolbar action, the back-press rate prompt, and push notifications. Each test starts the
 * providers and a fresh activity first. PremiumState is set through a static call and shared
 * across tests, so it is turned off again after each one.
 */
package com.o16i.languagereadingbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.MainActivity;
import com.o16i.languagereadingbooks.library.models.LRBMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import premium.PremiumManager;
import premium.PremiumState;
import purchase.OfferScreen;

/**
 * The menu tab, the premium action, the back press on the main screen and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void startApp() {
        // Providers start before setup takes the activity through create, start and resume.
        StartAppTest.startProviders();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void unpaid() {
        // Without this reset, a test that turns premium on would change the menus later tests see.
        PremiumState.setPremium(false);
    }

    /**
     * Selects the menu tab through the bottom navigation, then idles the main looper so the
     * fragment and its list exist before the view is looked up.
     */
    ListView openMenuTab() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_menu);
        ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.menuListView);
    }

    static String title(ListView list, int position) {
        // Each adapter item must be an LRBMenuItem.
        return ((LRBMenuItem) list.getAdapter().getItem(position)).title;
    }

    @Test
    public void menuItemsFollowThePremiumStateAndAreRebuiltOnReturn() {
        ListView list = openMenuTab();
        // Expected order for a non-premium user, with a fixed, non-resource title last.
        String[] titles = {main.getString(R.string.ph_feature_5), main.getString(R.string.customer_support),
                main.getString(R.string.share_this_app), main.getString(R.string.rate_this_app),
                main.getString(R.string.privacy_policy), main.getString(R.string.terms), "Simultane App"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title(list, i));
        }
        PremiumState.setPremium(true);
        // Pausing and resuming rebuilds the menu from the new premium state: six items, with
        // ph_feature_4 first.
        controller.pause().resume();
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.ph_feature_4), title(list, 0));
    }

    Intent click(ListView list, int position) {
        // A null view is enough for performItemClick; each call then takes the next intent from
        // the activity's started-activity queue.
        list.performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachMenuItemDoesItsJob() {
        ListView list = openMenuTab();
        Intent offer = click(list, 0);
        assertEquals(OfferScreen.class.getName(), offer.getComponent().getClassName());
        // The offer screen is told where it was opened from: remove_ads_settings here,
        // remove_ads_menu from the toolbar action.
        assertEquals("remove_ads_settings", offer.getStringExtra("source"));
        assertEquals("mailto:support@example.org", click(list, 1).getDataString());
        Intent share = click(list, 2);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share intent is wrapped in a chooser, and its text ends with the package name.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));
        click(list, 3);
        // The rate item opens a dialog titled like the item, so the intent returned by click is
        // not checked.
        assertEquals(main.getString(R.string.rate_this_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("https://example.org/privacy", click(list, 4).getDataString());
        assertEquals("https://example.org/terms", click(list, 5).getDataString());
        assertEquals(main.getString(R.string.simultane_app_url), click(list, 6).getDataString());

        PremiumState.setPremium(true);
        controller.pause().resume();
        // Once premium, the first item sends mail to a different support address.
        assertEquals("mailto:vip.support@example.org", click(list, 0).getDataString());
    }

    MenuItem premiumAction() {
        // Runs create and then prepare on a fresh RoboMenu, so the item's visibility reflects the
        // current state.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_premium);
    }

    @Test
    public void thePremiumActionShowsOnBookTabsWhileNotPremiumAndOpensTheOffer() {
        MenuItem action = premiumAction();
        assertTrue(action.isVisible());
        main.onOptionsItemSelected(action);
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals("remove_ads_menu", offer.getStringExtra("source"));
        PremiumState.setPremium(true);
        // Premium hides the action; back to non-premium, the menu tab hides it too, because it
        // shows only on book tabs.
        assertFalse(premiumAction().isVisible());
        PremiumState.setPremium(false);
        openMenuTab();
        assertFalse(premiumAction().isVisible());
    }

    /**
     * Sets both remote values and the saved rate intent as given, nulls included, then builds a
     * new activity and presses back.
     */
    MainActivity pressBack(String rateOnBack, String rateMode, String rateIntent) {
        PremiumManager premium = PremiumManager.Companion.getInstance();
        premium.settings.setRemoteValue("rate_on_back", rateOnBack);
        premium.settings.setRemoteValue("rate_mode", rateMode);
        premium.preferences.put("rate_intent", rateIntent);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getOnBackPressedDispatcher().onBackPressed();
        return activity;
    }

    @Test
    public void backShowsTheRatePromptOrExitsAsTheConfigurationSays() {
        // The activity finishes with no prompt in four cases: nothing set, VALIDATE_INTENT with a
        // negative saved intent, mode NONE, or rate_on_back false.
        assertTrue(pressBack(null, null, null).isFinishing());
        assertTrue(pressBack(null, "VALIDATE_INTENT", "negative").isFinishing());
        assertTrue(pressBack(null, "NONE", "positive").isFinishing());
        assertTrue(pressBack("false", "ALL", null).isFinishing());

        // The prompt shows instead of exiting for VALIDATE_INTENT with a positive saved intent,
        // and for rate_on_back true with mode ALL.
        MainActivity prompted = pressBack(null, "VALIDATE_INTENT", "positive");
        assertFalse(prompted.isFinishing());
        prompted = pressBack("true", "ALL", null);
        assertFalse(prompted.isFinishing());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // After the looper runs, the negative button has stored negative and finished the
        // activity.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("negative", PremiumManager.Companion.getInstance().preferences.getRawValue("rate_intent"));
        assertTrue(prompted.isFinishing());
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensMainActivity() {
        Bundle data = new Bundle();
        data.putString("from", "news");
        data.putString("gcm.notification.body", "Un nuovo libro!");
        // The bundle's notification body key gives the message a notification part.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's channel is the manager's first channel, so the service creates that
        // channel before posting.
        assertEquals(notification.getChannelId(), manager.getNotificationChannels().get(0).getId());
        assertEquals("Un nuovo libro!", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // A data-only message has no notification part; it is still posted.
        data.remove("gcm.notification.body");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Index 0 now holds a notification with no content text, which only the data-only message
        // can have posted.
        assertNull(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
    }
}
