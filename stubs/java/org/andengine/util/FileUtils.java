package org.andengine.util;

import android.content.Context;

/**
 * Stand-in for AndEngine's FileUtils.
 */
public class FileUtils {
    /**
     * The path in the app's own folder on external storage.
     */
    public static String getAbsolutePathOnExternalStorage(Context pContext, String pFilePath) {
        return pContext.getExternalFilesDir(null).getAbsolutePath() + "/" + pFilePath;
    }
}
