/*
 * Lists videos as rows of a title and a remotely loaded thumbnail. The constructor initializes the
 * shared ImageLoader and stores the YoutubeData flag, which decides where every row's thumbnail
 * comes from. getView reuses recycled rows through an LVHolder in the view tag and starts an
 * asynchronous load. Its listener toggles the row's progress bar and falls back to the launcher
 * icon when loading fails or is cancelled.
 */
package com.taldarel.oldhindisongsfreedownload.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.taldarel.oldhindisongsfreedownload.R;
import com.taldarel.oldhindisongsfreedownload.model.LVHolder;
import com.taldarel.oldhindisongsfreedownload.model.Video;
import com.taldarel.oldhindisongsfreedownload.utillities.ServerUtillities;

import java.util.ArrayList;

public class VideoListingAdapter extends BaseAdapter

{
	private LayoutInflater inflater;
	private ArrayList<Video> videoItem;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * When true, thumbnail URLs are built from the video ID; when false, each Video's own
	 * thumbnail URL is used.
	 */
	private boolean YoutubeData;

	@Override
	public int getCount() {
	
		return videoItem.size();
	}

	public VideoListingAdapter(Context context, ArrayList<Video> videoItem,
			boolean YoutubeData) {
		this.videoItem = videoItem;
		this.YoutubeData = YoutubeData;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Only disk caching is set, so images keep the loader's default scaling and bitmap format,
		// with no fade-in.
		options = new DisplayImageOptions.Builder().cacheOnDisc().build();

	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the list's layout params are not applied to the
			// row's root.
			convertView = inflater.inflate(R.layout.video_item_row, null);
			final LVHolder vh = new LVHolder();

			vh.videoTitle = convertView.findViewById(R.id.videoTitle);

			vh.videoThumb = convertView
					.findViewById(R.id.videoThumb);
			vh.videoProgress = convertView
					.findViewById(R.id.videoProgress);
			convertView.setTag(vh);

		}

		final LVHolder vh = (LVHolder) convertView.getTag();
		vh.videoTitle.setText(videoItem.get(position).getVideoTitle());
		String url = null;
		// For example, with YoutubeData true and ID "abc", the URL is
		// ServerUtillities.videoThumbUrl followed by "abc/hqdefault.jpg".
		if (YoutubeData) {
			url = ServerUtillities.videoThumbUrl
					+ videoItem.get(position).getVideoId() + "/hqdefault.jpg";
		} else {
			url = videoItem.get(position).getVideoThumb();
		}

		imageLoader.displayImage(url, vh.videoThumb, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						vh.videoProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						vh.videoProgress.setVisibility(View.GONE);
						// A failed load shows the launcher icon instead of leaving whatever image
						// the recycled row held before.
						vh.videoThumb
								.setImageResource(R.drawable.ic_launcher);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						vh.videoProgress.setVisibility(View.GONE);
						// FIT_XY stretches the thumbnail to fill the view, and the scale type
						// stays set on the recycled view afterward.
						vh.videoThumb.setScaleType(ImageView.ScaleType.FIT_XY);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						vh.videoProgress.setVisibility(View.GONE);
						vh.videoThumb
								.setImageResource(R.drawable.ic_launcher);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is reported as enabled, so every row can be clicked.
		return true;

	}

}
