package com.taldarel.oldhindisongsfreedownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

/**
 * The app's start in its host, Robolectric: starts the stand-in servers, launches the launcher
 * activity of the manifest as the system would, and prints what its screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServers.start(StandInServers.ADMIN_DATA);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher intent comes from the manifest, so changing the launcher activity needs
            // no change here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup drives create, start and resume, so the screen's loads have already been
            // queued before settle runs.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            settle();

            StringBuilder shown = new StringBuilder("Launched " + screen.getClass().getSimpleName() + "\n");
            shown.append("Description: ").append(((TextView) screen.findViewById(R.id.MainDescTV)).getText()).append('\n');
            GridView grid = screen.findViewById(R.id.thumbGV);
            // getView with a null convertView inflates a fresh row for each position, so every
            // category is read, not only the rows the grid has laid out.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                TextView name = grid.getAdapter().getView(i, null, grid).findViewById(R.id.categoryName);
                shown.append("Category: ").append(name.getText()).append('\n');
            }
            AutoScrollViewPager banners = screen.findViewById(R.id.view_pager);
            // The pager may still have no adapter; that case prints 0 banners.
            shown.append("Top banners: ").append(banners.getAdapter() == null ? 0 : banners.getAdapter().getCount()).append('\n');
            ViewGroup ads = screen.findViewById(R.id.adsLayout);
            for (int i = 0; i < ads.getChildCount(); i++) {
                // Every child of the ad layout is assumed to be a TextView; any other view here
                // would throw ClassCastException.
                shown.append("Ad banner: ").append(((TextView) ads.getChildAt(i)).getText()).append('\n');
            }
            System.out.print(shown);
        } finally {
            StandInServers.stop();
        }
    }

    /** Lets the screen's background loads finish and their results reach the screen. */
    static void settle() throws Exception {
        // Runs three rounds, because a result handled on the main thread can start another
        // background load that needs its own round.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> done = new FutureTask<>(() -> null);
            // An empty task queued on the serial executor finishes only after every AsyncTask
            // queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(done);
            // Waits at most 20 seconds; a slower load throws TimeoutException and fails the start.
            done.get(20, TimeUnit.SECONDS);
            // Runs the callbacks those tasks posted to the paused main looper, so their results
            // reach the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
