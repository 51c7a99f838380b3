/*
 * Callback that receives a finished Bitmap through onCompleted.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import android.graphics.Bitmap;

public interface IBitmap {

	public void onCompleted(Bitmap bm);
}
