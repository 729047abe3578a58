// Stand-in for the YouTube Android Player API (not served here; the player service is not
// rebuilt): initialize reports, later on the main thread, a failure when the YouTube app is
// missing or the key is empty, else a player that records the cued video and its full-screen
// state (the public fields) and calls the listeners that were set.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    static final String YOUTUBE_APP = "com.google.android.youtube";

    public String cuedVideoId;
    public boolean fullscreen;
    private int controlFlags;
    private YouTubePlayer.OnFullscreenListener fullscreenListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    getContext().getPackageManager().getPackageInfo(YOUTUBE_APP, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
                    return;
                }
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {
        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
        }

        @Override
        public void setFullscreen(boolean value) {
            fullscreen = value;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(value);
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            controlFlags |= flag;
        }

        @Override
        public int getFullscreenControlFlags() {
            return controlFlags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            controlFlags = flags;
        }
    }
}
