/*
 * Static helpers shared across the app for toasts, alert and rating dialogs, notifications, Play
 * Store and app launching, browser links, sharing, sizing a ListView, and int and string
 * preferences. Every method is static and needs a Context or Activity from the caller. The only
 * shared state is the "App" preferences file and the notification id.
 */
package com.taldarel.oldhindisongsfreedownload.utillities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.taldarel.oldhindisongsfreedownload.R;

public class Utillities {

    public static final String EXTRA_MESSAGE = "message";
    /**
     * This field is private, and nothing in the class assigns it, so it stays 0. Each notification
     * therefore replaces the previous one.
     */
    private static int NOTIFY_ID;

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void displayMessage(Context context, String message) {
        // Only receivers registered for DISPLAY_MESSAGE_ACTION get this message, which is stored
        // under the EXTRA_MESSAGE key.
        Intent intent = new Intent(Utillities.DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    public static void showToast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
    }

    public static String getStr(Activity act, int id) {
        return act.getResources().getString(id);
    }

    public static void showNotification(String title, String body, Context cn) {
        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(cn);
        notificationBuilder
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notification).build();
        NotificationManager notificationManager = (NotificationManager) cn
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is the same each time, the system updates the existing notification
        // instead of adding a new one.
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }

    public static void alertBuilder(Activity act, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        builder.setTitle(getStr(act, R.string.app_name));
        builder.setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sets the ListView's height to the sum of its measured rows plus dividers, so all rows show
     * without the list scrolling. It reads the adapter at call time, so it must be called again
     * after the data changes.
     */
    public static void setListViewHeightBasedOnChildren(ListView lstView) {
        ListAdapter listAdapter = lstView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;

        // Rows are measured at most as wide as the list. Before the list has been laid out,
        // getWidth() is 0, and the rows are measured against a width of 0.
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(lstView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the recycled view, so an adapter that reuses
            // views measures them one at a time.
            view = listAdapter.getView(i, view, lstView);
            // Only the first row gets explicit layout params. Later rows get them only if the
            // adapter reuses the view it is given.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            // An UNSPECIFIED height lets each row report its full natural height. For example,
            // rows of 40, 60 and 50 px add up to a totalHeight of 150.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lstView.getLayoutParams();
        // Dividers sit only between rows; for example, 3 rows of 50 px with 2 px dividers give 150
        // + 2 × 2 = 154 px. An empty adapter has no dividers.
        params.height = totalHeight + (lstView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        lstView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        lstView.requestLayout();
    }

    /**
     * Opens this app's own store page. The market: link needs a store app; if no activity handles
     * it, the same page is opened over http in a browser.
     */
    public static void openAppInStore(Activity act) {
        String packageName = act.getPackageName();
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            act.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }

    }

    /**
     * All three buttons finish the activity. Only "Given" records the rating, by storing
     * RatingKey=true in the default shared preferences, a different file from the "App"
     * preferences used below.
     */
    public static void showRatingDialog(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Rate Our App");
        builder.setMessage("Please give your feedback by rating our app on Google play");
        builder.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utillities.openAppInStore(act);
                act.finish();
            }
        });
        builder.setNeutralButton("Given", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // commit() writes synchronously, so the flag is saved before the activity
                // finishes.
                PreferenceManager.getDefaultSharedPreferences(act).edit().putBoolean("RatingKey", true).commit();
                Utillities.makeToast(act, "Thanks for your precious feedback!");
                act.finish();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                act.finish();
            }
        });
        builder.create().show();
    }

    /**
     * If the package is installed, it is launched directly; otherwise its store page opens,
     * falling back from market: to http as in the method above.
     */
    public static void openAppInStore(String packagename, Activity act) {
        if (!appInstalledOrNot(packagename, act)) {
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
            } catch (android.content.ActivityNotFoundException anfe) {
                act.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
            }

        } else {
            openApp(packagename, act);
        }
    }

    public static void openApp(String packagename, Activity act) {
        Intent intent = act.getPackageManager().getLaunchIntentForPackage(packagename);
        act.startActivity(intent);
    }

    public static boolean appInstalledOrNot(String packageName, Activity act) {
        PackageManager pm = act.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is what gives the false result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static void goToUrl(String url, Activity act) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        act.startActivity(launchBrowser);
    }

    /**
     * All preference helpers share the private "App" file, so keys must be unique across
     * callers.
     */
    public static boolean setIntInPreference(Context cn, int input, String key) {
        SharedPreferences settings = cn.getSharedPreferences("App", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(key, input);
        return edit.commit();
    }

    public static int getIntPreference(Context cn, String key) {
        SharedPreferences settings = cn.getSharedPreferences("App", Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, so a missing key and a stored 0 look the same.
        return settings.getInt(key, 0);
    }

    public static boolean setStrInPreference(Context cn, String input, String key) {
        SharedPreferences settings = cn.getSharedPreferences("App", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(key, input);
        return edit.commit();
    }

    public static String getStrPreference(Context cn, String key) {
        SharedPreferences settings = cn.getSharedPreferences("App", Context.MODE_PRIVATE);
        // Returns an empty string when the key is absent.
        return settings.getString(key, "");
    }

    public static void shareApp(String text, Activity act) {
        Intent shareIntent = ShareCompat.IntentBuilder.from(act).setText(text).setType("text/plain")
                .getIntent();
        // Starts the share chooser for result with request code 2, which the calling activity can
        // match in onActivityResult.
        act.startActivityForResult(shareIntent, 2);
    }


    public static final String DISPLAY_MESSAGE_ACTION = "com.hdmusic.sadabaharoldhindifilmisongs.pushnotification.DISPLAY_MESSAGE";
    public static final String TAG = "MinifizApp GCM";
}
