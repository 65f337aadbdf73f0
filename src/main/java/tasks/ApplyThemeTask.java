/*
 * Recolours the reader from its nightMode flag: three colours are picked once, and the bar and
 * text colours swap roles between night and day.
 */
package tasks;

import androidx.core.content.ContextCompat;

import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.ui.ReaderActivity;

/**
 * Gives the reader's bars, page and page text the night or day colours of its nightMode.
 */
public class ApplyThemeTask implements Runnable {

    private final ReaderActivity activity;

    public ApplyThemeTask(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean night = activity.nightMode;
        int page = ContextCompat.getColor(activity, night ? R.color.black : R.color.yello_paper);
        int bars = ContextCompat.getColor(activity, night ? R.color.colorRichBlack : R.color.colorBabyPowder);
        // Text takes the other mode's bar colour, so labels stay readable on the bars in either
        // mode.
        int text = ContextCompat.getColor(activity, night ? R.color.colorBabyPowder : R.color.colorRichBlack);
        activity.headerView.setBackgroundColor(bars);
        activity.footerView.setBackgroundColor(bars);
        activity.bookNameView.setTextColor(text);
        activity.chapterLabel.setTextColor(text);
        // Without a web view, only the bars and labels are recoloured.
        if (activity.webView != null) {
            activity.webView.setBackgroundColor(page);
            // The script changes only the document loaded now, so a page loaded later does not
            // keep this colour.
            activity.webView.evaluateJavascript("document.body.style.webkitTextFillColor = '"
                    + (night ? "#f3f3f3" : "#1e272e") + "'", null);
        }
    }
}
