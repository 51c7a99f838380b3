package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/**
 * Sprite interaction callbacks; most pass the sprite together with its type (AppConst.TYPE_PHOTO
 * or TYPE_STICKER).
 */
public interface OnSetSpriteForTools {
	public void onSetSpriteForTools(Sprite mSprite, int type);

	public void OnPhotoDownPhotoFrame();

	public void OnPhotoUpPhotoFrame();

	public void onDoubleClick(Sprite mSprite, int type);

	public void onDeleteSprite();

	public void onReload(Sprite mSprite, int type);

	public void onScaleUp(Sprite mSprite, int type);
}
