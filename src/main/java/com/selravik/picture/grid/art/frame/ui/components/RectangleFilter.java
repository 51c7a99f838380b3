/*
 * Overlays a downloaded filter image on the photo as a faded sprite and keeps both a live and a
 * committed filter state. load shows a progress dialog and calls downloadFilter, whose callback
 * hands the bitmap to reLoad. reLoad swaps in a new texture atlas and sprite, cover-fits the
 * sprite and fades it to alphaCurrent. filterApply copies the live bitmap and alpha into bitmapTmp
 * and alphaTmp, filterCancel goes back to them, and filterOriginal clears both.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.view.View;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.dialog.CommonDialog;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectangleFilter extends RectangleBaseClipping {
	private ListFilter listFilter;
	private BitmapTextureAtlas bitmapTextureAtlasCurrent;
	/**
	 * Bitmap behind the sprite shown now; bitmapTmp is the one last committed by filterApply and
	 * is null when nothing is committed.
	 */
	private Bitmap pBitmap;
	private Bitmap bitmapTmp;
	/**
	 * Opacities are in percent and are divided by 100 before use; alphaTmp is the committed value
	 * and alphaCurrent the live one.
	 */
	public int alphaTmp = AppConst.ALPHA_FILTER;
	public int alphaCurrent = AppConst.ALPHA_FILTER;
	private Sprite photoCurrent = null;
	private ITextureRegion textureCurrent;

	void onLoadResource() {
	}

	void onAttach() {
	}

	public RectangleFilter(PhotoEditorActivity photoEditorActivity, float pX,
			float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(photoEditorActivity, pX, pY, pWidth, pHeight,
				pVertexBufferObjectManager);
		// The rectangle itself is see-through, so only the filter sprite tints the photo.
		setColor(Color.TRANSPARENT);

	}

	/**
	 * Frees the old atlas and removes the old sprite first, so only one filter sprite is shown at
	 * a time, then builds an atlas the size of the bitmap.
	 */
	private void reLoad(Bitmap pBitmap) {
		this.pBitmap = pBitmap;
		if (bitmapTextureAtlasCurrent != null) {
			bitmapTextureAtlasCurrent.unload();
		}
		if (photoCurrent != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
			photoEditorActivity.removeEntity(photoCurrent);
		}
		bitmapTextureAtlasCurrent = new BitmapTextureAtlas(
				photoEditorActivity.getTextureManager(), pBitmap.getWidth(),
				pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR);
		textureCurrent = BitmapTextureAtlasTextureRegionFactory.createFromSource(
				bitmapTextureAtlasCurrent,
				getAtlasBitmap(pBitmap.getWidth(), pBitmap.getHeight(),
						pBitmap), 0, 0);
		bitmapTextureAtlasCurrent.load();
		// Height keeps the texture's aspect at the rectangle width: a width of 300 with a 600x400
		// texture gives 200.
		float pH = (getWidth() * textureCurrent.getHeight())
				/ textureCurrent.getWidth();
		photoCurrent = new Sprite(0, 0, getWidth(), pH, textureCurrent,
				photoEditorActivity.mVertexBufferObjectManager);
		// Starts invisible so animationShow fades it in from zero.
		photoCurrent.setAlpha(0);
		updatePositionAndWidthHeight();
		attachChild(photoCurrent);
		animationShow(photoCurrent);
		// Flags the picture as changed since the last save.
		PhotoEditorActivity.isSave = false;
	}

	private void animationShow(Sprite photoTmp) {
		// Fades over 0.3 seconds from 0 to alphaCurrent percent (70 gives 0.7), then posts
		// updateProgress on the filter list through UtilLib's handler.
		AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0f,
				alphaCurrent / 100f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				UtilLib.getInstance().handlerDoWork(new IHandler() {

					@Override
					public void doWork() {
						if (listFilter != null) {
							listFilter.updateProgress();
						}
					}
				});
			}
		};
		photoTmp.registerEntityModifier(alphaModifier);
	}

	/**
	 * Cover fit: match the rectangle width, and if the height then falls short, match the height
	 * instead, then centre. In a 300x400 rectangle, a 300x200 sprite becomes 600x400 at x -150, y
	 * 0.
	 */
	private void updatePositionAndWidthHeight() {
		if (photoCurrent != null) {
			float pWidth = getWidth();
			float pHeight = (pWidth * photoCurrent.getHeight())
					/ photoCurrent.getWidth();
			if (pHeight < getHeight()) {
				pHeight = getHeight();
				pWidth = (pHeight * photoCurrent.getWidth())
						/ photoCurrent.getHeight();
			}
			photoCurrent.setWidth(pWidth);
			photoCurrent.setHeight(pHeight);
			float pX = getWidth() / 2 - photoCurrent.getWidth() / 2;
			float pY = getHeight() / 2 - photoCurrent.getHeight() / 2;
			photoCurrent.setPosition(pX, pY);
		}
	}

	/**
	 * With no sprite the call does nothing, not even storing the alpha.
	 */
	public void updateAlpha(int alpha) {
		if (photoCurrent != null) {
			alphaCurrent = alpha;
			float mAlpha = alphaCurrent / 100f;
			photoCurrent.setAlpha(mAlpha);
		}
	}

	/**
	 * Takes the sprite's scaled size, caps each side at the main rectangle, and centres this
	 * rectangle inside it before refitting the filter sprite.
	 */
	public void resizeRectangleFilter(Sprite mSprite) {
		float pH = mSprite.getHeightScaled();
		float pW = mSprite.getWidthScaled();
		if (pH > photoEditorActivity.getRectangleMain().getHeight()) {
			pH = photoEditorActivity.getRectangleMain().getHeight();
		}
		if (pW > photoEditorActivity.getRectangleMain().getWidth()) {
			pW = photoEditorActivity.getRectangleMain().getWidth();
		}
		setWidth(pW);
		setHeight(pH);
		float pX = photoEditorActivity.getRectangleMain().getWidth() / 2 - getWidth() / 2;
		float pY = photoEditorActivity.getRectangleMain().getHeight() / 2 - getHeight() / 2;
		setPosition(pX, pY);
		if (photoCurrent != null) {
			updatePositionAndWidthHeight();
		}
	}

	/**
	 * Downloads into a fresh off-screen view and forwards failure and success to onLoad.
	 */
	void downloadFilter(String url, final OnLoadImageFromURL onLoad) {
		MyImageLoader.download(photoEditorActivity, url,
				new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						onLoad.onFail();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						onLoad.onCompleted(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// A cancelled download starts again with the same callback, while the
						// progress dialog is still shown.
						downloadFilter(imageUri, onLoad);
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Float division comes first, so 512 of 2048 gives 25 rather than 0.
						int percent = (int) ((float) current / total * 100);
						UtilLib.getInstance().updateDialogProgress(percent);
					}
				});
	}

	/**
	 * The dialog shown here is hidden in both outcomes; the caller's callback is optional and, on
	 * success, runs after reLoad.
	 */
	public void load(String url, final OnLoadImageFromURL onLoadSuccessFail) {
		OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {

			@Override
			public void onCompleted(final Bitmap mBitmap) {
				reLoad(mBitmap);
				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onCompleted(mBitmap);
				}
				UtilLib.getInstance().hideLoadingDownload();
			}

			@Override
			public void onFail() {
				if (onLoadSuccessFail != null) {
					onLoadSuccessFail.onFail();
				}
				UtilLib.getInstance().hideLoadingDownload();
				// The network dialog is posted through the handler rather than shown straight from
				// this callback.
				UtilLib.getInstance().handlerDoWork(new IHandler() {

					@Override
					public void doWork() {
						CommonDialog
								.netWorkNotConnect(photoEditorActivity);
					}
				});
			}
		};
		UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
		downloadFilter(url, mOnLoadImageFromURL);
	}

	/**
	 * Three cases: with nothing committed, the filter sprite is removed; a committed bitmap that
	 * differs from the shown one is rebuilt in the background behind a loading dialog; the same
	 * bitmap keeps the current sprite.
	 */
	public void filterCancel() {
		if (bitmapTmp == null) {
			if (bitmapTextureAtlasCurrent != null) {
				bitmapTextureAtlasCurrent.unload();
			}
			if (photoCurrent != null) {
				photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
				photoEditorActivity.removeEntity(photoCurrent);
				photoCurrent = null;
			}
		} else if (bitmapTmp != pBitmap) {
			UtilLib.getInstance().showLoading(photoEditorActivity);
			UtilLib.getInstance().doBackGround(new IDoBackGround() {

				@Override
				public void onDoBackGround(boolean isCancelled) {
					reLoad(bitmapTmp);
				}

				@Override
				public void onCompleted() {
					UtilLib.getInstance().hideLoading();
				}
			});
		}
		// alphaCurrent is set again below because updateAlpha skips storing it when no sprite
		// exists.
		updateAlpha(alphaTmp);
		alphaCurrent = alphaTmp;
	}

	/**
	 * Commits the live bitmap and opacity so a later filterCancel returns here.
	 */
	public void filterApply() {
		bitmapTmp = pBitmap;
		alphaTmp = alphaCurrent;
	}

	/**
	 * Drops the sprite and both bitmaps and resets the committed opacity to the default;
	 * alphaCurrent keeps its value.
	 */
	public void filterOriginal() {
		if (bitmapTextureAtlasCurrent != null) {
			bitmapTextureAtlasCurrent.unload();
		}
		if (photoCurrent != null) {
			photoEditorActivity.getMainScene().unregisterTouchArea(photoCurrent);
			photoEditorActivity.removeEntity(photoCurrent);
			photoCurrent = null;
		}
		bitmapTmp = null;
		pBitmap = null;
		alphaTmp = AppConst.ALPHA_FILTER;
	}

	public void setListFilter(ListFilter listFilter) {
		this.listFilter = listFilter;
	}

	public int getAlphaCurrent() {
		return alphaCurrent;
	}

	public void setAlphaCurrent(int alphaCurrent) {
		this.alphaCurrent = alphaCurrent;
	}

	public Sprite getPhotoCurrent() {
		return photoCurrent;
	}

	/**
	 * Only swaps the reference; the old sprite stays attached to the scene.
	 */
	public void setPhotoCurrent(Sprite photoCurrent) {
		this.photoCurrent = photoCurrent;
	}
}
