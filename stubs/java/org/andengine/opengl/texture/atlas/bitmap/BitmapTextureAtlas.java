package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas, without GL: load() takes the Bitmap from the source
 * its region was made from and keeps it; unload() releases it (regions then draw nothing).
 */
public class BitmapTextureAtlas {
    private IBitmapTextureAtlasSource mSource;
    private Bitmap mBitmap;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight,
                              BitmapTextureFormat pBitmapTextureFormat, TextureOptions pTextureOptions) {
    }

    void setSource(IBitmapTextureAtlasSource pSource) {
        mSource = pSource;
        mBitmap = null;
    }

    public void load() {
        if (mBitmap == null && mSource != null) {
            mBitmap = mSource.onLoadBitmap(Bitmap.Config.ARGB_8888);
        }
    }

    public void unload() {
        mBitmap = null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
