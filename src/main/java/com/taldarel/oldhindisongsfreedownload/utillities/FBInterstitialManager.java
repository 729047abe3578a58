package com.taldarel.oldhindisongsfreedownload.utillities;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Loads Facebook interstitials; the latest one is shared with every screen through getAd.
 */
public class FBInterstitialManager {
    private static InterstitialAd interstitialAd;
    private Context context;
    private String adUnitId;

    public FBInterstitialManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    /**
     * Builds and loads a new interstitial, which replaces the shared one.
     */
    public void createAd() {
        interstitialAd = new InterstitialAd(context, adUnitId);
        interstitialAd.loadAd();
    }

    public static InterstitialAd getAd() {
        return interstitialAd;
    }
}
