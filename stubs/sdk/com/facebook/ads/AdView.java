// Stand-in for Facebook Audience Network (not served here; ad services are not rebuilt): a banner
// is a plain labelled view and loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Audience Network");
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
