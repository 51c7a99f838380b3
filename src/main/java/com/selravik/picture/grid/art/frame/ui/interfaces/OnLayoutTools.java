package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Photo-editing tool actions; the zoom, rotate and toggle calls carry the selected item's id.
 */
public interface OnLayoutTools {

	public void OnZoomIn(int mIdSelected);

	public void OnZoomOut(int mIdSelected);

	public void OnRotate360(int mIdSelected);

	public void OnRotateR(int mIdSelected);

	public void OnRotateL(int mIdSelected);

	public void OnShowHideLayoutToolsBottom(int mIdSelected);

	public void OnChangePhoto();

	public void OnFlipH();

	public void OnFlipV();

}
