/*
 * Keeps references to one row's views, a thumbnail, its progress bar, a name and three buttons, in
 * public fields, so they can be reused without looking them up again.
 */
package com.taldarel.oldhindisongsfreedownload.model;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Holder {
    public ImageView categoryThumb;
    public ProgressBar proBar;
    public TextView categoryName;
    public Button downloadBtn, shareBtn, setAsWallpaperBtn;
}
