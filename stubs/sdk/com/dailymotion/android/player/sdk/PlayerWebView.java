// Stand-in for the Dailymotion player SDK (not served here): a WebView that opens a video's
// player page.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView {
    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }
}
