/*
 * Callbacks from the blur tool panel for blur level, border choice and border slider.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

public interface OnToolsPhoto {
    void OnBlur(RectangleBlur.BLUR_LEVEL blurLevel);

    void OnBorderClick( int index);

    void OnSeekBarChange(int progress);
}
