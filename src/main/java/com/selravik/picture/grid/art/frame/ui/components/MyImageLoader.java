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
	 * Every download shares one off-screen 0x0 ImageView. Its tag is set only when it is first
	 * created, so later calls keep the first url.
	 */
	public static ImageView getSingleFakeImage(Activity activity, String url) {
		ImageSize targetImageSize = new ImageSize(0, 0);
		if (mFakeImage == null) {
			mFakeImage = new ImageView(activity);
			mFakeImage.setLayoutParams(new ViewGroup.LayoutParams(
					targetImageSize.getWidth(), targetImageSize.getHeight()));
			mFakeImage.setTag(url);
		}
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
		ImageLoader.getInstance().displayImage(url,
				getSingleFakeImage(activity, url), null, mImageLoadingListener,
				mImageLoadingProgressListener);
	}
}
