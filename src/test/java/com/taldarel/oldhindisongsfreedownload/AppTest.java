package com.taldarel.oldhindisongsfreedownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.AdapterView;

import com.taldarel.oldhindisongsfreedownload.allactivities.CategoryActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/**
 * Runs the app against the stand-in servers, as AppStart does, with the steps a user takes.
 * Grid positions follow the stand-in's data: the active categories in reply order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final int RAFI_PLAYLIST = 0, EVERGREEN_SEARCH = 1, LATA_LIMITED = 2, KISHORE_SINGLE = 3,
            DM_PLAYLIST = 4, GOLDEN_SEARCH = 5, MUKESH_LIMITED = 6, ASHA_SINGLE = 7, LYRICS_LINK = 8, GHAZAL_APP = 9;

    @Before
    public void startServers() throws Exception {
        StandInServers.start(StandInServers.ADMIN_DATA);
    }

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    /** Restarts the admin panel stand-in on its data with one text replaced. */
    static void restartAdminPanelWith(String text, String replacement) throws Exception {
        File data = File.createTempFile("admin-panel", ".xml");
        data.deleteOnExit();
        String xml = new String(Files.readAllBytes(StandInServers.ADMIN_DATA.toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), xml.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        StandInServers.stop();
        StandInServers.start(data);
    }

    static void settle() throws Exception {
        AppStart.settle();
    }

    static CategoryActivity launch() throws Exception {
        return open(CategoryActivity.class, null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps a row; gives the screen that opened, once any interstitial has closed. */
    static Intent tap(Activity activity, AdapterView<?> list, int position) throws Exception {
        list.performItemClick(null, position, position);
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(android.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
