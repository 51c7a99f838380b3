package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Two no-argument hooks, onAttach and onLoadResource, for an implementer.
 */
public interface OnBaseObjectMainActivity {

	public void onAttach();

	public void onLoadResource();
}
