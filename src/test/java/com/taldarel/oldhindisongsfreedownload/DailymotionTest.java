/*
 * Tests the Dailymotion path from the category grid to the player. It covers the extras a
 * Dailymotion category passes, playlists, search paging and limits, and the single-result
 * shortcut. It also covers failed loads and retry, error recovery in the web service object, and
 * the player screen. Each list screen is opened with the intent a real category tap produced, so
 * its extras come from the admin panel data.
 */
package com.taldarel.oldhindisongsfreedownload;

import static com.taldarel.oldhindisongsfreedownload.YouTubeTest.scrollToEnd;
import static com.taldarel.oldhindisongsfreedownload.YouTubeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.taldarel.oldhindisongsfreedownload.allactivities.DailyMotionVideoPlay;
import com.taldarel.oldhindisongsfreedownload.allactivities.DailymotionMainActivity;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.ServerUtillities;
import com.taldarel.oldhindisongsfreedownload.webservice.DailymotionSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class DailymotionTest extends AppTest {

    @Test
    public void dailymotionCategoryOpensTheVideoListWithItsExtras() throws Exception {
        // A playlist category passes IsPlayList as "true", its playlist code, and LimitActivate as
        // "false", all as string extras.
        Intent list = categoryTap(DM_PLAYLIST);
        assertEquals(DailymotionMainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("true", list.getStringExtra("IsPlayList"));
        assertEquals("x6dmpicks", list.getStringExtra("PlayListCode"));
        assertEquals("false", list.getStringExtra("LimitActivate"));
    }

    @Test
    public void playlistShowsItsVideos() throws Exception {
        ListView videos = open(DailymotionMainActivity.class, categoryTap(DM_PLAYLIST)).findViewById(R.id.videoLV);
        assertEquals(4, videos.getAdapter().getCount());
        assertEquals("Picks: Mere Sapno Ki Rani", title(videos, 0));
    }

    @Test
    public void searchPagesOnScrollUntilTheLastPageUnlessLimited() throws Exception {
        DailymotionMainActivity screen = open(DailymotionMainActivity.class, categoryTap(GOLDEN_SEARCH));
        ListView videos = screen.findViewById(R.id.videoLV);
        // A search page holds 100 videos; scrolling fetches page 2, which adds 3, making 103.
        assertEquals(100, videos.getAdapter().getCount());
        scrollToEnd(videos);
        assertEquals(103, videos.getAdapter().getCount());
        assertEquals("Golden era song 103", title(videos, 102));
        // has_more is false on page 2, so the end of the list asks for no further pages.
        scrollToEnd(videos);
        // currentPage, read by reflection, stays at 2 after the second scroll.
        assertEquals(2, (int) ReflectionHelpers.getField(screen, "currentPage"));

        // A limited category shows only its 3 videos and fetches nothing more on scroll.
        videos = open(DailymotionMainActivity.class, categoryTap(MUKESH_LIMITED)).findViewById(R.id.videoLV);
        assertEquals(3, videos.getAdapter().getCount());
        scrollToEnd(videos);
        assertEquals(3, videos.getAdapter().getCount());
    }

    @Test
    public void singleResultOpensThePlayerAtOnce() throws Exception {
        // With a single result, the list screen starts the player itself and passes that video's
        // id.
        DailymotionMainActivity screen = open(DailymotionMainActivity.class, categoryTap(ASHA_SINGLE));
        assertEquals("x8asha1", shadowOf(screen).getNextStartedActivity().getStringExtra("videoId"));
    }

    @Test
    public void failedLoadOffersRetry() throws Exception {
        // After Retry the first search page of 100 videos loads.
        DailymotionMainActivity screen = openWhileServersAreDown(DailymotionMainActivity.class, categoryTap(GOLDEN_SEARCH));
        assertEquals(100, ((ListView) screen.findViewById(R.id.videoLV)).getAdapter().getCount());

        // An unknown playlist code makes the load fail, and the screen shows the generic error
        // alert.
        open(DailymotionMainActivity.class, new Intent(categoryTap(DM_PLAYLIST)).putExtra("PlayListCode", "x6none"));
        assertEquals("Error occured, please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedReplyFailsOnlyItsOwnCall() throws Exception {
        // A playlist request built on ServerUtillities.dailymotionApiUrl for page 1 with a limit
        // of 100.
        String playlist = ServerUtillities.dailymotionApiUrl + "playlist/x6dmpicks/videos?fields=id,title&page=1&limit=100";
        DailymotionSearch search = new DailymotionSearch();
        for (String reply : FAILED_REPLIES) {
            // Each broken reply, a truncated body or a 204 with no body, must set Error. The next
            // good call on the same object must clear Error and parse normally.
            search.callWebService(serveOnce(reply));
            assertNotNull(search.Error);
            // The first entry of the result holds the playlist's 4 videos.
            assertEquals(4, search.callWebService(playlist).get(0).getVideoList().size());
            assertNull(search.Error);
        }
    }

    @Test
    public void tappedVideoPlaysAndFollowsTheScreen() throws Exception {
        DailymotionMainActivity list = open(DailymotionMainActivity.class, categoryTap(DM_PLAYLIST));
        // Tapping position 2, the third row, gives the player intent carrying that video's id.
        Intent player = tap(list, (ListView) list.findViewById(R.id.videoLV), 2);
        assertEquals(DailyMotionVideoPlay.class.getName(), player.getComponent().getClassName());
        assertEquals("x8pick3", player.getStringExtra("videoId"));

        // AdMob off, with Facebook already off from AppTest, leaves StartApp's Banner3D as the
        // player's banner.
        Global.AdmobActive = "false";
        // The controller is kept so the test can pause the activity after setup.
        ActivityController<DailyMotionVideoPlay> controller = Robolectric.buildActivity(DailyMotionVideoPlay.class, player).setup();
        WebView video = controller.get().findViewById(R.id.dmWebVideoView);
        // The player loads Dailymotion's embed URL for the video id.
        assertEquals("https://www.dailymotion.com/embed/video/x8pick3", shadowOf(video).getLastLoadedUrl());
        assertTrue(shadowOf(video).wasOnResumeCalled());
        // Pausing the activity must also pause the WebView, which was resumed along with it.
        controller.pause();
        assertTrue(shadowOf(video).wasOnPauseCalled());
        ViewGroup ads = controller.get().findViewById(R.id.adsLayout);
        assertTrue(ads.getChildAt(0) instanceof Banner3D);
    }
}
