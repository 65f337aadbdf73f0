/*
 * Sets the reader's speech engine language once initialisation succeeds.
 */
package tasks;

import android.speech.tts.TextToSpeech;

import com.o16i.languagereadingbooks.library.ui.ReaderActivity;
import com.o16i.languagereadingbooks.managers.LRBGlobals;

import java.util.Locale;

/**
 * Once the speech engine is ready, it speaks the book's language.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {

    private final ReaderActivity activity;

    public TtsInitListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // A failed init, or a reader whose tts is null, changes nothing.
        if (status == TextToSpeech.SUCCESS && activity.tts != null) {
            // The code comes from LRBGlobals, which BooksTest expects to give it.
            activity.tts.setLanguage(new Locale(LRBGlobals.getAppsTranslateLanguage()));
        }
    }
}
