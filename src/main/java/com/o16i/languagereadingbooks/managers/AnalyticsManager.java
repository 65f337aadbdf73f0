/*
 * Sends Firebase Analytics events for user actions in the app. One FirebaseAnalytics instance is
 * taken from the application context when the manager is built. Every track method then builds a
 * fresh Bundle, tags it with the app's language converted through FlashcardAppsManager, and logs
 * it under a fixed event name. The methods share no other state, so they can be called in any
 * order and any number of times.
 */
package com.o16i.languagereadingbooks.managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;

public class AnalyticsManager {

    //PROPERTIES
    private FirebaseAnalytics mFirebaseAnalytics;

    //INIT
    public AnalyticsManager () {
        // Obtain the FirebaseAnalytics instance.
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(LRBApp.getInstance().getApplicationContext());
    }

    //FLASHCARDS OPENED
    public void trackFlashcardsOpened () {
        // The language tag comes from the app_language_lrbcode string resource and is converted on
        // each call, so every event of this class carries the same fromAppLanguage value.
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        this.mFirebaseAnalytics.logEvent("FlashcardsOpened", params);
    }

    //FLASHCARD CLICKED
    public void trackFlashcardClicked (String title) {
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        // The title is passed through as given; this is the only event here with a parameter
        // beyond the language.
        params.putString("title", title);
        this.mFirebaseAnalytics.logEvent("FlashcardClicked", params);
    }


    public void trackShareClick () {
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        this.mFirebaseAnalytics.logEvent("didClickShare", params);
    }

    public void trackContactClick () {
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        this.mFirebaseAnalytics.logEvent("didClickContact", params);
    }

    public void trackWriteReviewClick () {
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        this.mFirebaseAnalytics.logEvent("didClickWriteReview", params);
    }

    public void trackAutoReviewPrompted () {
        Bundle params = new Bundle();
        params.putString("fromAppLanguage", FlashcardAppsManager.convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode)));
        this.mFirebaseAnalytics.logEvent("didPromptAutoReview", params);
    }
}
