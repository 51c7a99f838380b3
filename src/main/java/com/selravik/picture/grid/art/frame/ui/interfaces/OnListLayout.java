package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Click callback that reports a layout item's index to the implementer.
 */
public interface OnListLayout {
	public void OnItemLayoutClick(int index);
}
