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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.o16i.languagereadingbooks.italian.R;

import core.Globals;

import d1.b0_2;
import d1.c0_2;
import d1.s_2;

import ge.g_2;
import ge.h_2;
import ge.k_2;
import ge.v_2;

import se.q_2;

import wf.i_2;
import wf.p_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Hosts the bottom-navigation screens, handles back presses through the rate prompt or exit
 * handler, and registers itself in Globals.app.mainActivity.
 */
public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public String currentDestinationLabel;
    /**
     * Snapshot of h_2.d() taken at construction; onResume compares against it to refresh the menu
     * only when the value changed.
     */
    public boolean wasPremium = h_2.d();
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
                k_2 app = k_2.a_2.a();
                q_2 ratePrompt = app.m;
                ie.b_2 config = ratePrompt.a;
                boolean shouldRate;
                // Decide from the configuration and the stored rate intent whether to ask for a rating.
                if (config.g(ie.b_2.C).booleanValue()) {
                    q_2.b_2 rateMode = config.f(ie.b_2.w);
                    shouldRate = true;
                    switch (rateMode) {
                        case VALIDATE_INTENT: {
                            g_2 settings = ratePrompt.b;
                            // Only a stored "positive" value counts; a missing key falls back to
                            // "" and so suppresses the prompt.
                            shouldRate = "positive".equals(ie.a_2.a_3.b(settings, "rate_intent", ""));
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
                    v_2 rateListener = new v_2(MainActivity.this, app);
                    q_2.d(MainActivity.this, rateListener);
                } else {
                    // Finish only when the exit handler reports that the app may close.
                    status = app.j.k(MainActivity.this) ? 1 : 0;
                } if (status == 1) MainActivity.this.finish();
            }
        });

        BottomNavigationView navView = findViewById(R.id.nav_view);

        int[] topLevelIds = {R.id.navigation_written, R.id.navigation_audio, R.id.navigation_menu};
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        // Bound 3 matches the length of topLevelIds; adding an id requires raising it.
        for (int i = 0; i < 3; i++) {
            topLevelDestinations.add(topLevelIds[i]);
        }
        // These three destinations are treated as top level by the action bar configuration.
        g1.b_2 topLevelConfiguration = new g1.b_2(topLevelDestinations);

        // Look up the NavController attached to the nav host view or one of its parents.
        View navHostView;
        // From API 28 the platform lookup is used; below it the null check reproduces its failure
        // when the id is not in the layout.
        if (Build.VERSION.SDK_INT >= 28) {
            navHostView = (View) a0.b_2.d_2.a(this, R.id.nav_host_fragment);
        } else {
            navHostView = findViewById(R.id.nav_host_fragment);
            if (navHostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // Walks the view and its parents and takes the first attached NavController; null means
        // none was found.
        d1.h_2 navController = (d1.h_2) p_2.C(p_2.F(i_2.x(navHostView, b0_2.d), c0_2.d));
        if (navController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131362398");
        }
        // Registered before the action bar and bottom bar listeners, so inBookScreen is updated
        // when they run.
        navController.b(new d1.h_2.b_2() {
            @Override
            public void a(d1.h_2 controller, s_2 destination, Bundle arguments) {
                MainActivity.this.inBookScreen = destination.j != R.id.navigation_menu;
                invalidateOptionsMenu();
                // Skips the first destination (label still null) and repeats of the same label, so
                // the call only happens on a real screen change.
                if (currentDestinationLabel != null && !currentDestinationLabel.equals(destination.h())) {
                    k_2.a_2.a().l(MainActivity.this, null, false, true);
                }
                currentDestinationLabel = destination.h();
            }
        });
        // Keeps the action bar title and up button in step with the top-level set.
        navController.b(new g1.a_2(this, topLevelConfiguration));
        g1.c_2 bottomSelectListener = new g1.c_2(navController);
        navView.setOnItemSelectedListener(bottomSelectListener);
        // Weak reference lets the listener avoid holding the bottom bar alive past the activity.
        WeakReference<NavigationBarView> bottomNavigationViewWeakReference = new WeakReference<>(navView);
        g1.d_2 viewRefListener = new g1.d_2(bottomNavigationViewWeakReference, navController);
        navController.b(viewRefListener);
        // Let the window draw the system bar backgrounds.
        Window window = this.getWindow();
        // Translucent status must be cleared for the status bar color below to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Change the color of the status and navigation bars.
        window.setStatusBarColor(b0.a_2.b(this, R.color.colorRichBlack));
        window.setNavigationBarColor(b0.a_2.b(this, R.color.colorRichBlack));
        Globals.app.mainActivity = this;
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
            k_2.a_2.a();
            // Opens the premium offer with source "remove_ads_menu"; the item still falls through
            // to the superclass.
            te.c_2.a_2.a(this, "remove_ads_menu", -1);
        }

       return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem remove_premium = menu.findItem(R.id.action_premium);
        if(null != remove_premium) {
            // Hidden outside book screens and whenever h_2.d() is true.
            remove_premium.setVisible((this.inBookScreen && !h_2.d()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Premium state can change while another screen is in front; the menu is rebuilt only on a
        // change.
        if (this.wasPremium != h_2.d()) {
            this.wasPremium = h_2.d();
            this.invalidateOptionsMenu();
        }

    }

}
