/*
 * Supplies the pages of a banner ViewPager, one page per TopBanner. instantiateItem inflates a
 * page and shows either a default image or a remotely loaded one. It wires a click that opens the
 * banner's target package in the store, adds the page to the container and returns the page view
 * itself as its key. isViewFromObject and destroyItem both depend on that key being the view. No
 * page state is saved or restored.
 */
package com.taldarel.oldhindisongsfreedownload.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.model.TopBanner;
import com.taldarel.oldhindisongsfreedownload.utillities.Utillities;

import java.util.ArrayList;

public class TopAppBannerAdapter extends PagerAdapter {

	private TopBanner topBannerObj;

	private Context mContext;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String imgName;
	private String imgPath;

	private String hdImagePath;

	private Activity mActivity;
	private ArrayList<TopBanner> topBannersList = new ArrayList<TopBanner>();

	/**
	 * mActivity is used only for store redirects; mContext is used for inflating and reading
	 * resources.
	 */
	public TopAppBannerAdapter(Activity mActivity, Context mContext,
			ArrayList<TopBanner> topBannersList) {
		this.mContext = mContext;
		this.mActivity = mActivity;
		this.topBannersList = topBannersList;
		imageLoader = ImageLoader.getInstance();

		// The fade-in length comes from Global.FadeInTime rather than a fixed number.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(Global.FadeInTime)).build();

	}

	@Override
	public int getCount() {
		return topBannersList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated view as the page
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container,
			final int position) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.top_banner_item, container,
				false);

		final ImageView bannerImageView = itemView
				.findViewById(R.id.bannerImg);

		// This field is overwritten for each page built; the click listener below reads the list
		// by the captured position instead, so it is unaffected.
		topBannerObj = topBannersList.get(position);

		// Built before the empty check but used only when an image name exists.
		imgPath = mContext.getApplicationContext().getResources()
				.getString(R.string.AdminPanelLink)
				+ Global.BannerImageUrl
				+ topBannerObj.getImages();
		// An empty image name shows the bundled default banner stretched with FIT_XY, and no
		// network load is started.
		if (topBannerObj.getImages().isEmpty()) {
			bannerImageView.setImageResource(R.drawable.ic_default_banner_image);
			bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			imageLoader.displayImage(imgPath, bannerImageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Sets the bitmap explicitly and switches to FIT_XY, so the banner
							// fills the page regardless of aspect ratio.
							bannerImageView.setImageBitmap(loadedImage);
							bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
		}
		bannerImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click does nothing when the redirect package ID is empty; otherwise it opens
				// the store for that package.
				if (!topBannersList.get(position).getRedirectPackgeID()
						.isEmpty())
					Utillities.openAppInStore(topBannersList.get(position)
							.getRedirectPackgeID(), mActivity);

			}
		});

		// The page is added to the container before it is returned, as ViewPager expects.
		container.addView(itemView);
		return itemView;
	}

	/**
	 * Removes the view that instantiateItem added; the container is cast to ViewPager for this.
	 */
	@Override
	public void destroyItem(View container, int position,
			Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no adapter state across recreation, so restoreState never has
		// anything to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

}
