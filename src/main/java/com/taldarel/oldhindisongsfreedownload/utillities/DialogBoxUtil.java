/*
 * Builds and shows an alert whose only button has a null listener, so pressing it just closes the
 * dialog.
 */
package com.taldarel.oldhindisongsfreedownload.utillities;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Error alerts with a single button that dismisses them.
 */
public class DialogBoxUtil {

    /**
     * When cancelable is false, the back key cannot close the alert, so only its button can.
     */
    public static void ShowErrorAlert(Activity act, String title, String message, String button, boolean cancelable) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, null)
                .show();
    }
}
