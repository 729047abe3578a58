/*
 * Keeps one list row's views in two groups: promotion views (progress, image, text) and video
 * views (progress, thumbnail, title, play icon). These fields are set by the code that inflates
 * the row.
 */
package com.taldarel.oldhindisongsfreedownload.model;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holder for item in the ListView (YouTube Videos)
 */
public class LVHolder {
    public ProgressBar promotionProgress;
    public ImageView PromotionalImage;
    public TextView PromotionalText;


    public ProgressBar videoProgress;
    public ImageView videoThumb;
    public TextView videoTitle;
    public ImageView videoPlay;

}
