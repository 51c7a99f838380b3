package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureRegion: the whole image of its atlas.
 */
public class TextureRegion implements ITextureRegion {
    private final BitmapTextureAtlas mBitmapTextureAtlas;
    private final float mWidth, mHeight;

    /**
     * Has no texture offset: always the whole atlas bitmap, unlike AndEngine's TextureRegion.
     */
    public TextureRegion(BitmapTextureAtlas pBitmapTextureAtlas, float pWidth, float pHeight) {
        mBitmapTextureAtlas = pBitmapTextureAtlas;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmapTextureAtlas.getBitmap();
    }
}
