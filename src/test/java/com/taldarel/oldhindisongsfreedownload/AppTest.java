package com.taldarel.oldhindisongsfreedownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.taldarel.oldhindisongsfreedownload.allactivities.CategoryActivity;
import com.taldarel.oldhindisongsfreedownload.global.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServers;

/**
 * Runs the app against the stand-in servers, as AppStart does, with the steps a user takes.
 * Grid positions follow the stand-in's data: the active categories in reply order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Replies that fail: a body cut short by a dropped connection, and none at all. */
    static final String[] FAILED_REPLIES = {
            "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"list\": [", "HTTP/1.1 204 No Content\r\n\r\n"};
    static final int RAFI_PLAYLIST = 0, EVERGREEN_SEARCH = 1, LATA_LIMITED = 2, KISHORE_SINGLE = 3,
            DM_PLAYLIST = 4, GOLDEN_SEARCH = 5, MUKESH_LIMITED = 6, ASHA_SINGLE = 7, LYRICS_LINK = 8, GHAZAL_APP = 9;

    @Before
    public void startServers() throws Exception {
        // Global's first values: each screen reads these flags, which a test may have changed.
        Global.AdmobActive = "true";
        Global.FacebookAdActive = "false";
        Global.AdmobCount = Global.AdmobLimit = 3;
        StandInServers.start(StandInServers.ADMIN_DATA);
    }

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    /** Restarts the admin panel stand-in on its data with texts replaced: each text, then its replacement. */
    static void restartAdminPanelWith(String... replacements) throws Exception {
        File data = File.createTempFile("admin-panel", ".xml");
        data.deleteOnExit();
        String xml = new String(Files.readAllBytes(StandInServers.ADMIN_DATA.toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < replacements.length; i += 2) {
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(data.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        StandInServers.stop();
        StandInServers.start(data);
    }

    /** Answers one request on this machine with a raw reply, then closes; gives its URL. */
    static String serveOnce(String reply) throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket server = socket; Socket client = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                while (!request.readLine().isEmpty()) {
                }
                client.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }).start();
        return "http://localhost:" + socket.getLocalPort() + "/";
    }

    static void settle() throws Exception {
        AppStart.settle();
    }

    static CategoryActivity launch() throws Exception {
        return open(CategoryActivity.class, null);
    }

    /** Starts the app and taps a category; gives the screen it opens. */
    static Intent categoryTap(int position) throws Exception {
        CategoryActivity screen = launch();
        return tap(screen, (GridView) screen.findViewById(R.id.thumbGV), position);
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

    /**
     * Opens a screen while the servers are down: it alerts of the connection problem, and Retry,
     * once they are back, loads it.
     */
    static <T extends Activity> T openWhileServersAreDown(Class<T> screen, Intent intent) throws Exception {
        StandInServers.stop();
        T activity = open(screen, intent);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error: Internet connection problem.", shadowOf(alert).getMessage().toString());
        StandInServers.start(StandInServers.ADMIN_DATA);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        settle();
        return activity;
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
