package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource: supplies the Bitmap a texture atlas loads.
 */
public interface IBitmapTextureAtlasSource {
    Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);

    int getTextureWidth();

    int getTextureHeight();
}
