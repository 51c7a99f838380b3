package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Sprite: draws its texture region's Bitmap stretched over its size, with
 * its alpha, tinted by its colour (multiplied, white leaves it as is), and flipped if asked.
 */
public class Sprite extends RectangularShape {
    private final ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal, mFlippedVertical;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion,
                  VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,
                pVertexBufferObjectManager);
    }

    /**
     * The vertex buffer manager is ignored here; AndEngine's Sprite builds its vertex buffer from
     * it.
     */
    public Sprite(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion,
                  VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public void setFlippedHorizontal(boolean pFlippedHorizontal) {
        mFlippedHorizontal = pFlippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return mFlippedVertical;
    }

    public void setFlippedVertical(boolean pFlippedVertical) {
        mFlippedVertical = pFlippedVertical;
    }

    /**
     * Renders with Canvas and a LightingColorFilter tint, not AndEngine's OpenGL ES shader
     * program.
     */
    @Override
    protected void draw(Canvas pCanvas) {
        Bitmap bitmap = mTextureRegion.getBitmap();
        if (bitmap == null || getAlpha() <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(Math.min(1, getAlpha()) * 255));
        int tint = getColor().getARGBPackedInt() | 0xFF000000;
        if (tint != 0xFFFFFFFF) {
            paint.setColorFilter(new LightingColorFilter(tint, 0));
        }
        pCanvas.save();
        pCanvas.scale(mFlippedHorizontal ? -1 : 1, mFlippedVertical ? -1 : 1, getWidth() / 2, getHeight() / 2);
        pCanvas.drawBitmap(bitmap, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        pCanvas.restore();
    }
}
