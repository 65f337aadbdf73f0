package com.o16i.languagereadingbooks.library;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;

import config.ConfigSource;
import config.Configuration;
import config.SettingKeys;

import premium.PremiumManager;
import premium.PremiumState;
import premium.Preferences;
import premium.RatingManager;

import purchase.OfferScreen;

import java.util.HashSet;

/**
 * Hosts the bottom-navigation screens, handles back presses through the rate prompt or exit
 * handler, and registers itself as LRBApp's current activity.
 */
public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public String currentDestinationLabel;
    /**
     * Snapshot of PremiumState.isPremium() taken at construction; onResume compares against it to refresh the menu
     * only when the value changed.
     */
    public boolean wasPremium = PremiumState.isPremium();
    /**
     * True on any destination except navigation_menu; drives whether the premium action is shown.
     */
    public boolean inBookScreen = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /* We create our new OnBackPressedCallBack which will be called when the user
            clicks on the back button within the application.
        */
        this.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Stays 0 when the rate prompt is shown, so showing the prompt never finishes the
                // activity on the same press.
                int status = DEFAULT_INT; // 0 for normal usage, 1 for exiting
                PremiumManager premiumManager = PremiumManager.Companion.getInstance();
                RatingManager ratePrompt = premiumManager.ratingManager;
                Configuration config = premiumManager.settings;
                boolean shouldRate;
                // Decide from the configuration and the stored rate intent whether to ask for a rating.
                if (config.get(SettingKeys.RATE_ON_BACK).booleanValue()) {
                    RatingManager.RateMode rateMode = config.get(SettingKeys.RATE_MODE);
                    shouldRate = true;
                    switch (rateMode) {
                        case VALIDATE_INTENT: {
                            Preferences settings = premiumManager.preferences;
                            // Only a stored "positive" value counts; a missing key falls back to
                            // "" and so suppresses the prompt.
                            shouldRate = "positive".equals(ConfigSource.DefaultImpls.getString(settings, "rate_intent", ""));
                            break;
                        }
                        case ALL:
                            break;
                        case NONE:
                            shouldRate = false;
                            break;
                    }
                } else {
                    shouldRate = false;
                }
                if (shouldRate) {
                    ratePrompt.showRateDialog(MainActivity.this, -1, null, MainActivity.this::finish);
                } else {
                    // Finish only when the exit handler reports that the app may close.
                    status = premiumManager.onMainActivityBackPressed(MainActivity.this) ? 1 : 0;
                } if (status == 1) MainActivity.this.finish();
            }
        });

        BottomNavigationView navView = findViewById(R.id.nav_view);

        int[] topLevelIds = {R.id.navigation_written, R.id.navigation_audio, R.id.navigation_menu};
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        for (int i = 0; i < topLevelIds.length; i++) {
            topLevelDestinations.add(topLevelIds[i]);
        }
        // These three destinations are treated as top level by the action bar configuration.
        AppBarConfiguration topLevelConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).build();

        // Look up the NavController attached to the nav host view or one of its parents.
        View navHostView;
        // From API 28 the platform lookup is used; below it the null check reproduces its failure
        // when the id is not in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            navHostView = ActivityCompat.requireViewById(this, R.id.nav_host_fragment);
        } else {
            navHostView = findViewById(R.id.nav_host_fragment);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // Walks the view and its parents and takes the first attached NavController; Navigation
        // already throws when none is found, so the null check below only repeats that failure.
        NavController navController = Navigation.findNavController(navHostView);
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on " + R.id.nav_host_fragment);
        }
        // Registered before the action bar and bottom bar listeners, so inBookScreen is updated
        // when they run.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                MainActivity.this.inBookScreen = destination.getId() != R.id.navigation_menu;
                invalidateOptionsMenu();
                // Skips the first destination (label still null) and repeats of the same label, so
                // the call only happens on a real screen change.
                if (currentDestinationLabel != null && !currentDestinationLabel.equals(String.valueOf(destination.getLabel()))) {
                    LRBApp.adsManager.startAdIfReady(() -> { });
                }
                currentDestinationLabel = String.valueOf(destination.getLabel());
            }
        });
        // Keeps the action bar title and up button in step with the top-level set.
        NavigationUI.setupActionBarWithNavController(this, navController, topLevelConfiguration);
        // Selecting a tab navigates, and the selected tab follows the destination.
        NavigationUI.setupWithNavController(navView, navController);
        // Let the window draw the system bar backgrounds.
        Window window = this.getWindow();
        // Translucent status must be cleared for the status bar color below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Change the color of the status and navigation bars.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorRichBlack));
        LRBApp.getInstance().currentActivity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.star_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.action_premium) {
            PremiumManager.Companion.getInstance();
            // Opens the premium offer with source "remove_ads_menu"; the item still falls through
            // to the superclass.
            OfferScreen.Companion.start(this, "remove_ads_menu", -1);
        }

       return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem remove_premium = menu.findItem(R.id.action_premium);
        if(null != remove_premium) {
            // Hidden outside book screens and whenever PremiumState.isPremium() is true.
            remove_premium.setVisible((this.inBookScreen && !PremiumState.isPremium()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium state can change while another screen is in front; the menu is rebuilt only on a
        // change.
        if (this.wasPremium != PremiumState.isPremium()) {
            this.wasPremium = PremiumState.isPremium();
            this.invalidateOptionsMenu();
        }

    }

}
