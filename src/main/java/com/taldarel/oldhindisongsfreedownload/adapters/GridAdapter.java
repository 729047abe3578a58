/*
 * Fills a grid with one cell per Category, showing the category name and a thumbnail loaded from a
 * remote server. The constructor initializes the shared ImageLoader singleton and builds one set
 * of display options that every cell reuses. getView reuses recycled cells through a Holder kept
 * in the view tag. It then starts an asynchronous image load whose listener shows the cell's
 * progress bar while loading and hides it however the load ends.
 */
package com.taldarel.oldhindisongsfreedownload.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.global.Global;
import com.taldarel.oldhindisongsfreedownload.model.Category;
import com.taldarel.oldhindisongsfreedownload.model.Holder;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	/**
	 * Backing data; getCount reads its size on every call, so the list must not be null.
	 */
	private ArrayList<Category> categoriesList;

	private Activity mActivity;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	private String imgPath;

	public GridAdapter(ArrayList<Category> categoriesList, Activity mActivity) {

		this.categoriesList = categoriesList;
		this.mActivity = mActivity;

		// Initializes the process-wide loader with default settings; every later getInstance call
		// returns this same loader.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

		// Caches downloads on disk, scales to the exact view size, decodes as RGB_565 (2 bytes per
		// pixel instead of 4), honours EXIF orientation and fades each image in over 800 ms.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(800)).build();

		inflater = mActivity.getLayoutInflater();

	}

	@Override
	public int getCount() {
		return categoriesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Category, so a caller that needs the item must index
		// categoriesList itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.grid_item, null);

			final Holder holder = new Holder();

			holder.categoryThumb = convertView
					.findViewById(R.id.categoryThumb);
			holder.proBar = convertView
					.findViewById(R.id.progressBar1);
			holder.categoryName = convertView
					.findViewById(R.id.categoryName);

			convertView.setTag(holder);
		}
		final Holder holder = (Holder) convertView.getTag();

		// A null or empty name collapses the label with GONE. Both branches set visibility, so a
		// recycled cell never keeps the previous state.
		if ( categoriesList.get(position).getName() != null
				&& !categoriesList.get(position).getName().isEmpty() ) {

			holder.categoryName
					.setText(  categoriesList.get(position).getName() );
			holder.categoryName.setVisibility(View.VISIBLE);

		} else {
			holder.categoryName.setVisibility(View.GONE);
		}

		// Clears the thumbnail first, so a recycled cell does not show the previous category's
		// image while the new one loads.
		holder.categoryThumb.setImageResource(R.drawable.transparent);

		// The URL is the AdminPanelLink string, then Global.ImageFolder, then the category's image
		// name; for image "a.png" the URL ends with ImageFolder followed by "a.png".
		imgPath = mActivity.getString(R.string.AdminPanelLink)
				+ Global.ImageFolder  +categoriesList.get(position).getImage();

		imageLoader.displayImage(imgPath, holder.categoryThumb, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.proBar.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.proBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.proBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						holder.proBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
		return convertView;
	}

}
