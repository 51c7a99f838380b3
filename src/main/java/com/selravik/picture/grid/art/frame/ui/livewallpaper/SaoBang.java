/*
 * Every 5 seconds, adds a sprite above the top edge of the given shape at a random x. It moves the
 * sprite 600 px left or right down to the camera height over a random duration, rotated to face
 * its path. Each sprite is removed when its move finishes. The constructor loads the texture and
 * registers the timer on the service's scene, so that scene must already exist.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SaoBang extends BaseObjectLibsWallpaper {
	float pw = 0f;
	ITextureRegion mStarTTR;
	TimerHandler mTimerHandler;

	public SaoBang(MainBaseLiveWallpaperService pMainBaseLiveWallpaperService,
			final RectangularShape mRectangularShape) {
		super(pMainBaseLiveWallpaperService);

		this.pw = mRectangularShape.getWidth();
		mStarTTR = loadTextureRegion("live_wallpaper/", "sao_bang.png", 64, 100,
				mListBitmapTextureAtlas);

		handlerAddSaoBang(mRectangularShape);
	}

	public void handlerAddSaoBang(final RectangularShape mRectangularShape) {
		// The true argument makes the 5-second timer repeat. Registering it on the scene ties it
		// to scene updates.
		mTimerHandler = new TimerHandler(5f, true,
				new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						addSaoBang(mRectangularShape);
					}
				});
		mMainBaseLiveWallpaperService.getmScene().registerUpdateHandler(mTimerHandler);
	}

	public void addSaoBang(RectangularShape mRectangularShape) {
		// Random start x from UtilLib within 100 and the shape's width.
		float pX = UtilLib.getInstance().getRandomIndex(100,
				(int) mRectangularShape.getWidth());
		// Starting at minus the texture height puts the sprite fully above the top edge.
		float pY = -mStarTTR.getHeight();

		float pToX = pX + 600;
		// A random 0 or 1 picks the direction: 0 moves left 600 px, otherwise it moves right.
		if (UtilLib.getInstance().getRandomIndex(0, 1) == 0) {
			pToX = pX - 600;
		}
		float pToY = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
		// A random whole-number duration in seconds, drawn from UtilLib's 1 to 3 range.
		float pDuration = UtilLib.getInstance().getRandomIndex(1, 3);
		final Sprite mSprite = new Sprite(pX, pY, mStarTTR,
				mVertexBufferObjectManager);

		float deltaX = pToX - pX;
		float deltaY = pToY - pY;

		// Point the sprite along its direction of travel
		float radians = (float) (Math.atan2(deltaY, deltaX));
		// Example: from (300, -100) to (900, 1280), deltaX 600 and deltaY 1380 give atan2 ≈ 1.1607
		// rad ≈ 66.5 degrees with the 3.14 factor, so the angle is ≈ -23.5.
		float angle = (float) ((180 * radians / 3.14) - 90);
		mSprite.setRotation(angle);

		MoveModifier moveModifier = new MoveModifier(pDuration, pX, pToX, pY,
				pToY) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				// Removing the sprite after its move keeps finished sprites from piling up on the
				// shape.
				SaoBang.this.mMainBaseLiveWallpaperService.removeEntity(mSprite);
			}
		};
		mSprite.registerEntityModifier(moveModifier);
		mRectangularShape.attachChild(mSprite);
	}

}
