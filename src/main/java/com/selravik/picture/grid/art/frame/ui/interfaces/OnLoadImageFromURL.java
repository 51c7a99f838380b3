package com.selravik.picture.grid.art.frame.ui.interfaces;

import android.graphics.Bitmap;

/**
 * Image loading result: the Bitmap on completion, no argument on failure.
 */
public interface OnLoadImageFromURL {
	public void onCompleted(Bitmap normalPhoto);

	public void onFail();
}
