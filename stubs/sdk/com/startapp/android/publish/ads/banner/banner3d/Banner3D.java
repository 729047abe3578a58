// Stand-in for the StartApp SDK (not served here; ad services are not rebuilt): a banner is a
// plain labelled view.
package com.startapp.android.publish.ads.banner.banner3d;

import android.content.Context;
import android.widget.TextView;

public class Banner3D extends TextView {
    public Banner3D(Context context) {
        super(context);
        setText("StartApp");
    }
}
