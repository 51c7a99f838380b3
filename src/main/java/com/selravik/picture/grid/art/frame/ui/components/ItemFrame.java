/*
 * An immutable rectangle that DefineFrame.getFrame makes for each cell, holding start x, start y,
 * width and height. The values are set once in the constructor and only read through the getters.
 */
package com.selravik.picture.grid.art.frame.ui.components;

/**
 * One photo cell in pixels, relative to the main rectangle.
 */
public class ItemFrame {
    private float pXStart, pYStart, pWidth, pHeight;

    public ItemFrame(float pXStart, float pYStart, float pWidth, float pHeight) {
        this.pXStart = pXStart;
        this.pYStart = pYStart;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    public float getpXStart() {
        return pXStart;
    }

    public float getpYStart() {
        return pYStart;
    }

    public float getpWidth() {
        return pWidth;
    }

    public float getpHeight() {
        return pHeight;
    }
}
