package org.andengine.opengl.texture.atlas.bitmap;

/**
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas: the project only names the type.
 */
public class BuildableBitmapTextureAtlas {
}
