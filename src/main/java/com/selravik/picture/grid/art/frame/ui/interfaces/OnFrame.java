/*
 * Click callback that reports a frame item's index to the implementer.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface OnFrame {

	public void onItemFrameClick(int index);
}
