/*
 * Exercises the launch screen against the admin panel data. It covers the description, the active
 * categories, thumbnails and top banners the screen loads, and its retry and unregistered-package
 * alerts. It also covers redirect categories, the rating and promotion dialogs shown on back, and
 * taps on the top banners. Each test launches afresh, and restartAdminPanelWith swaps texts in the
 * panel's data to reach other branches.
 */
package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldarel.oldhindisongsfreedownload.allactivities.CategoryActivity;
import com.taldarel.oldhindisongsfreedownload.allactivities.WebPageViewActivity;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.Utillities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CategoryScreenTest extends AppTest {

    @Test
    public void startShowsDescriptionActiveCategoriesAndBanners() throws Exception {
        CategoryActivity screen = launch();

        assertEquals("Evergreen songs of Hindi cinema, old and golden.",
                ((TextView) screen.findViewById(R.id.MainDescTV)).getText().toString());
        GridView grid = screen.findViewById(R.id.thumbGV);
        List<String> names = new ArrayList<>();
        // getChildCount counts only laid-out rows, so this list holds all ten names only if every
        // row has been laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.categoryName)).getText().toString());
        }
        assertEquals(Arrays.asList("Rafi Hits", "Evergreen Melodies", "Lata Top 5", "Kishore Yodel", "Dailymotion Picks",
                "Golden Era", "Mukesh Top 3", "Asha Cabaret", "Song Lyrics", "Ghazal App"), names);
        // Each thumbnail comes from the admin panel's /Images/AppImages/.
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.categoryThumb);
        // Thumbnails load off the main thread. This polls up to 50 times at 100 ms, about five
        // seconds, and idles the main looper each time so the loaded bitmap gets set.
        for (int wait = 0; wait < 50 && !(thumb.getDrawable() instanceof BitmapDrawable); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        ViewPager banners = screen.findViewById(R.id.view_pager);
        // The adapter holds 3 banners, but a ViewPager lays out only the current page and its
        // neighbours, so page 0 gives two children: pages 0 and 1.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(2, banners.getChildCount());
        ImageView defaultBanner = (ImageView) banners.getChildAt(1);
        // The second page shows the app's default banner drawable.
        assertEquals(R.drawable.ic_default_banner_image, shadowOf(defaultBanner.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedLoadAlertRetriesOrCloses() throws Exception {
        CategoryActivity screen = openWhileServersAreDown(CategoryActivity.class, null);
        // After Retry all ten categories load.
        assertEquals(10, ((GridView) screen.findViewById(R.id.thumbGV)).getAdapter().getCount());

        // Renaming the registered package makes the panel find no entry for this app.
        restartAdminPanelWith("PackageName=\"com.taldarel.oldhindisongsfreedownload\"", "PackageName=\"com.example.other\"");
        screen = launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No app is registered for the package com.taldarel.oldhindisongsfreedownload.",
                shadowOf(alert).getMessage().toString());
        // The negative button closes the screen instead of retrying.
        press(alert, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redirectCategoriesOpenTheirPageOrApp() throws Exception {
        CategoryActivity screen = launch();
        GridView grid = screen.findViewById(R.id.thumbGV);

        // A link category opens the in-app web page, passing its URL as the webUrl extra.
        Intent page = tap(screen, grid, LYRICS_LINK);
        assertEquals(WebPageViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://en.wikipedia.org/wiki/Filmi", page.getStringExtra("webUrl"));

        // An app redirect opens at once, without an interstitial, and leaves the ad count alone.
        int count = Global.AdmobCount;
        // No settle here: the store intent must already be started when the click returns.
        grid.performItemClick(null, GHAZAL_APP, GHAZAL_APP);
        assertEquals("market://details?id=com.example.ghazals", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(count, Global.AdmobCount);
    }

    @Test
    public void openAppInStoreLaunchesAnInstalledApp() throws Exception {
        CategoryActivity screen = launch();
        // Robolectric knows no installed app until install adds one, and no launcher activity
        // until a ResolveInfo is added for this exact launcher intent.
        install("com.example.ghazals");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.ghazals");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.ghazals";
        info.activityInfo.name = "com.example.ghazals.Main";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(launcher, info);

        // With the app installed, openAppInStore starts its launcher activity instead of its store
        // page.
        Utillities.openAppInStore("com.example.ghazals", screen);
        assertEquals("com.example.ghazals.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsRatingThenPromotions() throws Exception {
        CategoryActivity screen = launch();

        // The first back press shows the rating dialog.
        pressBack(screen);
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Our App", shadowOf(rating).getTitle().toString());
        rating.dismiss();

        // The second back press shows the promotions list instead.
        pressBack(screen);
        AlertDialog promotions = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = promotions.findViewById(R.id.promotionList);
        // Two promoted apps are listed; tapping the second opens its store page.
        assertEquals(2, apps.getAdapter().getCount());
        apps.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.bhajans", shadowOf(screen).getNextStartedActivity().getDataString());
        // The positive button keeps the screen open; on the third back press the negative button
        // finishes it.
        press(promotions, DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.isFinishing());

        pressBack(screen);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingDialogComesEveryFifthBackUntilRated() throws Exception {
        CategoryActivity screen = launch();
        List<Boolean> rating = new ArrayList<>();
        // Presses 1 and 6 show the rating dialog and presses 2 to 5 show the promotions, so rating
        // comes every fifth press starting with the first.
        for (int press = 1; press <= 6; press++) {
            pressBack(screen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            rating.add("Rate Our App".equals(String.valueOf(shadowOf(dialog).getTitle())));
            dialog.dismiss();
        }
        assertEquals(Arrays.asList(true, false, false, false, false, true), rating);

        // The neutral button on the sixth dialog rates the app: it stores RatingKey as true and
        // finishes the screen.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("RatingKey", false));
        assertTrue(screen.isFinishing());

        // Rated, the next start goes straight to the promotions; with none, back closes the screen.
        restartAdminPanelWith("AppPromotion>", "Promotion>");
        screen = launch();
        pressBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topBannerOpensItsAppPageUnlessItNamesNone() throws Exception {
        CategoryActivity screen = launch();
        ViewPager banners = screen.findViewById(R.id.view_pager);

        // Page 0's banner names an app id, so the click opens its store page.
        banners.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.qawwali", shadowOf(screen).getNextStartedActivity().getDataString());

        // Page 2 is the last; settle lets the pager lay it out before its view, the last child, is
        // clicked.
        banners.setCurrentItem(2);
        settle();
        banners.getChildAt(banners.getChildCount() - 1).performClick();
        // A banner that names no app starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void pressBack(CategoryActivity screen) {
        // A back press is sent as a down and up pair, the way a key arrives from the device.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
