/*
 * Runs a cold start from the manifest's launcher intent. The first activity is given one second of
 * looper time, the intent it starts must name MainActivity, and MainActivity is then built and
 * shown with that intent. The bottom bar selects each of three tabs in turn; each list's row count
 * is checked, and writePng renders the screen to a PNG.
 */
package com.o16i.languagereadingbooks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.MainActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host does: the manifest's launcher activity, through LRBApp and the splash,
 * to MainActivity; each tab is opened from the bottom bar and written to target/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    /** Robolectric creates no content provider from the manifest: Picasso's is started as a device would. */
    static void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void startsFromLauncherAndShowsEachTabWithItsList() throws Exception {
        startProviders();
        // getLaunchIntentForPackage reads the launcher activity from the manifest, so the test
        // follows whatever class the manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // One second covers a start posted 1000 ms later, as PHSplashActivity posts it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        assertEquals(R.id.navigation_written, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
        BottomNavigationView navView = main.findViewById(R.id.nav_view);
        // Each row holds a bottom-bar item id, the id of that tab's list view, and the expected
        // row count.
        int[][] tabs = {{R.id.navigation_written, R.id.booksListView, 2}, {R.id.navigation_audio, R.id.audioBooksListView, 2},
                {R.id.navigation_menu, R.id.menuListView, 7}};
        for (int[] tab : tabs) {
            navView.setSelectedItemId(tab[0]);
            // Half a second lets the navigation switch and the new list fill before it is looked
            // up.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            ListView list = main.findViewById(tab[1]);
            assertEquals(tab[2], list.getAdapter().getCount());
            writePng(main, main.getResources().getResourceEntryName(tab[0]));
        }
    }

    /**
     * Measures and lays out the decor view at exactly 1080 by 1920, draws it into a bitmap of that
     * size, and writes target/<name>.png. The target folder must already exist, or
     * FileOutputStream throws.
     */
    static void writePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
