package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Photo-editing tool actions; the zoom and rotate calls carry the button's touch action, the toggle
 * call the tool bar's visibility.
 */
public interface OnLayoutTools {

	public void OnZoomIn(int action);

	public void OnZoomOut(int action);

	public void OnRotate90(int action);

	public void OnRotateR(int action);

	public void OnRotateL(int action);

	public void OnShowHideLayoutToolsBottom(int visibility);

	public void OnChangePhoto();

	public void OnFlipH();

	public void OnFlipV();

}
