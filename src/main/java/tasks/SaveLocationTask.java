/*
 * Writes one chapter's scroll offset to shared preferences, keyed by the book uid and the chapter
 * number.
 */
package tasks;

import android.content.Context;

import com.o16i.languagereadingbooks.library.ui.ReaderActivity;

/**
 * Saves the scroll position of one chapter of the reader's book under LastLocation-uid-chapter.
 */
public class SaveLocationTask implements Runnable {

    private final ReaderActivity activity;
    private final int chapter;
    private final int pagePos;

    public SaveLocationTask(ReaderActivity activity, int chapter, int pagePos) {
        this.activity = activity;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    @Override
    public void run() {
        // commit writes before returning; for uid b and chapter 2 the key is LastLocation-b-2, so
        // each chapter keeps its own offset.
        activity.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE).edit()
                .putInt("LastLocation-" + activity.book.bookUid + "-" + chapter, pagePos).commit();
    }
}
