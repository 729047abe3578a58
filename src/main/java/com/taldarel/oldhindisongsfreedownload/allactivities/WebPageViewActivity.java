/*
 * Shows the web page whose address arrives as the "webUrl" intent extra, and wraps it in ads.
 * onCreate loads the page and starts preloading one interstitial network, chosen by the Global
 * flags with Admob checked before Facebook. onResume builds a single banner the first time a
 * connection is present. MyBrowser watches every page start and, for any address other than the
 * starting one, asks the chosen network for an interstitial, falling back to StartApp when neither
 * flag is "true". Interstitials are shown only on every AdmobLimit-th navigation, counted in the
 * shared static Global.AdmobCount. The back key walks the WebView history before closing the
 * screen.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.ConnectionDetector;
import com.taldarel.oldhindisongsfreedownload.utillities.FBInterstitialManager;
import com.taldarel.oldhindisongsfreedownload.utillities.FullPageAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class WebPageViewActivity extends AppCompatActivity {

    private String webUrl;
    private WebView webView;
    private ConnectionDetector internetCheck;
    private com.facebook.ads.AdView fbAdView;
    private FBInterstitialManager fbInterstitialManager = null;
    /**
     * Used only by MyBrowser, as the fallback when both Global ad flags are off; it is built with
     * this activity as its context.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    /*
    Admob
     */
    private FullPageAd fullPageAd = null;
    /**
     * Wired to the Admob interstitial once, in loadAdmobAds; a failed load calls loadAdmobAds
     * again, which starts another load on the same FullPageAd.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdFailedToLoad(int errorcode) {
            loadAdmobAds();

        }

        @Override
        public void onAdLoaded() {

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBar))); // set the background of action bar color
        actionBar.setDisplayHomeAsUpEnabled(true);


        webUrl = getIntent().getStringExtra("webUrl");
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


        webView.loadUrl(webUrl);


        internetCheck = new ConnectionDetector(this);


        if (Global.AdmobActive.equalsIgnoreCase("true")) {
            loadAdmobAds();
        } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
            loadFacebookAds();
        }


    }


    /**
     * Expects fullPageAd to exist, which holds when Global.AdmobActive was "true" in onCreate,
     * since MyBrowser only calls this under that same flag. With AdmobCount 3 and AdmobLimit 3,
     * the first link resets the count to 1 and shows the ad if it is loaded; the next two links
     * raise it to 2 and 3; the fourth shows again.
     */
    public void displayInterstitial() {

        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;
            // When the ad is not loaded yet, this turn is still used up, because the count was
            // already reset to 1.
            if (fullPageAd.interstitialAd.isLoaded()) {
                fullPageAd.interstitialAd.show();
            }
        } else {
            Global.AdmobCount += 1;
        }

    }

    /**
     * Follows the same every-AdmobLimit-th rule as displayInterstitial and shares
     * Global.AdmobCount with it, so the counter is the same whichever network is active.
     */
    public void displayFBInterstitial() {
        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;

            // The ad comes from a static getter on FBInterstitialManager, so it may be null if no
            // ad has been created yet; the null check below covers that.
            InterstitialAd ad = FBInterstitialManager.getAd();


            if (ad != null && ad.isAdLoaded()) {
                ad.show();
                // Once the ad is shown, both dismissal and error call loadFacebookAds, so a fresh
                // ad is created for the next turn.
                ad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        loadFacebookAds();
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        loadFacebookAds();

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            }
        } else {
            Global.AdmobCount += 1;
        }

    }


    /**
     * Creates the manager lazily with the Facebook interstitial unit id from resources, then asks
     * it for a new ad on every call.
     */
    private void loadFacebookAds() {
        if (fbInterstitialManager == null) {
            fbInterstitialManager = new FBInterstitialManager(this, getString(R.string.FacebookInterstialAdUnitId));
            fbInterstitialManager.createAd();
        } else {
            fbInterstitialManager.createAd();
        }
    }

    /**
     * Builds the FullPageAd and attaches adListener only on the first call; later calls just start
     * another load, so the listener is never added twice.
     */
    private void loadAdmobAds() {
        if (fullPageAd == null) {
            fullPageAd = new FullPageAd(this, getString(R.string.InterstialAdUnitId));
            fullPageAd.interstitialAd.setAdListener(adListener);
            fullPageAd.StartLoadingAds();
        } else {
            fullPageAd.StartLoadingAds();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true in both branches, so the default handling runs
        // only for other keys.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decides on each page start whether to show an interstitial.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The comparison ignores case and is exact otherwise, so a redirect from webUrl to any
            // other address counts as a followed link and can trigger an ad.
            if (url.equalsIgnoreCase(webUrl)) {
                // do nothing load web url in web page
            } else {
                // on click of any link in web page show advertisement
                if (Global.AdmobActive.equalsIgnoreCase("true")) {
                    displayInterstitial();
                } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
                    displayFBInterstitial();
                } else {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                    });
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is built on the first resume with a connection; later resumes keep it.
        if (adsLayout == null && internetCheck.isConnectingToInternet()) {
            adsLayout = findViewById(R.id.adsLayout);

            if (Global.AdmobActive.equalsIgnoreCase("true")) {
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BannerAdUnitId));
                adView.setAdSize(AdSize.SMART_BANNER);
                adsLayout.addView(adView);

                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
                adView.loadAd(request);
            } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
                // The Audience Network SDK is initialized right before the banner is created.
                AudienceNetworkAds.initialize(this);
                fbAdView = new com.facebook.ads.AdView(this, getString(R.string.FacebookBannerAdUnitId), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adsLayout.addView(fbAdView);
                fbAdView.loadAd();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The banners are destroyed here; the interstitials are left as they are.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Doubles as the marker that the banner has been built; it stays null until a resume happens
     * with a connection.
     */
    private LinearLayout adsLayout;
    private AdView adView;


    public int clickedPosition = -1;
}
