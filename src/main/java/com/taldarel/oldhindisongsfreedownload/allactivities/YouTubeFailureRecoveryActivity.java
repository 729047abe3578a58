/*
 * Base for screens that host the YouTube player and must recover when it cannot start. On an
 * initialization failure the user either gets the library's recovery dialog, tagged with
 * RECOVERY_DIALOG_REQUEST, or a toast built from the error_player string and the result text. When
 * that dialog returns, the activity re-initializes the subclass's provider with
 * Global.YoutubeAPIKey and itself as listener. Subclasses supply the provider and the success
 * callback of OnInitializedListener.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.DialogBoxUtil;

/**
 * A base Activity that handles YouTube player initialization failures,
 * showing a recovery dialog when the error can be resolved by the user
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            // Started with a request code, so its outcome comes back through onActivityResult
            // below.
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), result
                    .toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; any result code, including a cancel, leads to a retry.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after returning from the recovery dialog
            try {

                getYouTubePlayerProvider().initialize(Global.YoutubeAPIKey, this);

            } catch (Exception ex) {
                // An exception thrown by the retry becomes an alert rather than a crash.
                DialogBoxUtil.ShowErrorAlert(this, getString(R.string.youtube_error_title), getString(R.string.youtube_error_detail),"Try Again",false);
            }
        }
    }

    /**
     * Must return the player view or fragment that the retry should initialize again.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
