/*
 * Subclasses fill onLoadResource and onAttach, and they keep each atlas they create in
 * mListBitmapTextureAtlas. The static createRegion builds a texture region from a bitmap and
 * records its atlas in a list. unloadAll later frees every atlas in that list and empties it.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import base.libs.andengine.BaseGame;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Like RectangleBaseNotClip, but children are drawn clipped to this rectangle.
 */
public abstract class RectangleBaseClipping extends Rectangle {
    /**
     * Taken from the activity, not from the constructor parameter, which goes only to the
     * superclass.
     */
    VertexBufferObjectManager mVertexBufferObjectManager;
    PhotoEditorActivity photoEditorActivity;
    /**
     * Owned by this object; regions made through createRegion add their atlas here so unloadAll
     * can free them together.
     */
    ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;

    abstract void onLoadResource();

    abstract void onAttach();

    public RectangleBaseClipping(PhotoEditorActivity photoEditorActivity,
            float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.photoEditorActivity = photoEditorActivity;
        mVertexBufferObjectManager = photoEditorActivity
                .getVertexBufferObjectManager();
        mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    }

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        pCanvas.save();
        pCanvas.clipRect(0, 0, getWidth(), getHeight());
        super.onManagedDraw(pCanvas);
        pCanvas.restore();
    }

    /**
     * Source for a texture made from the bitmap. The atlas may recycle what onLoadBitmap returns,
     * so it gets a copy and the caller keeps its bitmap.
     */
    public static IBitmapTextureAtlasSource getAtlasBitmap(final int width, final int height,
            final Bitmap bitmap) {
        return new IBitmapTextureAtlasSource() {
            @Override
            public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                // The second argument, false, makes the copy immutable; it has the config the
                // atlas asks for.
                return bitmap.copy(pBitmapConfig, false);
            }

            @Override
            public int getTextureWidth() {
                return width;
            }

            @Override
            public int getTextureHeight() {
                return height;
            }
        };
    }

    /**
     * Loads the bitmap into a new atlas of its size, appends the atlas to the list and returns
     * the region covering it.
     */
    public static ITextureRegion createRegion(BaseGame game, Bitmap bitmap,
            ArrayList<BitmapTextureAtlas> list) {
        // The atlas is sized exactly to the bitmap, so one bitmap fills one atlas. For example, a
        // 640x480 bitmap gets a 640x480 RGBA_8888 atlas with bilinear filtering.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(game.getTextureManager(),
                bitmap.getWidth(), bitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
                TextureOptions.BILINEAR);
        // Placed at 0,0 and sized to the bitmap, the region covers the whole atlas.
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                getAtlasBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap), 0, 0);
        // Loaded before returning so the region can be drawn right away.
        atlas.load();
        list.add(atlas);
        return region;
    }

    public static void unloadAll(ArrayList<BitmapTextureAtlas> list) {
        for (BitmapTextureAtlas atlas : list) {
            atlas.unload();
        }
        // Clearing the list prevents a second unloadAll from unloading the same atlases again.
        list.clear();
    }
}
