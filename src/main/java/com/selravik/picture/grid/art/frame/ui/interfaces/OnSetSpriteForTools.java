package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

/**
 * Sprite interaction callbacks; most pass the sprite together with the layout number it belongs
 * to.
 */
public interface OnSetSpriteForTools {
	public void onSetSpriteForTools(Sprite mSprite, int mLayoutNumber);

	public void OnPhotoDownPhotoFrame();

	public void OnPhotoUpPhotoFrame();

	public void onDoubleClick(Sprite mSprite, int mLayoutNumber);

	public void onDeleteSprite();

	public void onReload(Sprite mSprite, int mLayoutNumber);

	public void onScaleUp(Sprite mSprite, int mLayoutNumber);
}
