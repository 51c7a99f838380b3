package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Click callback that reports a filter item's index to the implementer.
 */
public interface OnListFilter {
	public void OnItemFilterClick(int index);
}
