package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Frame click callback carrying the frame's URL and the grid style of its photo cells.
 */
public interface OnListFrame {

	public void OnItemFrameClick(String urlFrame, int indexGridStyle);
}
