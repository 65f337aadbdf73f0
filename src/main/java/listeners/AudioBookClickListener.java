package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.ui.PlayerActivity;
import com.o16i.languagereadingbooks.library.ui.audio.AudioFragment;

/**
 * Opens the tapped audiobook in the player once the interstitial, if one is ready, has closed.
 */
public class AudioBookClickListener implements AdapterView.OnItemClickListener {

    private final AudioFragment fragment;

    public AudioBookClickListener(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The book is taken before the ad shows, so the player gets the tapped book even if the
        // list changes while the ad is up.
        final AudioBook book = LRBApp.audioBooksManager.books.get(position);
        LRBApp.adsManager.startAdIfReady(() -> {
            // The fragment may have been detached while the ad was shown.
            if (fragment.isAdded()) {
                // requireContext throws on a detached fragment, and the isAdded check keeps this
                // from running then.
                Intent intent = new Intent(fragment.requireContext(), PlayerActivity.class);
                intent.putExtra("audiobook", book);
                fragment.startActivity(intent);
            }
        });
    }
}
