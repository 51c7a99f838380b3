package org.andengine.opengl.texture.region;

import android.graphics.Bitmap;

/**
 * Stand-in for AndEngine's ITextureRegion; getBitmap() gives the image a Sprite draws.
 */
public interface ITextureRegion {
    float getWidth();

    float getHeight();

    Bitmap getBitmap();
}
