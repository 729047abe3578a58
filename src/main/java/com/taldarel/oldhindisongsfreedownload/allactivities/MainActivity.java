/*
 * Shows a scrollable list of videos fetched from the YouTube Data API, either the items of a
 * playlist or the results of a keyword search, as chosen by extras on the launching Intent.
 * onCreate builds the request URL and starts a GetVideoListing task. That task's onPostExecute
 * appends the results to videoList and stores the next page token, and onScroll builds a paged URL
 * and starts another task when the user nears the end of the list. A tap records clickedPosition
 * and, depending on which ad network the Global flags select, may show an interstitial before
 * openNewActivity launches VideoFullscreenActivity with that video's id. The loading flag and
 * nextPageToken are shared by the scroll listener, the task and the retry dialog.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.taldarel.oldhindisongsfreedownload.webservice.YoutubeSearch;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

/**
 * Acts as its own list scroll and item click listener, so paging and video selection both run from
 * callbacks on the list view set up in onCreate.
 */
public class MainActivity extends AppCompatActivity implements
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
    private ListView videosLV;
    private TextView shortDescTv;
    private ArrayList<Video> videoList;
    private VideoListingAdapter listingAdapter;
    private LinearLayout adsLayout;
    private ConnectionDetector internetCheck;
    private GetVideoListing getListingTask;
    /**
     * Token of the next result page from the last successful response. It stays null until the
     * first load completes, and the task uses that to tell the first load (progress dialog, retry
     * alert) from a later page (toast only).
     */
    private String nextPageToken;
    private String searchPageToken;
    /**
     * URL of the most recent request; onScroll rebuilds it for each page and the retry dialog may
     * append a pageToken to it.
     */
    private String apiCallUrl;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    /**
     * Set when onScroll starts a page request and cleared in onPostExecute, so scroll callbacks
     * that fire while a request is in flight do not start duplicate requests.
     */
    private boolean loading = false;
    /**
     * Sent as maxResults; in search mode it is replaced by the LimitCount extra when LimitActivate
     * is "true".
     */
    private String maxRecords="50";
    private String searchText="";
    /**
     * Overwritten from the Intent extras in onCreate; onScroll pages only when it equals "false",
     * ignoring case.
     */
    private String LimitActivate = "";
    private String LimitCount;
    private String IsPlayList;
    /**
     * Either "playlist" or "search"; handed to YoutubeSearch.setParsingMethod for each request and
     * used by onScroll to pick the URL form.
     */
    private String ParsingType;
    private String Keyword;
    private String PlayListCode;
    private String ShortDesc="";

    private Intent extrasIntent;

    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Current AdMob interstitial wrapper, replaced by LoadInterstitialAd on each new request; it
     * stays null until AdMob ads are loaded.
     */
    private FullPageAd fullPageAd = null;
    private FBInterstitialManager fbInterstitialManager = null;

    /**
     * Attached to each AdMob interstitial. On a load failure it retries on the existing wrapper.
     * On close it requests the next ad and then opens the player for clickedPosition, so the video
     * starts only after the ad is dismissed.
     */
    public AdListener adListener=new AdListener() {

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if(fullPageAd != null)
            {
                fullPageAd.StartLoadingAds();
            }else {
                LoadInterstitialAd();
            }
        }

        @Override
        public void onAdClosed() {
            LoadInterstitialAd();
            openNewActivity();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionBar)));
        bar.setDisplayHomeAsUpEnabled(true);
        extrasIntent=getIntent();

        //Intent Param
        LimitActivate=extrasIntent.getStringExtra("LimitActivate");
        IsPlayList=extrasIntent.getStringExtra("IsPlayList");
        ShortDesc =extrasIntent.getStringExtra("ShortDesc");
        // The IsPlayList extra must be present, since it is compared directly. Playlist mode
        // requests playlistItems for PlayListCode, and any other value makes a keyword search that
        // needs the LimitActivate and Keyword extras.
        if(IsPlayList.equalsIgnoreCase("true")){
            PlayListCode=extrasIntent.getStringExtra("PlayListCode");
            apiCallUrl = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode +
                    "&key=" + Global.YoutubeAPIKey + "&maxResults=" + maxRecords;
            ParsingType="playlist";

        }else{
            // In limited mode LimitCount becomes maxResults, and since onScroll pages only when
            // LimitActivate is "false", the list stays at that single page.
            if(LimitActivate.equalsIgnoreCase("true")){
                LimitCount=extrasIntent.getStringExtra("LimitCount");
                maxRecords=LimitCount;
            }

            ParsingType="search";
            // The keyword is encoded and spaces become '+' so it fits the query string, e.g.
            // "old songs" becomes "old+songs".
            Keyword=Uri.encode(extrasIntent.getStringExtra("Keyword"), " ").replaceAll(" ","+");
            apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + Keyword +
                    "&key=" + Global.YoutubeAPIKey + "&maxResults=" + maxRecords;
        }





        videoList=new ArrayList<Video>();
        videosLV = findViewById(R.id.videoLV);
        shortDescTv=findViewById(R.id.ShortDescTV);
        shortDescTv.setText(ShortDesc);
        internetCheck=new ConnectionDetector(this);
        listingAdapter=new VideoListingAdapter(this, videoList, true);
        videosLV.setAdapter(listingAdapter);
        videosLV.setOnItemClickListener(this);
        videosLV.setOnScrollListener(this);


        // The first request runs while nextPageToken is still null, so the task shows the blocking
        // progress dialog.
        getListingTask = new GetVideoListing();
        getListingTask.execute(apiCallUrl);

        // Only one ad network is set up: AdMob wins if both flags are "true", and StartApp is used
        // when neither is.
        if(Global.AdmobActive.equalsIgnoreCase("true")) {
            // admob
            loadAdmobAds();
        } else if(Global.FacebookAdActive.equalsIgnoreCase("true")){
            // Facebook
            loadFacebookAds();
        }else{
            // startapp
            loadStartAppAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //region Facebook_ads
    private void loadFacebookAds()
    {
        // Banner and interstitial are requested only when a connection is present at start-up.
        if (internetCheck.isConnectingToInternet()) {
            AudienceNetworkAds.initialize(this);
            // Find the Ad Container
            adsLayout = findViewById(R.id.adsLayout);
            // Add the ad view to your activity layout
            fbAdView = new com.facebook.ads.AdView(this, getString(R.string.FacebookBannerAdUnitId), AdSize.BANNER_HEIGHT_50);
            adsLayout.addView(fbAdView);
            // Request an ad
            fbAdView.loadAd();
            LoadFacebookInterstitialAd();
        }
    }

    private void LoadFacebookInterstitialAd()
    {
        // The manager is created once and reused; each later call asks it for a fresh ad, as after
        // an interstitial is dismissed or fails.
        if(fbInterstitialManager == null)
        {
            fbInterstitialManager= new FBInterstitialManager(this, getString(R.string.FacebookInterstialAdUnitId));
            fbInterstitialManager.createAd();
        }
        else
        {
            fbInterstitialManager.createAd();
        }
    }
    //endregion

    //region Admob ads
    private void loadAdmobAds()
    {
        if(internetCheck.isConnectingToInternet()){
            // Find the Ad Container
            adsLayout=findViewById(R.id.adsLayout);
            // Add the ad view to your activity layout
            adView=new AdView(this);
            adView.setAdUnitId(getString(R.string.BannerAdUnitId));
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adsLayout.addView(adView);
            // Request an ad
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.loadAd(adRequest);
            // The first interstitial is preloaded here so that one may be ready when the tap count
            // reaches the limit.
            LoadInterstitialAd();
        }
    }
    /**
     * A new FullPageAd is built for each request, so the listener has to be attached again each
     * time before loading starts.
     */
    private void LoadInterstitialAd()
    {
        fullPageAd = new FullPageAd(this,getString(R.string.InterstialAdUnitId));
        fullPageAd.interstitialAd.setAdListener(adListener);
        fullPageAd.StartLoadingAds();
    }
    //endregion

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroy an AdView before leaving the activity.
        if(adView!=null) {
            // Either banner may be null when its network was not chosen or no connection was
            // present at start-up.
            adView.destroy();
        }
        if(fbAdView!=null){
            fbAdView.destroy();
        }

        super.onDestroy();
    }

    //inner class is used
    private class GetVideoListing extends AsyncTask<String, Void, ArrayList<VideoList>> {
        private ProgressDialog pDialog;
        private YoutubeSearch searchService;

        public GetVideoListing() {
            pDialog = new ProgressDialog(MainActivity.this);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown only for the first page; later pages load in the background
            // while the list stays usable.
            if(nextPageToken==null) {
                pDialog.setTitle("Loading");
                pDialog.setMessage("Please wait..");
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }

        @Override
        protected ArrayList<VideoList> doInBackground(String... params) {
            searchService=new YoutubeSearch();
            searchService.setParsingMethod(ParsingType);
            // Only the first URL argument is used.
            return searchService.callWebService(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoList> result) {
            if(nextPageToken==null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            loading=false;
            // A failed later page only gets a short toast, and since loading was reset the next
            // scroll near the end tries again. A failed first page shows the retry dialog instead.
            if(searchService.Error!=null){
                if(nextPageToken!=null){
                    Toast.makeText(getApplicationContext(), "Internet problem, unable to load more videos..", Toast.LENGTH_SHORT).show();
                }else {
                    displayAlertWithRetry(searchService.Error, MainActivity.this);
                }
            }else {
                // Only the first VideoList in the result is read. Its token drives the next
                // onScroll request, and its videos are appended to, not replacing, what is already
                // shown.
                nextPageToken = result.get(0).getNextPageToken();
                videoList.addAll(result.get(0).getVideoList());
                listingAdapter.notifyDataSetChanged();
                Utillities.setListViewHeightBasedOnChildren(videosLV);
                // When the list holds exactly one video, the player opens at once, with no tap and
                // no ad.
                if(videoList.size()==1){
                    clickedPosition=0;
                    openNewActivity();
                }
            }
        }
    }

    //alert user with alert popup
    public void displayAlertWithRetry(String msg, Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setTitle(R.string.app_name)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                finish();
                            }
                        });

        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // When a token is known and the URL has none yet, it is appended so the retry
                    // asks for that page, e.g. "...&maxResults=50" becomes
                    // "...&maxResults=50&pageToken=" plus the token; the contains check keeps it
                    // from being appended twice.
                    if(nextPageToken!=null &&  !apiCallUrl.contains("pageToken")) {
                        apiCallUrl += "&pageToken=" + nextPageToken;
                    }
                    getListingTask = new GetVideoListing();
                    getListingTask.execute(apiCallUrl);
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        });
        alertDialog.setCancelable(false).show();
    }

    //region scroll listener
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        videosLV.getPositionForView(view);
        // Paging happens only when LimitActivate is "false" and no request is in flight.
        if(LimitActivate.equalsIgnoreCase("false") && !loading) {
            if (searchPageToken != null) {
                // Fires when the first visible row is within two rows of the end, e.g. with 50
                // items loaded once firstVisibleItem reaches 48.
                if (firstVisibleItem >= (totalItemCount - 2)) {
                    apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + searchText.replaceAll(" ", "+") +
                            "&key=" + Global.YoutubeAPIKey + "&maxResults=" + maxRecords + "&pageToken=" + searchPageToken;
                    loading = true;
                }
            } else if (nextPageToken != null && !nextPageToken.equals("")) {
                if (firstVisibleItem >= (totalItemCount - 2)) {
                    if(ParsingType.equalsIgnoreCase("playlist")) {
                        apiCallUrl = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=" + PlayListCode +
                                "&key=" + Global.YoutubeAPIKey + "&maxResults=" + maxRecords + "&pageToken=" + nextPageToken;
                    }else{
                        apiCallUrl = ServerUtillities.apiUrl + "search?part=snippet&q=" + Keyword +
                                "&key=" + Global.YoutubeAPIKey + "&maxResults=" + maxRecords + "&pageToken=" + nextPageToken;
                    }

                    getListingTask = new GetVideoListing();
                    getListingTask.execute(apiCallUrl);
                    // Stays set until onPostExecute, blocking repeat requests from the many scroll
                    // callbacks that follow.
                    loading = true;
                }
            }
        }
    }

    /**
     * Index into videoList of the video to play. It is -1 until a tap or the single-result case
     * sets it, and openNewActivity needs it set first.
     */
    public int clickedPosition = -1;
    public void openNewActivity() {
        // Start the player for the clicked video.
        Intent videoPlayer = new Intent(this,VideoFullscreenActivity.class);
        videoPlayer.putExtra("videoId",videoList.get(clickedPosition).getVideoId());
        startActivity(videoPlayer);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored before any ad is shown, because the ad callbacks open the player later, after the
        // ad closes.
        clickedPosition =position;

        if(Global.AdmobActive.equalsIgnoreCase("true")) {
            // admob
            displayInterstitial();
        } else if(Global.FacebookAdActive.equalsIgnoreCase("true")){
            // Facebook
            displayFBInterstitial();
        }else{
            // startapp
            startAppAd.showAd(new com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener() {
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
    //endregion

    private void loadStartAppAds(){
        // Clears the ad container and fills its width with a StartApp 3D banner.
        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        adsLayout.removeAllViews();
        adsLayout.addView(new Banner3D(this) ,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The StartApp ad state is saved and restored along with the activity's own state.
        startAppAd.onSaveInstanceState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Counts taps in Global.AdmobCount. Once the count reaches Global.AdmobLimit it resets to 1
     * and a loaded Audience Network interstitial is shown; otherwise the count goes up and the
     * player opens at once. E.g. with a limit of 3 and a count of 1, two taps open the video
     * directly (1→2, 2→3) and the third shows the ad.
     */
    public void displayFBInterstitial()
    {
        if(Global.AdmobCount>=Global.AdmobLimit) {
            Global.AdmobCount=1;
            InterstitialAd fbInterstitialAd = FBInterstitialManager.getAd();
            if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded())
            {
                fbInterstitialAd.show();
                // Closing the ad requests a new one and opens the player, while an error only
                // requests a new ad.
                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        LoadFacebookInterstitialAd();
                        openNewActivity();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        LoadFacebookInterstitialAd();
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }
                });
            }
            else
            {
                openNewActivity();
            }
        } else {
            Global.AdmobCount++;
            openNewActivity();
        }
    }

    /**
     * Uses the same tap counting as displayFBInterstitial, shared through Global.AdmobCount. When
     * the ad is shown, adListener.onAdClosed opens the player rather than this method.
     */
    public void displayInterstitial() {
        // Show an interstitial once the click count reaches the limit
        if(Global.AdmobCount>=Global.AdmobLimit) {
            Global.AdmobCount=1;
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
