package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Background: the colour a scene is cleared with.
 */
public class Background {
    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue, 1);
    }

    public Color getColor() {
        return mColor;
    }
}
