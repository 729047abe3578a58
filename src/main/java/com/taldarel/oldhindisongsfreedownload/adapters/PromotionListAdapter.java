/*
 * Lists promotional apps as rows of a name and a remotely loaded image. getView reuses recycled
 * rows through an LVHolder kept in the view tag and sets the name. It then starts an asynchronous
 * image load whose listener shows the row's progress bar while loading and hides it on failure or
 * completion. The ImageLoader singleton is fetched here but not initialized, so it must already be
 * initialized before the first row is shown.
 */
package com.taldarel.oldhindisongsfreedownload.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.model.LVHolder;
import com.taldarel.oldhindisongsfreedownload.model.PromotionApp;

import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter {

	/**
	 * Holds the holder of whichever row is being bound and is overwritten on every getView call,
	 * so the listeners capture the progress bar in a local instead.
	 */
	LVHolder viewHolder;

	private ImageLoader imageLoader;

	private PromotionApp promotionAppObj;

	private Context mContext;
	private ArrayList<PromotionApp> promotionalAppList = new ArrayList<PromotionApp>();
	private DisplayImageOptions options;
	private String imgPath;

	/**
	 * mContext must be an Activity, because getView casts it to get the layout inflater.
	 */
	public PromotionListAdapter(Context mContext,
			ArrayList<PromotionApp> promotionalAppList) {
		this.mContext = mContext;
		this.promotionalAppList = promotionalAppList;

		imageLoader = ImageLoader.getInstance();

		// Same display options as the grid: disk cache, exact scaling, RGB_565, EXIF orientation
		// and an 800 ms fade-in.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(800)).build();

	}

	@Override
	public int getCount() {
		return promotionalAppList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {

		if (v == null) {
			// Passing parent with attachToRoot false applies the row's layout params without
			// adding the row to the list.
			v = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.promotional_row, parent, false);
			viewHolder = new LVHolder();

			viewHolder.PromotionalImage = v

			.findViewById(R.id.promotionImage);
			viewHolder.PromotionalText = v

			.findViewById(R.id.promotionalAppName);

			viewHolder.promotionProgress = v

			.findViewById(R.id.progressbar);

			v.setTag(viewHolder);
		} else
			viewHolder = (LVHolder) v.getTag();

		// A final local keeps each listener tied to this row's progress bar even after viewHolder
		// points at another row.
		final ProgressBar promotionProgressBar = viewHolder.promotionProgress;

		promotionAppObj = promotionalAppList.get(pos);

		viewHolder.PromotionalText.setText(promotionAppObj.getPromotionName());

		// The image URL is AdminPanelLink plus Global.CategoryImageFolder plus the app's image
		// name.
		imgPath = mContext.getString(R.string.AdminPanelLink)
				+ Global.CategoryImageFolder
				+ promotionAppObj.getPromotionImage();
		imageLoader.displayImage(imgPath, viewHolder.PromotionalImage, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						promotionProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						promotionProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						promotionProgressBar.setVisibility(View.GONE);
					}

					// A cancelled load leaves the progress bar as it is.
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		return v;
	}

}
