package org.andengine.opengl.texture.bitmap;

/**
 * Stand-in for AndEngine's BitmapTextureFormat (bitmaps are always loaded as ARGB_8888).
 */
public enum BitmapTextureFormat {
    RGBA_8888
}
