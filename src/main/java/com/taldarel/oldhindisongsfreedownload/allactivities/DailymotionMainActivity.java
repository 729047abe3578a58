/*
 * Shows a list of Dailymotion videos, fetched either from a playlist or from a keyword search
 * depending on the intent extras, and opens the tapped video in DailyMotionVideoPlay. onCreate
 * builds the first page URL and runs GetVideoListing, an AsyncTask that calls DailymotionSearch
 * off the UI thread and then appends the results to videoList, which backs the adapter. onScroll
 * requests later pages unless LimitActivate is "true". It uses the loading flag and nextPageToken
 * to decide whether another request is allowed. A tap records clickedPosition and may show an
 * interstitial from the ad network that Global selects; openNewActivity runs once the ad closes or
 * is skipped.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.adapters.VideoListingAdapter;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.model.Video;
import com.taldarel.oldhindisongsfreedownload.model.VideoList;
import com.taldarel.oldhindisongsfreedownload.utillities.ConnectionDetector;
import com.taldarel.oldhindisongsfreedownload.utillities.FBInterstitialManager;
import com.taldarel.oldhindisongsfreedownload.utillities.FullPageAd;
import com.taldarel.oldhindisongsfreedownload.utillities.ServerUtillities;
import com.taldarel.oldhindisongsfreedownload.utillities.Utillities;
import com.taldarel.oldhindisongsfreedownload.webservice.DailymotionSearch;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class DailymotionMainActivity extends AppCompatActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Holds the latest task only; every page request builds a new GetVideoListing, because an
     * AsyncTask instance can execute just once.
     */
    private GetVideoListing getListingTask;
    private ListView videosLV;
    private VideoListingAdapter listingAdapter;
    private String apiCallUrl;
    /**
     * nextPageToken stays null until a page has loaded. It decides whether the progress dialog is
     * shown and whether a failure gives a toast or the retry dialog. A null or empty value stops
     * paging.
     */
    private String nextPageToken, IsPlayList, LimitCount, PlayListCode;
    private ArrayList<Video> videoList;
    /**
     * True from the moment onScroll schedules a page until onPostExecute runs, so repeated scroll
     * callbacks cannot request the same page twice.
     */
    private boolean loading = false;
    /**
     * Page number, starting at 1, that is put into the URL; after each load it is overwritten with
     * the page the response reports.
     */
    private int currentPage = 1;
    /**
     * Sent as the "limit" query value; only search mode with LimitActivate "true" replaces it with
     * the LimitCount extra.
     */
    private String maxRecords = "100";
    private String searchText = "";
    private AdView adView;
    private Intent extrasIntent;
    private TextView shortDescTv;
    private LinearLayout adsLayout;
    private String Keyword;
    /**
     * Stays -1 until a row is tapped or a single result auto-opens; openNewActivity indexes
     * videoList with it, so it must be set before any path reaches that method.
     */
    public int clickedPosition = -1;
    /**
     * Stays null unless the AdMob path has called LoadInterstitialAd; displayInterstitial then
     * opens the video directly.
     */
    private FullPageAd fullPageAd = null;
    private ConnectionDetector internetCheck;
    private String searchPageToken;
    private String LimitActivate = "";
    private String ShortDesc = "";
    private String ParsingType;
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Attached to every new FullPageAd's interstitial, so load failures and closes come back to
     * this activity.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed load retries on the existing FullPageAd, or builds a new one if none exists
            // yet.
            if (fullPageAd != null) {
                fullPageAd.StartLoadingAds();
            } else {
                LoadInterstitialAd();
            }
        }

        @Override
        public void onAdClosed() {
            // Preloads the next interstitial first, then opens the video that was tapped before
            // the ad appeared.
            LoadInterstitialAd();
            openNewActivity();
        }
    };
    private com.facebook.ads.AdView fbAdView;
    private FBInterstitialManager fbInterstitialManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBar)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        extrasIntent = getIntent();
        // IsPlayList is always dereferenced. In search mode, LimitActivate and Keyword are
        // dereferenced too, so callers must supply these extras.
        LimitActivate = extrasIntent.getStringExtra("LimitActivate");
        IsPlayList = extrasIntent.getStringExtra("IsPlayList");
        ShortDesc = extrasIntent.getStringExtra("ShortDesc");
        if (IsPlayList.equalsIgnoreCase("true")) {
            PlayListCode = extrasIntent.getStringExtra("PlayListCode");
            // For example, playlist code P gives the base URL plus
            // "playlist/P/videos?fields=id,thumbnail_url,title&page=1&limit=100". The playlist
            // branch never reads LimitCount.
            apiCallUrl = ServerUtillities.dailymotionApiUrl + "playlist/" + PlayListCode + "/videos?fields=id,thumbnail_url,title&page=" + currentPage + "&limit=" + maxRecords;
            ParsingType = "playlist";
        } else {
            if (LimitActivate.equalsIgnoreCase("true")) {
                LimitCount = extrasIntent.getStringExtra("LimitCount");
                // The limit is applied only in search mode, and only when LimitActivate is "true".
                maxRecords = LimitCount;
            }
            ParsingType = "search";
            Keyword = extrasIntent.getStringExtra("Keyword");
            // Spaces become '+', so "old songs" is sent as "old+songs"; other characters that a
            // query can't hold are percent-encoded.
            Keyword = Uri.encode(Keyword, " ").replaceAll(" ", "+");
            apiCallUrl = ServerUtillities.dailymotionApiUrl + "videos?fields=id,thumbnail_url,title&search=" + Keyword + "&page=" + currentPage + "&limit=" + maxRecords;
        }

        // GetVideoListing appends to this list and then calls notifyDataSetChanged on
        // listingAdapter, which was built from the same list.
        videoList = new ArrayList<Video>();
        shortDescTv = findViewById(R.id.ShortDescTV);
        videosLV = findViewById(R.id.videoLV);
        shortDescTv.setText(ShortDesc);
        internetCheck = new ConnectionDetector(DailymotionMainActivity.this);
        listingAdapter = new VideoListingAdapter(DailymotionMainActivity.this, videoList, false);
        videosLV.setAdapter(listingAdapter);
        videosLV.setOnItemClickListener(this);
        videosLV.setOnScrollListener(this);
        getListingTask = new GetVideoListing();
        // The first page is requested before any ad setup, so the list load does not wait on ad
        // code.
        getListingTask.execute(apiCallUrl);

        // The order of precedence is AdMob, then Facebook, then StartApp. onItemClick checks the
        // same flags in the same order, so the interstitial it tries to show belongs to the
        // network prepared here.
        if (Global.AdmobActive.equalsIgnoreCase("true")) {
            loadAdmobAds();
        } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
            loadFacebookAds();
        } else {
            loadStartAppAds();
        }
    }

    private void loadFacebookAds() {
        // Nothing is created without a detected connection, so the Facebook interstitial is never
        // preloaded in that case.
        if (internetCheck.isConnectingToInternet()) {
            AudienceNetworkAds.initialize(this);
            adsLayout = findViewById(R.id.adsLayout);
            fbAdView = new com.facebook.ads.AdView(this, getString(R.string.FacebookBannerAdUnitId), AdSize.BANNER_HEIGHT_50);
            adsLayout.addView(fbAdView);
            fbAdView.loadAd();
            LoadFacebookInterstitialAd();
        }

    }

    private void LoadFacebookInterstitialAd() {
        // Builds the manager once and reuses it; both branches call createAd, so each call asks
        // for a fresh interstitial.
        if (fbInterstitialManager == null) {
            fbInterstitialManager = new FBInterstitialManager(this, getString(R.string.FacebookInterstialAdUnitId));
            fbInterstitialManager.createAd();
        } else {
            fbInterstitialManager.createAd();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAdmobAds() {
        // Without a connection neither the banner nor the interstitial is created; fullPageAd then
        // stays null and displayInterstitial opens videos directly.
        if (internetCheck.isConnectingToInternet()) {
            adsLayout = findViewById(R.id.adsLayout);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.BannerAdUnitId));
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adsLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.loadAd(adRequest);
            LoadInterstitialAd();
        }

    }

    private void LoadInterstitialAd() {
        // Replaces fullPageAd on every call and attaches adListener, so later failures and closes
        // loop back into this method.
        fullPageAd = new FullPageAd(this, getString(R.string.InterstialAdUnitId));
        fullPageAd.interstitialAd.setAdListener(adListener);
        fullPageAd.StartLoadingAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //After clicking on up arrow
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    public void onDestroy() {
        // Null when loadAdmobAds did not create a banner, for example offline or with another
        // network selected.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    private class GetVideoListing extends AsyncTask<String, Void, ArrayList<VideoList>> {
        private DailymotionSearch searchService;
        /**
         * Created along with each task; only the first page request shows it.
         */
        private ProgressDialog pDialog = new ProgressDialog(DailymotionMainActivity.this);

        protected void onPreExecute() {
            // This is done on UI thread
            if (nextPageToken == null) {
                pDialog.setTitle("Loading");
                pDialog.setMessage("Please wait..");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        protected ArrayList<VideoList> doInBackground(String... apiUrl) {
            // Runs on a background thread
            searchService = new DailymotionSearch();
            // ParsingType ("playlist" or "search") is set before the call, so the service parses
            // the response in the form that matches the URL.
            searchService.setParsingMethod(ParsingType);
            return searchService.callWebService(apiUrl[0]);
        }

        protected void onPostExecute(ArrayList<VideoList> result) {
            // The dialog was shown only when nextPageToken was null, so only that case dismisses
            // it.
            if (nextPageToken == null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            // Cleared before the error check, so a failed page also lets onScroll schedule another
            // request.
            loading = false;
            // A failed first page opens the retry dialog; a failed later page only shows a toast
            // and keeps the rows already listed.
            if (searchService.Error != null) {
                if (nextPageToken != null) {
                    Toast.makeText(getApplicationContext(), "Internet problem, unable to load more videos..", Toast.LENGTH_SHORT).show();
                } else {
                    displayAlertWithRetry(searchService.Error, DailymotionMainActivity.this);
                }
                return;
            }
            // Only the first element of the result is read: it supplies the next token, the page
            // number and the videos to append.
            nextPageToken = result.get(0).getNextPageToken();
            currentPage = Integer.parseInt(result.get(0).getCurrentPage());
            videoList.addAll(result.get(0).getVideoList());
            listingAdapter.notifyDataSetChanged();
            Utillities.setListViewHeightBasedOnChildren(videosLV);
            // When the whole listing holds exactly one video, it opens at once with no
            // interstitial.
            if (videoList.size() == 1) {
                clickedPosition = 0;
                openNewActivity();
            }

        }
    }

    /**
     * Cancel finishes the activity. Retry rebuilds the URL only when a page has loaded before; the
     * call here comes only when nextPageToken is null, so Retry re-runs the first page URL
     * unchanged.
     */
    public void displayAlertWithRetry(String msg, Activity act) {
        new AlertDialog.Builder(act)
                .setMessage(msg)
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                )
                .setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (nextPageToken != null) {
                                        if (ParsingType.equalsIgnoreCase("playlist")) {
                                            apiCallUrl = ServerUtillities.dailymotionApiUrl + "playlist/" + PlayListCode + "/videos?fields=id,thumbnail_url,title&page=" + currentPage + "&limit=" + maxRecords;
                                        } else {
                                            apiCallUrl = ServerUtillities.dailymotionApiUrl + "videos?fields=id,thumbnail_url,title&search=" + Keyword + "&page=" + currentPage + "&limit=" + maxRecords;
                                        }
                                    }
                                    // A new task is built because the earlier one has already
                                    // executed.
                                    getListingTask = new GetVideoListing();
                                    getListingTask.execute(apiCallUrl);
                                } catch (Exception es) {
                                    Log.e("Exception", es.toString());
                                }
                            }
                        }
                )
                .setCancelable(false)
                .show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Paging happens only when LimitActivate is exactly "false", ignoring case; limited
        // searches show one page.
        if (LimitActivate.equalsIgnoreCase("false")) {
            videosLV.getPositionForView(view);
            if (!loading) {
                // Check if not previous record list was empty. If yes then don't
                // call
                // for more records.

                if (nextPageToken == null || nextPageToken.equals(""))
                    return;
                // With 100 rows the threshold is 98, so a new page is requested once the first
                // visible row index is 98 or more.
                int lLoadTheNextThreshold = totalItemCount - 2;
                // This check only writes a log line; it does not affect whether a page loads.
                if (videosLV.getLastVisiblePosition() == videosLV.getAdapter().getCount() - 1 &&
                        videosLV.getChildAt(videosLV.getChildCount() - 1).getBottom() <= videosLV.getHeight()) {

                    Log.d("Scrolling", "ScrollEnding");
                }
                boolean lLoadMore = firstVisibleItem >= lLoadTheNextThreshold;
                if (lLoadMore) {
                    // The page number goes up before the URL is built, so page 1 leads to a
                    // request for page 2.
                    currentPage += 1;

                    if (ParsingType.equalsIgnoreCase("playlist")) {
                        apiCallUrl = ServerUtillities.dailymotionApiUrl + "playlist/" + PlayListCode + "/videos?fields=id,thumbnail_url,title&page=" + currentPage + "&limit=" + maxRecords;
                    } else {
                        apiCallUrl = ServerUtillities.dailymotionApiUrl + "videos?fields=id,thumbnail_url,title&search=" + Keyword + "&page=" + currentPage + "&limit=" + maxRecords;
                    }
                    getListingTask = new GetVideoListing();
                    getListingTask.execute(apiCallUrl);

                    // Set right after execute. onPostExecute runs later on this same UI thread, so
                    // it cannot clear the flag before this line runs.
                    loading = true;

                }


            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Stored first because every branch below reaches openNewActivity, some only later through
        // an ad callback.
        clickedPosition = position;

        if (Global.AdmobActive.equalsIgnoreCase("true")) {
            displayInterstitial();
        } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
            displayFBInterstitial();

        } else {
            // Opens the video whether the StartApp ad was shown and then hidden, or could not be
            // shown at all.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    openNewActivity();
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    openNewActivity();
                }
            });
        }


    }

    public void openNewActivity() {
        Intent videoPlayer = new Intent(DailymotionMainActivity.this, DailyMotionVideoPlay.class);
        // Passes the video id as the "videoId" extra, which DailyMotionVideoPlay reads in
        // onCreate.
        videoPlayer.putExtra("videoId", videoList.get(clickedPosition).getVideoId());
        startActivity(videoPlayer);
    }

    public void displayFBInterstitial() {
        // Shares Global.AdmobCount with the AdMob path. With AdmobLimit 3 and the count at 1, two
        // taps raise it to 2 and then 3 and open the video directly. The third tap resets it to 1
        // and tries the ad.
        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;
            InterstitialAd interstitialAd = FBInterstitialManager.getAd();
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                // When the ad is dismissed, the next ad is preloaded and then the video opens.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        LoadFacebookInterstitialAd();
                        openNewActivity();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // On an error this handler only preloads another ad; it does not open the
                        // video.
                        LoadFacebookInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } else {
                openNewActivity();
            }
        } else {
            Global.AdmobCount++;
            openNewActivity();
        }
    }

    private void loadStartAppAds() {

        LinearLayout adsLayout = findViewById(R.id.adsLayout);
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
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void displayInterstitial() {
        // Uses the same shared counter and reset as displayFBInterstitial; after the ad is shown,
        // adListener.onAdClosed is what opens the video.
        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;
            if (fullPageAd != null && fullPageAd.interstitialAd.isLoaded()) {
                fullPageAd.interstitialAd.show();
            } else {
                openNewActivity();
            }
        } else {
            Global.AdmobCount++;
            openNewActivity();
        }
    }

}
