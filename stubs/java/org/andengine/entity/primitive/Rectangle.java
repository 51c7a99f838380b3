package org.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Rectangle: a box filled with its colour and alpha.
 */
public class Rectangle extends RectangularShape {
    /**
     * The manager is ignored; AndEngine's Rectangle builds its vertex buffer from it.
     */
    public Rectangle(float pX, float pY, float pWidth, float pHeight,
                     VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
    }

    @Override
    protected void draw(Canvas pCanvas) {
        if (getAlpha() > 0) {
            Paint paint = new Paint();
            paint.setColor(getColor().getARGBPackedInt());
            pCanvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
