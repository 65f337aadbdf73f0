package tasks;

import com.o16i.languagereadingbooks.library.ui.ReaderActivity;

/**
 * Scrolls the page back to a saved position, unless another chapter is shown by now.
 */
public class RestoreLocationTask implements Runnable {

    private final ReaderActivity activity;
    private final int pagePos;
    private final int chapter;

    public RestoreLocationTask(ReaderActivity activity, int pagePos, int chapter) {
        this.activity = activity;
        this.pagePos = pagePos;
        this.chapter = chapter;
    }

    @Override
    public void run() {
        // The task may run after the reader moved on, and scrolling then would place another
        // chapter at this offset.
        if (activity.currentChapter == chapter) {
            activity.webView.scrollTo(0, pagePos);
        }
    }
}
