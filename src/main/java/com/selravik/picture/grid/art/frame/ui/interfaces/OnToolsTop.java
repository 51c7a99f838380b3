package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Top bar click callbacks for the back and save buttons.
 */
public interface OnToolsTop {

	public void OnBackClick();

	public void OnSaveClick();
}
