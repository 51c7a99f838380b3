package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: a region the size of its source's
 * image, on an atlas that loads that image (one source per atlas, as the project uses them).
 */
public class BitmapTextureAtlasTextureRegionFactory {

    /**
     * pTextureX and pTextureY are ignored, and the source replaces any earlier one on the atlas;
     * AndEngine packs several regions at those offsets.
     */
    public static TextureRegion createFromSource(BitmapTextureAtlas pBitmapTextureAtlas,
                                                 IBitmapTextureAtlasSource pSource, int pTextureX, int pTextureY) {
        pBitmapTextureAtlas.setSource(pSource);
        return new TextureRegion(pBitmapTextureAtlas, pSource.getTextureWidth(), pSource.getTextureHeight());
    }

    /**
     * The path is opened as given, with no asset base path prepended as AndEngine's factory does.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
                                                final String pAssetPath, int pTextureX, int pTextureY) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeAsset(pContext, pAssetPath, bounds);
        final int width = bounds.outWidth;
        final int height = bounds.outHeight;
        return createFromSource(pBitmapTextureAtlas, new IBitmapTextureAtlasSource() {
            @Override
            public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = pBitmapConfig;
                return decodeAsset(pContext, pAssetPath, options);
            }

            @Override
            public int getTextureWidth() {
                return width;
            }

            @Override
            public int getTextureHeight() {
                return height;
            }
        }, pTextureX, pTextureY);
    }

    private static Bitmap decodeAsset(Context pContext, String pAssetPath, BitmapFactory.Options pOptions) {
        try (InputStream in = pContext.getAssets().open(pAssetPath)) {
            return BitmapFactory.decodeStream(in, null, pOptions);
        } catch (IOException e) {
            Log.e("AndEngine", "Failed loading asset " + pAssetPath, e);
            return null;
        }
    }
}
