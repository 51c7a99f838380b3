package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Frame click callback carrying the frame's file path and number.
 */
public interface OnListFrame {

	public void OnItemFrameClick(String filePath, int frameNumber);
}
