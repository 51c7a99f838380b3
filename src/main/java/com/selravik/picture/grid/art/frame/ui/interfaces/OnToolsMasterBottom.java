package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Bottom tool bar click callbacks, one no-argument method each for layout, frame, color, crop,
 * filter, text, sticker, blur, add photo and share.
 */
public interface OnToolsMasterBottom {

	public void OnLayoutClick();

	public void OnFrameClick();

	public void OnColorClick();

	public void OnCropClick();

	public void OnFilterClick();

	public void OnTextClick();

	public void OnStickerClick();

	public void OnBlurClick();

	public void OnAddPhotoClick();

	public void OnShareClick();

}
