/*
 * Loads a 32x32 star texture once, and on each addTouch spawns three star sprites at the touch
 * point. Each star gets a random size, rotation, direction and distance, then moves and fades out
 * over 0.8 seconds before the wallpaper service removes it. The stars are attached to the
 * rectangle given to addTouch.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Stars burst out from each touch point, fade while they fly and are removed when done.
 */
public class StarEffects extends BaseObjectLibsWallpaper {
	private static final int STARS_PER_TOUCH = 3;
	private static final float DURATION = 0.8f;
	ITextureRegion mStarTTR;

	public StarEffects(MainBaseLiveWallpaperService pMainBaseLiveWallpaperService,
			Rectangle mRectangle) {
		super(pMainBaseLiveWallpaperService);
		// The atlas goes into the inherited atlas list together with the wallpaper's other
		// textures.
		mStarTTR = loadTextureRegion("live_wallpaper/", "star.png", 32, 32,
				mListBitmapTextureAtlas);
	}

	/**
	 * x and y are screen pixels, which equal scene units because the camera is the display size.
	 */
	public void addTouch(float pX, float pY, Rectangle mRectangle) {
		for (int i = 0; i < STARS_PER_TOUCH; i++) {
			float size = UtilLib.getInstance().getRandomIndex(16, 40);
			// Half the size is subtracted so the star is centred on the touch point.
			float fromX = pX - size / 2;
			float fromY = pY - size / 2;
			double angle = Math.toRadians(UtilLib.getInstance().getRandomIndex(0, 359));
			float distance = UtilLib.getInstance().getRandomIndex(60, 160);
			// An angle of 0 and a distance of 100 give toX = fromX + 100 and toY = fromY.
			float toX = fromX + (float) (Math.cos(angle) * distance);
			float toY = fromY + (float) (Math.sin(angle) * distance);

			final Sprite mSprite = new Sprite(fromX, fromY, size, size, mStarTTR,
					mVertexBufferObjectManager);
			mSprite.setRotation(UtilLib.getInstance().getRandomIndex(0, 359));
			ParallelEntityModifier modifier = new ParallelEntityModifier(
					new MoveModifier(DURATION, fromX, toX, fromY, toY),
					new AlphaModifier(DURATION, 1f, 0f)) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					// Removing each finished star keeps spent sprites from piling up on the
					// rectangle.
					StarEffects.this.mMainBaseLiveWallpaperService.removeEntity(mSprite);
				}
			};
			mSprite.registerEntityModifier(modifier);
			mRectangle.attachChild(mSprite);
		}
	}
}
