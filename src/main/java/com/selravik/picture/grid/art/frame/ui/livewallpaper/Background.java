/*
 * Loads a photo from a file path as the wallpaper background, sizes it so it covers the camera
 * height and is wider than the screen, and attaches it to a given rectangle. reloadBackground sets
 * w_scroll, the width left over past the screen. onOffsetsChanged turns the launcher's horizontal
 * offset into a left shift across that width.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import base.libs.andengine.ConfigScreen;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Background extends BaseObjectLibsWallpaper {
	ITextureRegion bgTTR;
	float w_scroll = 0f;
	Sprite mSpriteBG = null;
	float scaleX = 0, scaleY = 0;

	public Background(MainBaseLiveWallpaperService pMainBaseLiveWallpaperService) {
		super(pMainBaseLiveWallpaperService);
	}

	/**
	 * Each call discards the previous textures and sprite before loading the new file. If loading
	 * returns null, nothing new is attached.
	 */
	public void reloadBackground(Rectangle mRectangleBg, String mFilePath) {
		// Atlases from the previous load are unloaded and the list cleared, so loadTextureRegion
		// starts this load with an empty list.
		if (mListBitmapTextureAtlas != null) {
			for (final BitmapTextureAtlas mBitmapTextureAtlas : mListBitmapTextureAtlas) {
				mBitmapTextureAtlas.unload();
			}
			mListBitmapTextureAtlas.clear();
		}
		if (mSpriteBG != null) {
			mMainBaseLiveWallpaperService.removeEntity(mSpriteBG);
		}

		bgTTR = this.mMainBaseLiveWallpaperService.loadTextureRegion(mFilePath,
				ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT,
				mListBitmapTextureAtlas);

		if (bgTTR != null) {
			// Fit to screen height; if that is narrower than the screen, widen so it can still scroll
			float newH = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
			// Example on a 720x1280 camera: a 1000x1000 image gives newH 1280, newW 1280 and
			// w_scroll 560. A 500x1000 image gives newW 640, which is under 720, so it becomes 820
			// with newH 1640 and w_scroll 100.
			float newW = newH * bgTTR.getWidth() / bgTTR.getHeight();
			if (newW < ConfigLibsWallpaper.CAMERA_WIDTH_REAL) {
				newW = ConfigLibsWallpaper.CAMERA_WIDTH_REAL + 100;
				newH = newW * bgTTR.getHeight() / bgTTR.getWidth();
			}

			scaleX = newW / bgTTR.getWidth();
			scaleY = newH / bgTTR.getHeight();

			w_scroll = newW - ConfigLibsWallpaper.CAMERA_WIDTH_REAL;

			mSpriteBG = new Sprite(0, 0,
					newW, newH, bgTTR, mVertexBufferObjectManager);

			mRectangleBg.attachChild(mSpriteBG);

		}
	}

	public void onOffsetsChanged(float pXOffset) {
		// With pXOffset 0.5 and w_scroll 560, the sprite moves to x = -280, showing the middle of
		// the image.
		float x = w_scroll * pXOffset;
		if (mSpriteBG != null) {
			mSpriteBG.setPosition(-x, mSpriteBG.getY());
		}
	}
}
