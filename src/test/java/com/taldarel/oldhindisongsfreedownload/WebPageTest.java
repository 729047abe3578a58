/*
 * Drives the web-page screen under Robolectric: a category tap's intent opens it, the test plays
 * page starts through the shadow WebView's client and reads Global.AdmobCount after each, then
 * checks that the back key walks web history before it finishes the screen, and that a rebuilt
 * screen keeps one banner after a pause and resume and finishes on the home button.
 */
package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldarel.oldhindisongsfreedownload.allactivities.WebPageViewActivity;
import com.taldarel.oldhindisongsfreedownload.global.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WebPageTest extends AppTest {

    @Test
    public void pageLoadsItsLinkCountsOtherPagesAndWalksBack() throws Exception {
        Intent link = categoryTap(LYRICS_LINK);
        WebPageViewActivity screen = open(WebPageViewActivity.class, link);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("https://en.wikipedia.org/wiki/Filmi", shadowOf(web).getLastLoadedUrl());

        // The web engine reports each page that starts; only pages other than the link count.
        WebViewClient engine = shadowOf(web).getWebViewClient();
        // The link's own page start comes first, so the first recorded count belongs to the first
        // other page and not to the link.
        engine.onPageStarted(web, "https://en.wikipedia.org/wiki/Filmi", null);
        List<Integer> counts = new ArrayList<>();
        for (String page : new String[]{"Lata_Mangeshkar", "Mohammed_Rafi", "Kishore_Kumar"}) {
            // Pushing each page into the shadow's history gives the first back key a page to
            // return to.
            shadowOf(web).pushEntryToHistory("https://en.wikipedia.org/wiki/" + page);
            engine.onPageStarted(web, "https://en.wikipedia.org/wiki/" + page, null);
            counts.add(Global.AdmobCount);
        }
        // The category tap took the ad turn; the third page takes the next one.
        assertEquals(Arrays.asList(2, 3, 1), counts);

        // The first back key must go back inside the WebView and leave the activity running; only
        // once setCanGoBack(false) reports no history does the same key finish it.
        back(screen);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        back(screen);
        assertTrue(screen.isFinishing());

        // A return to the screen keeps its one banner.
        ActivityController<WebPageViewActivity> again = Robolectric.buildActivity(WebPageViewActivity.class, link).setup();
        // Pause then resume replays a return to the screen; if resume added another ad view, the
        // child count here would be 2.
        again.pause().resume();
        assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.adsLayout)).getChildCount());
        // android.R.id.home is the action bar's up button, which must finish the screen just as
        // the final back key did.
        shadowOf(again.get()).clickMenuItem(android.R.id.home);
        assertTrue(again.get().isFinishing());
    }

    /**
     * Only ACTION_DOWN is sent, so the screen is expected to act on the key press without waiting
     * for its release.
     */
    private static void back(WebPageViewActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
