/*
 * Touch-phase callbacks for an AndEngine Sprite button; each of the five phases receives the
 * sprite and returns a Sprite.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

public interface IButtonSprite {
	public Sprite onClick(Sprite sprite);

	public Sprite onUp(Sprite sprite);

	public Sprite onDown(Sprite sprite);

	public Sprite onMove(Sprite sprite);

	public Sprite onMoveOut(Sprite sprite);
}
