/*
 * Live wallpaper service that sizes an AndEngine camera to the display and builds a scene from two
 * transparent full-screen rectangles. The lower one holds the Background photo; the upper one
 * holds SaoBang sprites and StarEffects. AndEngine calls onCreateEngineOptions, then
 * onCreateResources, which creates mBackground, then onCreateScene, which loads the stored
 * background path. Wallpaper scroll offsets go to Background, and raw touches go to StarEffects.
 * onResume reloads the photo when the stored path differs from myFilePath, the path last loaded.
 */
package com.selravik.picture.grid.art.frame.ui.livewallpaper;

import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.SharePrefUtils;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;

public class MainLiveWallpaperService extends MainBaseLiveWallpaperService
		implements IOnSceneTouchListener {
	StarEffects mStarEffects;
	/**
	 * Set to the running service in onCreateResources; null until then.
	 */
	public static MainLiveWallpaperService mMainLiveWallpaperServiceStatic;
	/**
	 * SharedPreferences key under which the background photo's file path is stored.
	 */
	public static final String KEY_SAVE_PATH_PHOTO_BACKGROUND = "KEY_SAVE_PATH_PHOTO_BACKGROUND";
	public Background mBackground;
	Rectangle mRectangleBg, mRectangleTop;

	@Override
	public EngineOptions onCreateEngineOptions() {

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// These static sizes are read later by Background and SaoBang, so they must be set before
		// the scene is built.
		ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = display.getHeight();
		ConfigLibsWallpaper.CAMERA_WIDTH_REAL = display.getWidth();

		Log.e("", "ConfigLibsWallpaper.CAMERA_HEIGHT_REAL = "
				+ ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);
		Log.e("", "ConfigLibsWallpaper.CAMERA_WIDTH_REAL = "
				+ ConfigLibsWallpaper.CAMERA_WIDTH_REAL);

		// The camera matches the display size, so one scene unit is one screen pixel.
		mCamera = new Camera(0, 0, ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
				ConfigLibsWallpaper.CAMERA_HEIGHT_REAL);

		mEngineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(
						ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
						ConfigLibsWallpaper.CAMERA_HEIGHT_REAL), mCamera);

		mEngineOptions.getRenderOptions().setDithering(true);

		mEngineOptions.getRenderOptions().setMultiSampling(true);

		return mEngineOptions;
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		super.onCreateScene(pOnCreateSceneCallback);

		// Must come before the SharePrefUtils.getString calls here and in onResume.
		SharePrefUtils.init(this);

		mRectangleBg = new Rectangle(0, 0,
				ConfigLibsWallpaper.CAMERA_WIDTH_REAL,
				ConfigLibsWallpaper.CAMERA_HEIGHT_REAL,
				getVertexBufferObjectManager());
		mRectangleBg.setColor(Color.TRANSPARENT);
		mScene.attachChild(mRectangleBg);

		// mBackground is created in onCreateResources, which AndEngine runs before this method.
		if (mBackground != null) {
			// Recording the loaded path lets onResume skip a reload when nothing has changed.
			myFilePath = SharePrefUtils.getString(KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
			if (myFilePath.length() != 0) {
				mBackground.reloadBackground(mRectangleBg, myFilePath);
			}
		}

		// Attached after mRectangleBg, so its children draw above the background photo.
		mRectangleTop = new Rectangle(0, 0, mRectangleBg.getWidth(),
				mRectangleBg.getHeight(), getVertexBufferObjectManager());
		mRectangleTop.setColor(Color.TRANSPARENT);
		mScene.attachChild(mRectangleTop);

		// The instance is not kept; its constructor registers its own repeating timer on the
		// scene, which keeps it active.
		new SaoBang(this, mRectangleTop);
		mStarEffects = new StarEffects(this, mRectangleTop);

	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		super.onCreateResources(pOnCreateResourcesCallback);
		mMainLiveWallpaperServiceStatic = this;

		mBackground = new Background(this);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	protected void onOffsetsChanged(float pXOffset, float pYOffset,
			float pXOffsetStep, float pYOffsetStep, int pXPixelOffset,
			int pYPixelOffset) {
		super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep,
				pXPixelOffset, pYPixelOffset);

		if (mBackground != null) {
			mBackground.onOffsetsChanged(pXOffset);
		}
	}

	/**
	 * Consumes every scene touch event; touch effects are driven from onTouchEvent instead.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return true;
	}

	@Override
	protected void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// An exception from the star effect is caught and dropped, so it does not leave the touch
		// handler.
		try {
			if (mStarEffects != null) {
				mStarEffects.addTouch(event.getX(),
						event.getY(), mRectangleTop);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Path of the background currently loaded; empty until one is loaded.
	 */
	String myFilePath = "";

	@Override
	protected synchronized void onResume() {
		super.onResume();

		if (mBackground != null) {
			// onResume can run before onCreateScene has created mRectangleBg, so both references
			// are checked.
			if (mRectangleBg != null) {
				// Reload only when a new, non-empty background path has been saved
				String filePath = SharePrefUtils.getString(
						KEY_SAVE_PATH_PHOTO_BACKGROUND, "");
				// An empty stored path never replaces the current background.
				if (!myFilePath.equals(filePath) && filePath.length() > 0) {
					mBackground.reloadBackground(mRectangleBg, filePath);
					myFilePath = filePath;
				}
			}
		}
	}
}
