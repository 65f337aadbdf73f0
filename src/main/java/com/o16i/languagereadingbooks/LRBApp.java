/*
 * Sets up app-wide state once when the process starts: onCreate runs initApplication, which
 * records the instance, builds a PhConfiguration from string resources and hands it with
 * MainActivity to PremiumManager, then creates the managers in static fields that adapters and
 * screens read directly. The managers and the instance stay null until onCreate has run, so the
 * static helpers here, getBaseUrl and showProgressDialog, depend on that having happened.
 * showProgressDialog also records its dialog on the shared instance so other code can find and
 * dismiss it.
 */
package com.o16i.languagereadingbooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.o16i.languagereadingbooks.library.MainActivity;
import com.o16i.languagereadingbooks.library.models.PhConfiguration;
import com.o16i.languagereadingbooks.library.models.SimultaneApp;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.managers.AnalyticsManager;
import com.o16i.languagereadingbooks.managers.AudioBooksManager;
import com.o16i.languagereadingbooks.managers.BooksManager;
import com.o16i.languagereadingbooks.managers.FlashcardAppsManager;
import com.o16i.languagereadingbooks.managers.LRBReviewManager;
import com.o16i.languagereadingbooks.managers.TranslateLanguagesManager;

import premium.PremiumManager;

public class LRBApp extends Application {

    /**
     * Set at the start of initApplication; getInstance returns null before the Application's
     * onCreate has run.
     */
    private static LRBApp sharedInstance;

    /**
     * Each manager is created once in initApplication and shared through these static fields
     * rather than through the instance.
     */
    public static BooksManager booksManager;
    public static FlashcardAppsManager flashcardAppsManager;
    public static LRBReviewManager reviewManager;
    public static AnalyticsManager analyticsManager;
    public static TranslateLanguagesManager translateLanguagesManager;
    public static AudioBooksManager audioBooksManager;
    public static AdsManager adsManager;
    public Activity currentActivity;
    /**
     * The dialogs last shown through the app object, kept so that another method can dismiss them.
     */
    public ProgressDialog progressDialog;
    public AlertDialog alertDialog;
    /**
     * Built from four string resources in initApplication.
     */
    public SimultaneApp simultaneApp;
    private PhConfiguration appConfig;

    public LRBApp() {
    }

    public static LRBApp getInstance() { return sharedInstance; }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initApplication();
    }

    private void initApplication() {

        // Stored first so that code running during the rest of initialization can already reach
        // the app through getInstance.
        LRBApp.sharedInstance = this;
        // The debug flag comes from BuildConfig.DEBUG and every other setting is a string
        // resource, so changing ad units, the offer or the links means editing resources, not this
        // code.
        this.appConfig = new PhConfiguration.Builder(BuildConfig.DEBUG)
                .setInterstitialAdUnitId(getString(R.string.admobInterstitialAdUnitId))
                .setBannerAdUnitId(getString(R.string.admobBannerAdUnitId))
                .setNativeAdUnitId(getString(R.string.admobNativeAdUnitId))
                .setRewardedAdUnitId(getString(R.string.admobRewardedAdUnitId))
                .setMainOffer(getString(R.string.ph_main_offer))
                .setSupportEmail(getString(R.string.ph_support_email))
                .setVipSupportEmail(getString(R.string.ph_support_vip_email))
                .setPrivacyPolicyUrl(getString(R.string.ph_privacy_policy))
                .setTermsUrl(getString(R.string.ph_terms_and_conditions))
                .build();
        // PremiumManager receives the finished configuration, so it is initialised only after
        // build() has returned.
        PremiumManager.Companion.init(this, this.appConfig, MainActivity.class);
        this.simultaneApp = new SimultaneApp(getString(R.string.simultane_app_name), getString(R.string.simultane_app_url),
                getString(R.string.simultane_app_icon), getString(R.string.app_language_lrbcode));
        LRBApp.booksManager = new BooksManager();
        LRBApp.flashcardAppsManager = new FlashcardAppsManager();
        LRBApp.reviewManager = new LRBReviewManager();
        LRBApp.analyticsManager = new AnalyticsManager();
        LRBApp.translateLanguagesManager = new TranslateLanguagesManager();
        LRBApp.audioBooksManager = new AudioBooksManager();
        // Initialize Mobile Ads SDK
        MobileAds.initialize(this);
        // Created only after MobileAds.initialize has been called.
        LRBApp.adsManager = new AdsManager();
    }

    public PhConfiguration getAppConfig() { return this.appConfig; }

    /**
     * The audio server that serves each audiobook's list.json and chapters.
     */
    public static String getBaseUrl() { return sharedInstance.getString(R.string.audio_base_url); }

    /**
     * Shows an indeterminate dialog the user cannot dismiss; it is returned and kept in
     * progressDialog, and whoever holds it must dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Replaces any earlier stored dialog without dismissing it.
        sharedInstance.progressDialog = progressDialog;
        return progressDialog;
    }
}
