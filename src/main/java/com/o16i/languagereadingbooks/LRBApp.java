package com.o16i.languagereadingbooks;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.managers.AnalyticsManager;
import com.o16i.languagereadingbooks.managers.AudioBooksManager;
import com.o16i.languagereadingbooks.managers.BooksManager;
import com.o16i.languagereadingbooks.managers.FlashcardAppsManager;
import com.o16i.languagereadingbooks.managers.LRBReviewManager;
import com.o16i.languagereadingbooks.managers.TranslateLanguagesManager;

/**
 * Application subclass that owns the app-wide managers as static fields; they exist only after
 * onCreate has run, so code reading them must run after the application is created.
 */
public class LRBApp extends Application {

    private static LRBApp sharedInstance;

    public static BooksManager booksManager;
    public static FlashcardAppsManager flashcardAppsManager;
    public static LRBReviewManager reviewManager;
    public static AnalyticsManager analyticsManager;
    public static TranslateLanguagesManager translateLanguagesManager;
    public static AudioBooksManager audioBooksManager;
    public static AdsManager adsManager;
    public Activity currentActivity;

    public LRBApp() {
    }

    public static LRBApp getInstance() { return sharedInstance; }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initApplication();
    }

    private void initApplication() {

        // The shared instance is set before any manager is constructed, so a manager constructor
        // that calls getInstance gets this object rather than null.
        LRBApp.sharedInstance = this;
        LRBApp.booksManager = new BooksManager();
        LRBApp.flashcardAppsManager = new FlashcardAppsManager();
        LRBApp.reviewManager = new LRBReviewManager();
        LRBApp.analyticsManager = new AnalyticsManager();
        LRBApp.translateLanguagesManager = new TranslateLanguagesManager();
        LRBApp.audioBooksManager = new AudioBooksManager();
        // Initialize Mobile Ads SDK
        MobileAds.initialize(this);
        LRBApp.adsManager = new AdsManager();
    }

    /**
     * Shows an indeterminate dialog the user cannot dismiss; the caller owns the returned dialog
     * and must dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
