package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Click callback that reports a color item's index to the implementer.
 */
public interface OnListColor {
	public void OnItemColorClick(int index);
}
