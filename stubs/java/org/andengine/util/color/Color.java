package org.andengine.util.color;

/**
 * Stand-in for AndEngine's Color: red, green, blue and alpha from 0 to 1.
 */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    /**
     * Colors are fixed once built in this stub, unlike AndEngine's Color, which has setters.
     */
    private final float mRed, mGreen, mBlue, mAlpha;

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public int getARGBPackedInt() {
        return android.graphics.Color.argb(Math.round(mAlpha * 255), Math.round(mRed * 255),
                Math.round(mGreen * 255), Math.round(mBlue * 255));
    }
}
