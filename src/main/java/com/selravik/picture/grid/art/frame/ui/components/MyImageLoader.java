package com.selravik.picture.grid.art.frame.ui.components;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class MyImageLoader {

	private static ImageView mFakeImage;

	/**
	 * Each call makes a new off-screen 0x0 ImageView on the application context, so that no
	 * activity is kept, and that two downloads never share one view (the loader cancels the older
	 * task of a view that is given another).
	 */
	public static ImageView getSingleFakeImage(Activity activity, String url) {
		ImageSize targetImageSize = new ImageSize(0, 0);
		mFakeImage = new ImageView(activity.getApplicationContext());
		mFakeImage.setLayoutParams(new ViewGroup.LayoutParams(
				targetImageSize.getWidth(), targetImageSize.getHeight()));
		mFakeImage.setTag(url);
		return mFakeImage;
	}

	private static void iniImageLoader(Activity mActivity) {
		// This runs only once per process, and any later call keeps the first config: 10 threads,
		// 10 s connect and 20 s read timeouts, and disk caching.
		if (!ImageLoader.getInstance().isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					mActivity)
					.threadPoolSize(10)
					.imageDownloader(
							new BaseImageDownloader(mActivity, 10 * 1000,
									20 * 1000))
					.defaultDisplayImageOptions(options).writeDebugLogs()
					.build();
			ImageLoader.getInstance().init(config);
		}
	}

	public static void download(Activity activity, String url,
			FakeImageSimpleImageLoadingListener mImageLoadingListener,
			ImageLoadingProgressListener mImageLoadingProgressListener) {
		iniImageLoader(activity);
		// The listener holds the view, so it lasts as long as the download.
		ImageLoader.getInstance().displayImage(url,
				mImageLoadingListener.fakeImageView, null, mImageLoadingListener,
				mImageLoadingProgressListener);
	}
}
