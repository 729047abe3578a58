/*
 * Tests which ad network the server's flags pick, and which category taps are held back by an
 * interstitial. Each scenario launches the category screen afresh. tapCategory reports whether a
 * tap opened its screen at once or only after the main looper ran the ad's close.
 */
package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.taldarel.oldhindisongsfreedownload.allactivities.CategoryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdsTest extends AppTest {

    @Test
    public void serverFlagsPickTheNetworkWhoseInterstitialLeadsOn() throws Exception {
        // With the base data AdMob is on, so its AdView banner shows and the first tap waits for
        // an ad.
        assertEquals(Arrays.asList(AdView.class, "ad"), bannerAndFirstTap());

        // Arguments come in pairs of text and replacement; AdMob off and Facebook on switch to
        // Facebook's banner.
        restartAdminPanelWith("<AdMobActive>true", "<AdMobActive>false", "<FacebookAdActive>false", "<FacebookAdActive>true");
        assertEquals(Arrays.asList(com.facebook.ads.AdView.class, "ad"), bannerAndFirstTap());

        // With both networks off, StartApp's Banner3D is the banner that remains.
        restartAdminPanelWith("<AdMobActive>true", "<AdMobActive>false");
        assertEquals(Arrays.asList(Banner3D.class, "ad"), bannerAndFirstTap());
    }

    @Test
    public void interstitialComesEveryAdmobLimitthCountedTap() throws Exception {
        CategoryActivity screen = launch();
        List<String> taps = new ArrayList<>();
        // AppTest starts AdmobCount and AdmobLimit at 3, so the first tap shows an ad and then
        // every third one does: taps 1, 4 and 7.
        for (int i = 0; i < 7; i++) {
            taps.add(tapCategory(screen));
        }
        assertEquals(Arrays.asList("ad", "open", "open", "ad", "open", "open", "ad"), taps);
    }

    private static List<Object> bannerAndFirstTap() throws Exception {
        CategoryActivity screen = launch();
        ViewGroup ads = screen.findViewById(R.id.adsLayout);
        return Arrays.asList(ads.getChildAt(0).getClass(), tapCategory(screen));
    }

    /** Taps a category: "open" when its screen opens at once, "ad" when only after an ad closes. */
    private static String tapCategory(CategoryActivity screen) {
        ((GridView) screen.findViewById(R.id.thumbGV)).performItemClick(null, RAFI_PLAYLIST, RAFI_PLAYLIST);
        // This is checked before idling the looper, so a screen started directly by the click
        // counts as open.
        if (shadowOf(screen).getNextStartedActivity() != null) {
            return "open";
        }
        shadowOf(Looper.getMainLooper()).idle();
        // "nothing" marks a tap that opened no screen at all.
        return shadowOf(screen).getNextStartedActivity() != null ? "ad" : "nothing";
    }
}
