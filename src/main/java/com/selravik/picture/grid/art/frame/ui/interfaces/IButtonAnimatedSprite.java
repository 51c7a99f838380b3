/*
 * Touch-phase callbacks for an AndEngine AnimatedSprite button: click, up, down, move and move-out
 * each receive the sprite and return an AnimatedSprite.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

import org.andengine.entity.sprite.AnimatedSprite;

public interface IButtonAnimatedSprite {
	public AnimatedSprite onClick(AnimatedSprite animatedSprite);

	public AnimatedSprite onUp(AnimatedSprite animatedSprite);

	public AnimatedSprite onDown(AnimatedSprite animatedSprite);

	public AnimatedSprite onMove(AnimatedSprite animatedSprite);

	public AnimatedSprite onMoveOut(AnimatedSprite animatedSprite);
}
