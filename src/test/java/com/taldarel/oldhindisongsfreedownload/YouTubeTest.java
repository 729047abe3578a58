package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.taldarel.oldhindisongsfreedownload.allactivities.MainActivity;
import com.taldarel.oldhindisongsfreedownload.allactivities.VideoFullscreenActivity;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.ServerUtillities;
import com.taldarel.oldhindisongsfreedownload.webservice.YoutubeSearch;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

public class YouTubeTest extends AppTest {

    @Test
    public void youTubeCategoryOpensTheVideoListWithItsExtras() throws Exception {
        Intent list = categoryTap(RAFI_PLAYLIST);
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        // All extras are strings, flags included, so they are compared with "true" and "false"
        // rather than booleans.
        assertEquals("true", list.getStringExtra("IsPlayList"));
        assertEquals("PLrafiHits", list.getStringExtra("PlayListCode"));
        assertEquals("false", list.getStringExtra("LimitActivate"));
        assertEquals("", list.getStringExtra("LimitCount"));
        assertEquals("", list.getStringExtra("Keyword"));
        assertEquals("The best of Mohammed Rafi.", list.getStringExtra("ShortDesc"));
    }

    @Test
    public void playlistShowsItsVideos() throws Exception {
        MainActivity screen = open(MainActivity.class, categoryTap(RAFI_PLAYLIST));
        assertEquals("The best of Mohammed Rafi.", ((TextView) screen.findViewById(R.id.ShortDescTV)).getText().toString());
        ListView videos = screen.findViewById(R.id.videoLV);
        // One description holds the word "error", which is no API error.
        assertEquals(5, videos.getAdapter().getCount());
        assertEquals("Rafi hits: Chaudhvin Ka Chand", title(videos, 0));
    }

    @Test
    public void failedReplyFailsOnlyItsOwnCall() throws Exception {
        // The good request is built by hand from apiUrl so the same YoutubeSearch object can be
        // called outside any screen.
        String playlist = ServerUtillities.apiUrl + "playlistItems?part=snippet&playlistId=PLrafiHits&key=k&maxResults=50";
        YoutubeSearch search = new YoutubeSearch();
        search.setParsingMethod("playlist");
        // After each failed reply, a good call on the same object must return the 5 playlist
        // videos and null Error, so a failure is not carried over to the next call.
        for (String reply : FAILED_REPLIES) {
            search.callWebService(serveOnce(reply));
            assertNotNull(search.Error);
            assertEquals(5, search.callWebService(playlist).get(0).getVideoList().size());
            assertNull(search.Error);
        }
    }

    @Test
    public void searchPagesOnScrollUnlessLimited() throws Exception {
        // The unlimited search shows a first page of 50; a scroll to the end loads the remaining
        // 3, for 53, and row 52 is the last of them.
        ListView videos = open(MainActivity.class, categoryTap(EVERGREEN_SEARCH)).findViewById(R.id.videoLV);
        assertEquals(50, videos.getAdapter().getCount());
        scrollToEnd(videos);
        assertEquals(53, videos.getAdapter().getCount());
        assertEquals("Evergreen melody 53", title(videos, 52));

        // The limited category stops at 5, and a scroll to the end must not fetch another page.
        videos = open(MainActivity.class, categoryTap(LATA_LIMITED)).findViewById(R.id.videoLV);
        assertEquals(5, videos.getAdapter().getCount());
        scrollToEnd(videos);
        assertEquals(5, videos.getAdapter().getCount());
    }

    @Test
    public void singleResultOpensThePlayerAtOnce() throws Exception {
        MainActivity screen = open(MainActivity.class, categoryTap(KISHORE_SINGLE));
        // No row is tapped: opening the screen alone must start the player when the search returns
        // one video.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoFullscreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("KishoreYdl1", player.getStringExtra("videoId"));
    }

    @Test
    public void failedFirstPageOffersRetryAndFailedLaterPageShowsAToast() throws Exception {
        Intent search = categoryTap(EVERGREEN_SEARCH);
        MainActivity screen = openWhileServersAreDown(MainActivity.class, search);
        ListView videos = screen.findViewById(R.id.videoLV);
        // The first page ends with 50 rows, which is the state that the later-page failure below
        // starts from.
        assertEquals(50, videos.getAdapter().getCount());

        // With the servers stopped, the next page fails, the rows must stay at 50, and the failure
        // is reported only by a toast.
        StandInServers.stop();
        scrollToEnd(videos);
        assertEquals("Internet problem, unable to load more videos..", ShadowToast.getTextOfLatestToast());
        assertEquals(50, videos.getAdapter().getCount());
        // The servers restart with the admin data, so the unknown-playlist request below reaches a
        // server.
        StandInServers.start(StandInServers.ADMIN_DATA);

        Intent unknown = new Intent(search).putExtra("IsPlayList", "true").putExtra("PlayListCode", "PLnone");
        open(MainActivity.class, unknown);
        assertEquals("Error: Youtube API Error occured, Please try again!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tappedVideoPlaysFullScreen() throws Exception {
        MainActivity screen = open(MainActivity.class, categoryTap(RAFI_PLAYLIST));
        // Row 1 is the second playlist video, hence RafiHit0002.
        Intent player = tap(screen, (ListView) screen.findViewById(R.id.videoLV), 1);
        assertEquals(VideoFullscreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("RafiHit0002", player.getStringExtra("videoId"));

        // Before this install, the player stub would fail with SERVICE_MISSING; after it, with the
        // key set, the player cues the video.
        install("com.google.android.youtube");
        YouTubePlayerView view = open(VideoFullscreenActivity.class, player).findViewById(R.id.player);
        assertEquals("RafiHit0002", view.cuedVideoId);
        assertTrue(view.fullscreen);
    }

    @Test
    public void playerFailureOffersRecoveryOrShowsTheError() throws Exception {
        Intent player = new Intent().putExtra("videoId", "RafiHit0003");
        // The key is not empty, but the app is not yet installed, so the stub fails with
        // SERVICE_MISSING, which is user-recoverable, and the screen shows the stub's error
        // dialog.
        Global.YoutubeAPIKey = "admin-youtube-key";
        VideoFullscreenActivity screen = open(VideoFullscreenActivity.class, player);
        // The dialog's positive button starts the store page for a result, which the test captures
        // below.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult store = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.google.android.youtube", store.intent.getDataString());

        install("com.google.android.youtube");
        // Returning RESULT_OK after the install must make the screen initialize the player again;
        // settle lets the posted initialization run before the cued video is read.
        shadowOf(screen).receiveResult(store.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("RafiHit0003", ((YouTubePlayerView) screen.findViewById(R.id.player)).cuedVideoId);

        // With the app installed but an empty key, the stub reports DEVELOPER_KEY_INVALID, which
        // is not user-recoverable, so the error shows as a toast.
        Global.YoutubeAPIKey = "";
        open(VideoFullscreenActivity.class, player);
        assertEquals("Error initializing the YouTube player: DEVELOPER_KEY_INVALID", ShadowToast.getTextOfLatestToast());
    }

    static void scrollToEnd(ListView videos) throws Exception {
        // Selecting the last row acts as a scroll to the end, and settle runs before the caller
        // reads the new count.
        videos.setSelection(videos.getAdapter().getCount() - 1);
        settle();
    }

    static String title(ListView videos, int row) {
        // A fresh row view is built from the adapter instead of a laid-out child, so rows off
        // screen, such as row 52, can still be read.
        return ((TextView) videos.getAdapter().getView(row, null, videos).findViewById(R.id.videoTitle)).getText().toString();
    }
}
