/*
 * Plays one video in a PlayerWebView, using the id passed in the "videoId" intent extra, with the
 * action bar hidden. When Global.AdmobActive is "false", a 3D banner fills the adsLayout
 * container. The player's pause and resume follow the activity's own onPause and onResume. The
 * StartAppAd held by the activity has its state saved and restored with the activity.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.ConnectionDetector;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class DailyMotionVideoPlay extends AppCompatActivity {

    private Intent extrasIntent;
    private AdView adView;
    private ConnectionDetector internetCheck;
    private LinearLayout adsLayout;
    private PlayerWebView mVideoView;
    /**
     * Built at field initialisation with the activity as its context; in this class it is used
     * only for saving and restoring instance state.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailymotion_video_activity);
        getSupportActionBar().hide();
        extrasIntent = getIntent();
        mVideoView = findViewById(R.id.dmWebVideoView);
        // The id comes from the "videoId" extra that DailymotionMainActivity.openNewActivity puts
        // on the intent; the player is loaded with it before any ad work is done.
        mVideoView.load(extrasIntent.getStringExtra("videoId"));
        internetCheck = new ConnectionDetector(DailyMotionVideoPlay.this);
        // Only the value "false", in any letter case, adds a banner; any other value leaves the ad
        // container as the layout defines it.
        if (Global.AdmobActive.equalsIgnoreCase("false")) {
            loadStartAppAds();
        }
    }

    private void loadAdmobAds() {
        if (internetCheck.isConnectingToInternet()) {
            adsLayout      = findViewById(R.id.adsLayout);
            adView         = new AdView(this);
            adView.setAdUnitId(getString(R.string.BannerAdUnitId));
            adView.setAdSize(AdSize.SMART_BANNER);
            adsLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.loadAd(adRequest);
        }
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    private void loadStartAppAds(){

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        // Clears whatever the layout placed in the container, so the 3D banner ends up as its only
        // child.
        adsLayout.removeAllViews();
        // Add a 3D banner to the banner container
        adsLayout.addView(new Banner3D(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // Keep the StartApp ad state across activity recreation
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // StartApp state is restored before super, the reverse of the save order in
        // onSaveInstanceState.
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The home (up arrow) item finishes this player; every other item goes to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //After clicking on up arrow
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        // HONEYCOMB is API level 11, so older devices skip the player's pause call; onResume uses
        // the same guard so the two calls stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onPause();
        }
    }

    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mVideoView.onResume();
        }
    }

}
