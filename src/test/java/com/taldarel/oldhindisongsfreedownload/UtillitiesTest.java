/*
 * Calls the Utillities helpers on a bare Activity and checks, through Robolectric's shadows, that
 * each reached the system. The calls cover a notification, the share intent, a broadcast, an
 * alert, a browser intent, preferences and a toast. All steps share one activity, so each check
 * reads only the latest or next item the shadows recorded.
 */
package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.taldarel.oldhindisongsfreedownload.utillities.Utillities;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtillitiesTest {

    @Test
    public void utilityCallsReachTheSystem() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        Utillities.showNotification("New songs", "Ten more melodies", act);
        List<Notification> posted = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted, and it uses the app's notification icon.
        assertEquals(1, posted.size());
        assertEquals(R.drawable.ic_notification, posted.get(0).getSmallIcon().getResId());

        // Sharing goes through startActivityForResult with request code 2 and a text/plain intent
        // carrying the text.
        Utillities.shareApp("Listen to old songs", act);
        ShadowActivity.IntentForResult share = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(2, share.requestCode);
        assertEquals("text/plain", share.intent.getType());
        assertEquals("Listen to old songs", share.intent.getStringExtra(Intent.EXTRA_TEXT));

        // displayMessage broadcasts the text under the helper's own action and extra key.
        Utillities.displayMessage(act, "Hello");
        Intent broadcast = shadowOf(act.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Utillities.DISPLAY_MESSAGE_ACTION, broadcast.getAction());
        assertEquals("Hello", broadcast.getStringExtra(Utillities.EXTRA_MESSAGE));

        Utillities.alertBuilder(act, "Saved");
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // goToUrl starts an intent whose data is the given URL.
        Utillities.goToUrl("https://example.com/songs", act);
        assertEquals("https://example.com/songs", shadowOf(act).getNextStartedActivity().getDataString());

        // An unset int preference reads 0 and an unset string reads as empty; each value is read
        // back after its setter runs.
        assertEquals(0, Utillities.getIntPreference(act, "Plays"));
        Utillities.setIntInPreference(act, 7, "Plays");
        assertEquals(7, Utillities.getIntPreference(act, "Plays"));
        assertEquals("", Utillities.getStrPreference(act, "Singer"));
        Utillities.setStrInPreference(act, "Rafi", "Singer");
        assertEquals("Rafi", Utillities.getStrPreference(act, "Singer"));

        Utillities.makeToast(act, "Thanks");
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
    }
}
