/*
 * Callback that receives the resulting bitmap once a crop operation completes.
 */
package com.selravik.picture.grid.art.frame.ui.components.crop;

import android.graphics.Bitmap;

public interface OnCropListener {
	public void OnCropComplete(Bitmap mBitmap);
}
