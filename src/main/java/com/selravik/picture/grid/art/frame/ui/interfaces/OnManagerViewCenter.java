package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Single callback asking the implementer to hide its center view.
 */
public interface OnManagerViewCenter {
	public void onHideViewCenter();
}
