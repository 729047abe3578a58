/*
 * Shows a grid of song categories fetched from an admin web service, along with an optional
 * auto-scrolling top banner slider and a short description. The flow runs from onCreate through
 * GetCategoriesListing, which posts the package name, parses the XML reply into the category,
 * promotion and banner lists and into Global settings. onPostExecute then picks one ad network
 * (Facebook, AdMob or StartApp) and refreshes the grid. A grid click records clickedPosition, may
 * show an interstitial gated by the shared Global.AdmobCount/AdmobLimit counter, and finally calls
 * openNewActivity, which reads clickedPosition again once any ad has closed. The back key drives a
 * rating-prompt countdown stored in preferences and then either a promotion dialog or finish.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.adapters.GridAdapter;
import com.taldarel.oldhindisongsfreedownload.adapters.TopAppBannerAdapter;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.model.Category;
import com.taldarel.oldhindisongsfreedownload.model.PromotionApp;
import com.taldarel.oldhindisongsfreedownload.model.TopBanner;
import com.taldarel.oldhindisongsfreedownload.utillities.ConnectionDetector;
import com.taldarel.oldhindisongsfreedownload.utillities.ExpandableGridView;
import com.taldarel.oldhindisongsfreedownload.utillities.FBInterstitialManager;
import com.taldarel.oldhindisongsfreedownload.utillities.FullPageAd;
import com.taldarel.oldhindisongsfreedownload.utillities.PromotionDialog;
import com.taldarel.oldhindisongsfreedownload.utillities.Utillities;
import com.taldarel.oldhindisongsfreedownload.utillities.XMLParser;
import com.taldarel.oldhindisongsfreedownload.webservice.GetWebService;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by parseXml from AppPromotion elements; when it is empty, the back key closes the
     * activity instead of showing a promotion dialog.
     */
    private ArrayList<PromotionApp> promotionList;
    private ExpandableGridView gView;
    private GridAdapter gvAdapter;
    private ArrayList<NameValuePair> nameValuePairs;
    private AlertDialog.Builder adb;
    private String apiCallUrl;
    ScrollView mainScrollView;
    private ConnectionDetector internetCheck;
    /**
     * The same list instance is handed to GridAdapter in onCreate, so parseXml appends to it in
     * place and the grid shows new entries only after notifyDataSetChanged.
     */
    private ArrayList<Category> categoryList;
    private GetCategoriesListing getCategoriesTask;
    private TextView mainDescTV;
    private Boolean ratingGiven;

    private FullPageAd fullPageAd = null;

    private StartAppAd startAppAd = new StartAppAd(this);

    private LinearLayout adsLayout;
    private AdView adView;
    private com.facebook.ads.AdView fbAdView;
    private FBInterstitialManager fbInterstitialManager = null;

    /**
     * Listener attached to each AdMob interstitial that LoadInterstitialAd creates; closing the ad
     * is what continues the navigation started by a grid click.
     */
    public AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // Code to be executed when an ad finishes loading.
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Code to be executed when an ad request fails.
            if (fullPageAd != null) {
                // A failed load retries on the same FullPageAd; a new one is built only when none
                // exists.
                fullPageAd.StartLoadingAds();
            } else {
                LoadInterstitialAd();
            }
        }

        @Override
        public void onAdClosed() {
            // Code to be executed when when the interstitial ad is closed.
            LoadInterstitialAd();
            openNewActivity();
        }
    };
    private AutoScrollViewPager viewPager;
    private TopAppBannerAdapter topAppBannerAdapter;
    private ArrayList<TopBanner> topBannerList;

    /**
     * Slider timings handed to AutoScrollViewPager in onPostExecute: start delay and interval in
     * milliseconds, plus a scroll duration multiplier.
     */
    private int sliderAutoDelay = 3000;
    private int sliderChangeTime = 3000;
    private double sliderAnimationTime = 5;
    /**
     * Holds -1 until the first grid click; openNewActivity indexes categoryList with it, so it
     * must be set before any ad callback can call that method.
     */
    public int clickedPosition = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Countdown on "RatingAttempt": onCreate sets it to 5 when it is 0. Traced from 5: the
            // press at 5 shows the rating dialog and stores 4, then 4→3, 3→2, 2→1, and 1 wraps to
            // 5, each with the promotion dialog. The rating dialog therefore appears on every
            // fifth back press until RatingKey is true.
            if (!ratingGiven) {
                int ratingAttempts = Utillities.getIntPreference(CategoryActivity.this, "RatingAttempt");

                if (ratingAttempts >= 5) {
                    Utillities.showRatingDialog(CategoryActivity.this);
                    Utillities.setIntInPreference(CategoryActivity.this, 4, "RatingAttempt");
                } else {
                    ratingAttempts = Utillities.getIntPreference(CategoryActivity.this, "RatingAttempt");
                    // Values above 1 are decremented. A value of 1 or less resets to 5, so the
                    // next back press reaches the >= 5 branch.
                    ratingAttempts = ratingAttempts > 1 ? ratingAttempts - 1 : 5;
                    Utillities.setIntInPreference(CategoryActivity.this, ratingAttempts, "RatingAttempt");

                    ShowPromotionDialog();
                }
            } else {
                ShowPromotionDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * Without promotions, nothing is shown and the activity closes right away.
     */
    private void ShowPromotionDialog() {

        if (promotionList.size() > 0) {
            PromotionDialog promotionDialog = new PromotionDialog(CategoryActivity.this, promotionList);
            promotionDialog.ShowDialog();
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs only when a connection is detected; otherwise no banner is added and no interstitial is
     * prepared, so fbAdView stays null.
     */
    private void loadFacebookAds() {

        if (internetCheck.isConnectingToInternet()) {
            AudienceNetworkAds.initialize(CategoryActivity.this);
            adsLayout = findViewById(R.id.adsLayout);
            fbAdView = new com.facebook.ads.AdView(this, this.getString(R.string.FacebookBannerAdUnitId), AdSize.BANNER_HEIGHT_50);

            adsLayout.addView(fbAdView);
            fbAdView.loadAd();
            LoadFacebookInterstitialAd();
        }
    }

    /**
     * The manager is created once and reused; every call, including those after a dismissal or an
     * error, asks it to create a new interstitial, which displayFBInterstitial later fetches via
     * the static FBInterstitialManager.getAd().
     */
    private void LoadFacebookInterstitialAd() {
        if (fbInterstitialManager == null) {
            fbInterstitialManager = new FBInterstitialManager(this, getString(R.string.FacebookInterstialAdUnitId));
            fbInterstitialManager.createAd();
        } else {
            fbInterstitialManager.createAd();
        }
    }

    /**
     * Adds an AdMob smart banner to adsLayout and prepares the first interstitial; it is skipped
     * without a connection, which leaves adView and fullPageAd null.
     */
    private void loadAdmobAds() {

        if (internetCheck.isConnectingToInternet()) {
            // Create an ad.
            adsLayout = findViewById(R.id.adsLayout);
            adView = new AdView(this);
            adView.setAdUnitId(this.getString(R.string.BannerAdUnitId));
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

            adsLayout.addView(adView);

            // Initiate a generic request to load it with an ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.loadAd(adRequest);

            LoadInterstitialAd();
        }
    }

    /**
     * Replaces fullPageAd with a new instance on every call and attaches adListener, so a closed
     * or failed ad hands control back to this activity.
     */
    private void LoadInterstitialAd() {

        fullPageAd = new FullPageAd(CategoryActivity.this, this.getString(R.string.InterstialAdUnitId));
        fullPageAd.interstitialAd.setAdListener(adListener);
        fullPageAd.StartLoadingAds();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        internetCheck = new ConnectionDetector(this);
        setContentView(R.layout.category_activity);
        getSupportActionBar().hide();

        // create the scroll view pager instance
        viewPager = findViewById(R.id.view_pager);

        adb = new AlertDialog.Builder(this);
        apiCallUrl = this.getString(R.string.AdminPanelLink) + Global.BaseService + "/GetCategoriesByPackageName_1_0";

        int ratingAttempts = Utillities.getIntPreference(CategoryActivity.this, "RatingAttempt");
        // A stored 0 stands for a first run. Seeding 5 makes the first back press show the rating
        // dialog.
        if (ratingAttempts == 0) {
            Utillities.setIntInPreference(CategoryActivity.this, 5, "RatingAttempt");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ratingGiven = prefs.getBoolean("RatingKey", false);
        categoryList = new ArrayList<>();
        promotionList = new ArrayList<>();

        topBannerList = new ArrayList<>();


        mainDescTV = findViewById(R.id.MainDescTV);
        mainScrollView = findViewById(R.id.mainScroll);

        gView = findViewById(R.id.thumbGV);
        gView.setExpanded(true);
        gView.setOnItemClickListener(this);
        gvAdapter = new GridAdapter(categoryList, CategoryActivity.this);
        gView.setAdapter(gvAdapter);

        // The only request parameter is the app's own package name, so the service returns the
        // categories configured for this package.
        nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("PackageName", this.getPackageName()));

        gettingCategoriesFunc();
    }

    @Override
    public void onDestroy() {
        // Each banner is non-null only when its network was chosen and a connection was present at
        // load time.
        if (adView != null) {
            adView.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can be executed only once. The
     * Retry button depends on this.
     */
    private void gettingCategoriesFunc() {
        getCategoriesTask = new GetCategoriesListing();
        getCategoriesTask.execute(apiCallUrl);
    }

    /**
     * Reuses the single builder from onCreate and resets its title, message and buttons each time.
     * Retry re-runs the fetch and Cancel closes the activity.
     */
    private void showAlert(String message) {
        adb.setTitle(getResources().getString(R.string.app_name));
        adb.setMessage(message);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                gettingCategoriesFunc();

            }
        });

        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();


            }
        });
        adb.show();

    }

    /**
     * Shows a blocking progress dialog, downloads and parses the category XML off the UI thread,
     * then applies the results and ad setup on the UI thread. Errors travel as text in
     * exceptionInloading, not as the task result.
     */
    private class GetCategoriesListing extends AsyncTask<String, Void, String> {
        /**
         * Stays "" on success. Any other text means failure and makes onPostExecute show the retry
         * alert.
         */
        private String xmlString, exceptionInloading = "";
        private final ProgressDialog dialog;
        private GetWebService webService;

        public GetCategoriesListing() {
            dialog = new ProgressDialog(CategoryActivity.this);
            webService = new GetWebService();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setTitle(CategoryActivity.this.getResources().getString(R.string.app_name));
            dialog.setMessage("Loading.....");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();


        }

        // Do the long-running work in here
        protected String doInBackground(String... params) {

            try {
                // Uses the outer apiCallUrl and nameValuePairs rather than the params passed to
                // execute.
                xmlString = webService.callWebService(apiCallUrl, nameValuePairs);

                parseXml();


            } catch (IOException e) {
                // Network I/O failures get a fixed message. Any other exception, including one
                // thrown by parseXml, reports its own message.
                exceptionInloading = "Error: Internet connection problem.";


            } catch (Exception e) {
                exceptionInloading = "Error: " + e.getMessage();


            }
            return null;


        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(String result) {
            // The ad network is set up before the error check, so it runs on failed loads too.
            super.onPostExecute(result);

            // Facebook takes priority over AdMob, and StartApp is the fallback. The flags come
            // from Global and are normally filled by parseXml.
            if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
                loadFacebookAds();
            } else if (Global.AdmobActive.equalsIgnoreCase("true")) {
                loadAdmobAds();
            } else {
                // StartApp is initialised only on this path, with its splash and automatic
                // interstitials turned off, so its ads appear only through showAd in onItemClick.
                StartAppSDK.init(CategoryActivity.this, getString(R.string.StartAppId), true);
                StartAppAd.disableSplash();
                StartAppAd.disableAutoInterstitial();
                loadStartAppAds();
            }

            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (!exceptionInloading.equalsIgnoreCase("")) {
                showAlert(exceptionInloading);

            } else {

                if (Global.MainShortDesc != null) {
                    mainDescTV.setText(Global.MainShortDesc);
                }
                gvAdapter.notifyDataSetChanged();
                // Returns to the top after the grid expands, since the expanded grid sits inside
                // this scroll view.
                mainScrollView.smoothScrollTo(0, 0);

                // The slider is configured only when banners exist, so the pager has no adapter
                // otherwise.
                if (topBannerList.size() > 0) {

                    topAppBannerAdapter = new TopAppBannerAdapter(CategoryActivity.this, CategoryActivity.this, topBannerList);
                    viewPager.setAdapter(topAppBannerAdapter);
                    viewPager.startAutoScroll(sliderAutoDelay);
                    viewPager.setInterval(sliderChangeTime);
                    viewPager.setScrollDurationFactor(sliderAnimationTime);
                    viewPager.setStopScrollWhenTouch(true);
                }
            }

        }


        /**
         * Reads the service XML into Global settings and the three lists. An <Exception> element
         * in the reply aborts the parse and becomes the alert text.
         */
        private void parseXml() {

            XMLParser xmlParser = new XMLParser();
            Document doc = xmlParser.getDomElement(xmlString);

            NodeList nl = doc.getElementsByTagName("Exception");
            if (nl.getLength() > 0) {
                exceptionInloading = nl.item(0).getTextContent();
            } else {
                exceptionInloading = "";
            }
            if (exceptionInloading.equals("")) {
                // AdMobActive and FacebookAdActive are read without a presence check. A missing
                // tag throws, and doInBackground catches it as a general error.
                Global.AdmobActive = doc.getElementsByTagName("AdMobActive").item(0).getTextContent();
                Global.FacebookAdActive = doc.getElementsByTagName("FacebookAdActive").item(0).getTextContent();

                nl = doc.getElementsByTagName("AdmobLimit");
                if (nl != null && nl.getLength() > 0) {
                    // Limit and count both start at the limit, so the first gated click shows an
                    // ad. With a limit of 3, clicks run: ad (count reset to 1), open at 2, open at
                    // 3, then ad again. That gives one ad every third click.
                    Global.AdmobLimit = Integer.parseInt(nl.item(0).getTextContent());
                    Global.AdmobCount = Integer.parseInt(nl.item(0).getTextContent());
                }
                nl = doc.getElementsByTagName("MainShortDesc");
                if (nl != null && nl.getLength() > 0) {
                    Global.MainShortDesc = nl.item(0).getTextContent();
                }
                nl = doc.getElementsByTagName("YoutubeApiKey");
                if (nl != null && nl.getLength() > 0) {
                    String youtubekey = nl.item(0).getTextContent();
                    if (youtubekey != null && !youtubekey.isEmpty()) {
                        Global.YoutubeAPIKey = youtubekey;
                    } else {
                        // An empty or missing key in the reply falls back to the key bundled in
                        // resources.
                        Global.YoutubeAPIKey = getString(R.string.YoutubeApiKey);
                    }
                } else {
                    Global.YoutubeAPIKey = getString(R.string.YoutubeApiKey);
                }
                NodeList nlCategory = doc.getElementsByTagName("Category");

                if (nlCategory != null) {
                    int categoryCount = nlCategory.getLength();

                    for (int i = 0; i < categoryCount; i++) {
                        Category category = new Category();
                        Element element = (Element) nlCategory.item(i);
                        category.setIsActive(xmlParser.getValue(element, "IsActive"));
                        // Only categories whose IsActive is "true" (any case) are kept. Inactive
                        // ones are skipped entirely, so grid positions match only active
                        // categories.
                        if (category.getIsActive().equalsIgnoreCase("true")) {
                            category.setID(xmlParser.getValue(element, "ID"));
                            if (xmlParser.getValue(element, "Name") != null)
                                category.setName(xmlParser.getValue(element, "Name"));
                            category.setKeyword(xmlParser.getValue(element, "Keyword"));
                            category.setPackageId(xmlParser.getValue(element, "PackageID"));
                            category.setImage(xmlParser.getValue(element, "Image"));
                            category.setPlayListCode(xmlParser.getValue(element, "PlayListCode"));
                            category.setIsPlayList(xmlParser.getValue(element, "IsPlayList"));
                            category.setSortOrder(xmlParser.getValue(element, "SortOrder"));
                            category.setIsRedirect(xmlParser.getValue(element, "IsRedirect"));
                            category.setRedirectPackageID(xmlParser.getValue(element, "RedirectPackageID"));
                            category.setLimitActivate(xmlParser.getValue(element, "LimitActivate"));
                            category.setLimitCount(xmlParser.getValue(element, "LimitCount"));
                            category.setYoutubeAPI(xmlParser.getValue(element, "YoutubeAPI"));

                            // A null or empty ShortDesc is stored as "", so the extra passed by
                            // openNewActivity is never null.
                            if (xmlParser.getValue(element, "ShortDesc") != null && !xmlParser.getValue(element, "ShortDesc").isEmpty()) {
                                category.setShortDesc(xmlParser.getValue(element, "ShortDesc"));
                            } else {
                                category.setShortDesc("");
                            }
                            category.setRedirectLink(xmlParser.getValue(element, "RedirectLink"));
                            categoryList.add(category);
                        }
                    }
                }

                NodeList nlPromotion = doc.getElementsByTagName("AppPromotion");

                // Promotions are appended without clearing, so each successful load adds to what
                // earlier loads stored.
                if (nlPromotion != null) {
                    int promotionCount = nlPromotion.getLength();

                    for (int i = 0; i < promotionCount; i++) {
                        PromotionApp promotionApp = new PromotionApp();
                        Element element = (Element) nlPromotion.item(i);

                        promotionApp.setID(xmlParser.getValue(element, "ID"));
                        promotionApp.setPromotionPackageID(xmlParser.getValue(element, "PromotionPackageID"));
                        promotionApp.setPromotionImage(xmlParser.getValue(element, "PromotionImage"));
                        promotionApp.setPromotionName(xmlParser.getValue(element, "PromotionName"));

                        promotionList.add(promotionApp);
                    }
                }
                // Banners are stored with their IsActive value but are not filtered on it here.
                NodeList nlTopBanner = doc.getElementsByTagName("TopBanner");

                if (nlTopBanner != null) {
                    int topBannerCount = nlTopBanner.getLength();

                    for (int i = 0; i < topBannerCount; i++) {
                        TopBanner topBanner = new TopBanner();
                        Element element = (Element) nlTopBanner.item(i);

                        topBanner.setID(xmlParser.getValue(element, "ID"));
                        topBanner.setAppPackageDetailID(xmlParser.getValue(element, "AppPackageDetailID"));
                        topBanner.setName(xmlParser.getValue(element, "Name"));
                        topBanner.setRedirectPackgeID(xmlParser.getValue(element, "RedirectPackgeID"));
                        topBanner.setImages(xmlParser.getValue(element, "Images"));
                        topBanner.setSortOrder(xmlParser.getValue(element, "SortOrder"));
                        topBanner.setIsActive(xmlParser.getValue(element, "IsActive"));
                        topBannerList.add(topBanner);
                    }
                }
            }
        }
    }

    /**
     * Sends the user to the category at clickedPosition. A redirect opens either the web page at
     * its link or the store page for RedirectPackageID. Other categories open a video list, using
     * MainActivity when YoutubeAPI is "true" and DailymotionMainActivity otherwise.
     */
    public void openNewActivity() {

        if (categoryList.get(clickedPosition).getIsRedirect().equalsIgnoreCase("true")) {

            String redirectlink = categoryList.get(clickedPosition).getRedirectLink();
            if (redirectlink != null && !redirectlink.isEmpty()) {
                Intent intent = new Intent(CategoryActivity.this, WebPageViewActivity.class);
                intent.putExtra("webUrl", redirectlink);
                startActivity(intent);
            } else {
                Utillities.openAppInStore(categoryList.get(clickedPosition).getRedirectPackageID(), CategoryActivity.this);
            }
        } else {
            Intent intent = null;
            // Every non-redirect category gets the same set of extras, whichever video screen is
            // chosen.
            if (categoryList.get(clickedPosition).getYoutubeAPI().equalsIgnoreCase("true")) {
                intent = new Intent(CategoryActivity.this, MainActivity.class);
            } else {
                intent = new Intent(CategoryActivity.this, DailymotionMainActivity.class);
            }
            intent.putExtra("Keyword", categoryList.get(clickedPosition).getKeyword());
            intent.putExtra("LimitActivate", categoryList.get(clickedPosition).getLimitActivate());
            intent.putExtra("LimitCount", categoryList.get(clickedPosition).getLimitCount());
            intent.putExtra("PlayListCode", categoryList.get(clickedPosition).getPlayListCode());
            intent.putExtra("IsPlayList", categoryList.get(clickedPosition).getIsPlayList());
            intent.putExtra("ShortDesc", categoryList.get(clickedPosition).getShortDesc());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored for openNewActivity, which may run later from an ad-closed callback rather than
        // from this call.
        clickedPosition = position;

        // AdMob is checked before Facebook here, the reverse of the order in onPostExecute.
        if (Global.AdmobActive.equalsIgnoreCase("true")) {
            if (categoryList.get(clickedPosition).getIsRedirect().equalsIgnoreCase("true")) {

                String redirectlink = categoryList.get(clickedPosition).getRedirectLink();
                if (redirectlink != null && !redirectlink.isEmpty()) {
                    displayInterstitial();
                } else {
                    // A redirect without a link goes straight to the store, skipping both the
                    // interstitial and the click counter.
                    Utillities.openAppInStore(categoryList.get(clickedPosition).getRedirectPackageID(), CategoryActivity.this);
                }
            } else {
                displayInterstitial();
            }
        } else if (Global.FacebookAdActive.equalsIgnoreCase("true")) {
            if (categoryList.get(clickedPosition).getIsRedirect().equalsIgnoreCase("true")) {

                String redirectlink = categoryList.get(clickedPosition).getRedirectLink();
                if (redirectlink != null && !redirectlink.isEmpty()) {
                    displayFBInterstitial();
                } else {
                    Utillities.openAppInStore(categoryList.get(clickedPosition).getRedirectPackageID(), CategoryActivity.this);
                }
            } else {
                displayFBInterstitial();
            }
        } else {

            // StartApp path: every click tries to show an ad, with no counter and no redirect
            // check. Navigation happens when the ad is hidden or could not be shown.
            startAppAd.showAd(new AdDisplayListener() {

                @Override
                public void adHidden(Ad ignore) {
                    openNewActivity();
                }

                @Override
                public void adDisplayed(Ad ignore) {
                }

                @Override
                public void adClicked(Ad ignore) {
                }

                @Override
                public void adNotDisplayed(Ad ignore) {
                    openNewActivity();
                }
            });
        }
    }

    /**
     * Gated by the shared Global.AdmobCount/AdmobLimit counter. When the count reaches the limit,
     * it resets to 1 and shows the AdMob interstitial if it is loaded, and navigation then follows
     * from adListener.onAdClosed. Otherwise the count increases and navigation happens at once.
     */
    public void displayInterstitial() {
        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;
            // An ad that has not loaded yet does not block the user; the category opens directly
            // instead.
            if (fullPageAd.interstitialAd.isLoaded()) {
                fullPageAd.interstitialAd.show();
            } else {
                openNewActivity();
            }

        } else {
            Global.AdmobCount++;

            openNewActivity();

        }
    }

    /**
     * Uses the same counter as displayInterstitial, so AdmobLimit also sets how often Facebook
     * interstitials appear.
     */
    public void displayFBInterstitial() {
        if (Global.AdmobCount >= Global.AdmobLimit) {
            Global.AdmobCount = 1;
            InterstitialAd ad = FBInterstitialManager.getAd();
            if (ad != null && ad.isAdLoaded()) {
                ad.show();
                // Navigation for a shown ad happens only in onInterstitialDismissed. That callback
                // also requests a new ad for the next gated click.
                ad.setAdListener(new InterstitialAdListener() {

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
                        // On an error, a replacement ad is requested and no navigation happens.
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
            } else {
                openNewActivity();
            }

        } else {
            Global.AdmobCount++;

            openNewActivity();

        }
    }

    /**
     * Clears adsLayout before adding a full-width 3D banner, so this banner is the only view in
     * the layout.
     */
    private void loadStartAppAds() {
        LinearLayout layout = findViewById(R.id.adsLayout);
        layout.removeAllViews();
        layout.addView(new Banner3D(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Passes the saved state through to StartAppAd, as its API expects.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // StartAppAd restores its state before the framework restores the activity's views.
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


}
