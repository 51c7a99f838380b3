/*
 * Sets up the folders for saved and shared photos and writes bitmaps as PNG files, and init may
 * repoint both static save paths in AppConst.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.app.Activity;
import android.graphics.Bitmap;

import com.selravik.picture.grid.art.frame.AppConst;

import java.io.File;

import mylibsutil.util.ExtraUtils;

import org.andengine.util.FileUtils;

public class MyFile {

	public static void init(Activity mActivity) {
		ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);
		File mFile = new File(AppConst.PATH_FILE_SAVE_PHOTO);
		// The result of createFolder is checked here, and the share folder is made only when the
		// photo folder exists.
		if (mFile.exists()) {
			ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_SHARE_PHOTO);
		} else {
			// Fall back to the app's directory on external storage
			String path = FileUtils.getAbsolutePathOnExternalStorage(mActivity, "");
			AppConst.PATH_FILE_SAVE_PHOTO = path;
			AppConst.PATH_FILE_SAVE_SHARE_PHOTO = path;
		}
	}

	public static void saveFile(Bitmap mBitmap, String path) {
		ExtraUtils.saveBitmapToPNG(mBitmap, path);
	}
}
