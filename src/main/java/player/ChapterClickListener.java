/*
 * Hands a tapped chapter row to the player activity, which plays that chapter.
 */
package player;

import android.view.View;
import android.widget.AdapterView;

import com.o16i.languagereadingbooks.library.ui.PlayerActivity;

/**
 * Plays the tapped chapter.
 */
public class ChapterClickListener implements AdapterView.OnItemClickListener {

    private final PlayerActivity activity;

    public ChapterClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the activity's chapters list directly, so the list view must
        // show that list in the same order.
        activity.playChapter(activity.chapters.get(position));
    }
}
