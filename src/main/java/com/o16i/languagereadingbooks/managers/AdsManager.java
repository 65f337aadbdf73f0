package com.o16i.languagereadingbooks.managers;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;

/**
 * Wraps a single interstitial ad; each caller-supplied block runs exactly once per startAdIfReady
 * call, whether an ad is shown or not.
 */
public class AdsManager {

    //PROPERTIES
    private InterstitialAd interstitialAd;
    private Boolean canShowAds = Boolean.valueOf(true);

    //INIT
    public AdsManager () {
        this.loadInterstitialAd();
    }

    //LOAD INTERSTITIAL
    public void loadInterstitialAd () {
        this.interstitialAd = new InterstitialAd(LRBApp.getInstance());
        this.interstitialAd.setAdUnitId(LRBApp.getInstance().getResources().getString(R.string.admobInterstitialAdUnitId));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    private void reloadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    //START AD
    public void startAdIfReady (AdsFinishedBlock finishedBlock) {
        // When ads are disabled the block runs immediately on the calling thread, before this
        // method returns.
        if (!canShowAds) {
            finishedBlock.doAfterAdsJob();
            return;
        }

        if (interstitialAd.isLoaded()) {
            // The listener is replaced on every show, so only the latest finishedBlock is called
            // when the ad closes.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    finishedBlock.doAfterAdsJob();
                    // Reloading after close prepares the next interstitial; without it isLoaded
                    // stays false and later calls always skip the ad.
                    reloadInterstitial();
                }
            });
            interstitialAd.show();
        }
        else {
            // No ad ready: continue straight away rather than waiting for a load.
            finishedBlock.doAfterAdsJob();
        }
    }

    //END OF A SESSION
    /**
     * A long reading or listening session asks for a review; a short one shows an interstitial.
     */
    public static void onHappyListening(Activity activity) {
        LRBApp.reviewManager.checkIfReadyForReview();
    }
    public static void onShortListening(Activity activity) {
        LRBApp.adsManager.startAdIfReady(() -> { });
    }

    //INTERFACES
    public interface AdsFinishedBlock {
        public abstract void doAfterAdsJob ();
    }

}
