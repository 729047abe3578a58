/*
 * Plays the single video named by the "videoId" extra in a full-screen window using the YouTube
 * Android Player API. onCreate hides the title and status bars and starts player initialisation.
 * onInitializationSuccess keeps the player, registers this activity as its full-screen listener
 * and cues the video on a fresh start. The fullscreen field follows the player through
 * onFullscreen, and doLayout sets the player view to fill its parent after each full-screen or
 * configuration change.
 */
package com.taldarel.oldhindisongsfreedownload.allactivities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.utillities.DialogBoxUtil;

public class VideoFullscreenActivity extends YouTubeFailureRecoveryActivity
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        YouTubePlayer.OnFullscreenListener {
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    private Intent videoIntent;

    private boolean fullscreen;
    /**
     * Sensor-based portrait is used from Gingerbread on, plain portrait on older releases.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fullscreen_demo);
        playerView = findViewById(R.id.player);
        videoIntent = getIntent();
        try {
            // The player is delivered later through onInitializationSuccess, so player is usually
            // still null right after this call.
            playerView.initialize(Global.YoutubeAPIKey,this);
            doLayout();
            if (player != null) {
                player.setFullscreen(!fullscreen);
            }
        } catch (Exception youtubePlayerInitializationException) {
            //Show an error alert when the player cannot be initialized
            DialogBoxUtil.ShowErrorAlert(this, getString(R.string.youtube_error_title),
                    getString(R.string.youtube_error_detail), "Try Again", false);
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player=player;
        // Requests the opposite of the stored fullscreen value, which starts false, so the player
        // enters full screen.
        this.player.setFullscreen(!fullscreen);
        // With the custom layout flag the player leaves layout changes to this activity, which
        // doLayout handles.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setOnFullscreenListener(this);
        // A restored player already has its video, so cueing happens only on a fresh start;
        // cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoIntent.getStringExtra("videoId"));

        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onClick(View v) {
        player.setFullscreen(!fullscreen);
    }

    /**
     * Checked locks portrait and makes landscape always full screen; unchecked lets the sensor
     * pick the orientation and clears that one flag, leaving the other control flags as they were.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int controlFlags = player.getFullscreenControlFlags();
        if (isChecked) {
            // If you use the FULLSCREEN or ORIENTATION flags, you will want to use
            // the PORTRAIT_ORIENTATION workaround.
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            controlFlags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        }
        player.setFullscreenControlFlags(controlFlags);

    }

    /**
     * Sets the player view's existing layout params to match its parent in both directions.
     */
    private void doLayout() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) playerView.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

    }

    /**
     * Called by the player on entering or leaving full screen; onClick and onInitializationSuccess
     * invert the value stored here.
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;

        doLayout();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        doLayout();
    }
}
