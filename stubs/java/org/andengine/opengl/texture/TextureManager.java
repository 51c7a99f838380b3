package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager. Without GL there is nothing to upload: each
 * BitmapTextureAtlas holds its own Bitmap, so this is only the handle the atlas constructor takes.
 */
public class TextureManager {
}
