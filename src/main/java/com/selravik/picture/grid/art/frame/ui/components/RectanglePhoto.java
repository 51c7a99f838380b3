package com.selravik.picture.grid.art.frame.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import java.io.FileInputStream;
import java.io.InputStream;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * One photo cell. Empty, it shows the add button and a tap opens the picker. With a photo, the
 * photo fits inside the cell in single-photo mode and covers it (dragged by touch) otherwise; the
 * clipping base hides what lies outside the cell. The mask dims the cell while another one is
 * selected.
 */
public class RectanglePhoto extends RectangleBaseClipping {
    /**
     * Longest side of a decoded photo; larger photos are sampled down.
     */
    public static final int MAX_SIZE_PHOTO = 1600;

    private ManagerRectanglePhoto managerRectanglePhoto;
    private Sprite btnAdd;
    private Rectangle mask;
    private Sprite photo;
    private Bitmap bitmap;
    private float lastX, lastY;

    public RectanglePhoto(PhotoEditorActivity photoEditorActivity, ManagerRectanglePhoto managerRectanglePhoto,
                          ITextureRegion btnAddTextureRegion, float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.managerRectanglePhoto = managerRectanglePhoto;
        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            setColor(Color.TRANSPARENT);
        }
        btnAdd = new Sprite(0, 0, btnAddTextureRegion, mVertexBufferObjectManager);
        attachChild(btnAdd);
        mask = new Rectangle(0, 0, pWidth, pHeight, mVertexBufferObjectManager);
        mask.setColor(0f, 0f, 0f, 0.5f);
        mask.setVisible(false);
        attachChild(mask);
        autoResizePhotoFollowParent();
        // a cell lies beneath every sticker and text item, whenever it is made, so it is touched last
        photoEditorActivity.getMainScene().getTouchAreas().add(0, this);
    }

    void onLoadResource() {
    }

    void onAttach() {
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionDown()) {
            managerRectanglePhoto.setRectanglePhotoSelected(this);
            lastX = pSceneTouchEvent.getX();
            lastY = pSceneTouchEvent.getY();
            if (photo != null) {
                if (managerRectanglePhoto.isSpriteForTools()) {
                    photoEditorActivity.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
                }
                photoEditorActivity.OnPhotoDownPhotoFrame();
            }
        } else if (pSceneTouchEvent.isActionMove()) {
            // the single photo stays centred, since the saved area is computed from its centre
            if (photo != null && photoEditorActivity.getType_photo_editor() != TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                photo.setPosition(photo.getX() + pSceneTouchEvent.getX() - lastX,
                        photo.getY() + pSceneTouchEvent.getY() - lastY);
                lastX = pSceneTouchEvent.getX();
                lastY = pSceneTouchEvent.getY();
                PhotoEditorActivity.isSave = false;
            }
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            if (photo != null) {
                photoEditorActivity.OnPhotoUpPhotoFrame();
            } else if (pSceneTouchEvent.isActionUp()) {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        photoEditorActivity.pickImage(1);
                    }
                });
            }
        }
        return true;
    }

    public void reLoad(Uri uri) {
        reLoad(uri, null, true);
    }

    /**
     * isShowLoading decodes in the background behind the loading indicator when called on the UI
     * thread; otherwise the photo is decoded on the calling thread. onLoaded (may be null) runs
     * after the photo is shown, or after a failed decode.
     */
    public void reLoad(final Uri uri, final IClose onLoaded, boolean isShowLoading) {
        if (isShowLoading && Looper.myLooper() == Looper.getMainLooper()) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                Bitmap mBitmap;

                @Override
                public void onDoBackGround(boolean isCancelled) {
                    mBitmap = decode(photoEditorActivity, uri, MAX_SIZE_PHOTO);
                }

                @Override
                public void onCompleted() {
                    UtilLib.getInstance().hideLoading();
                    setPhoto(mBitmap, onLoaded);
                }
            });
        } else {
            setPhoto(decode(photoEditorActivity, uri, MAX_SIZE_PHOTO), onLoaded);
        }
    }

    private void setPhoto(Bitmap mBitmap, IClose onLoaded) {
        if (mBitmap != null) {
            bitmap = mBitmap;
            unloadAll(mListBitmapTextureAtlas);
            if (photo != null) {
                photoEditorActivity.removeEntity(photo);
            }
            photo = new Sprite(0, 0, createRegion(photoEditorActivity, bitmap, mListBitmapTextureAtlas),
                    mVertexBufferObjectManager);
            attachChild(photo);
            // the mask stays above the photo
            mask.detachSelf();
            attachChild(mask);
            btnAdd.setVisible(false);
            autoResizePhotoFollowParent();
            photoEditorActivity.onReload(photo, AppConst.TYPE_PHOTO);
        }
        if (onLoaded != null) {
            onLoaded.onClose();
        }
    }

    /**
     * Decodes a file or content Uri, sampled down so the longest side is at most maxSize, and
     * turned upright by the file's EXIF orientation. Returns null when it cannot be read.
     */
    public static Bitmap decode(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = open(context, uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            in = open(context, uri);
            Bitmap mBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (mBitmap != null && "file".equals(uri.getScheme())) {
                int orientation = new ExifInterface(uri.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degrees != 0) {
                    mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, degrees);
                }
            }
            return mBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static InputStream open(Context context, Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    public void resizeRectanglePhoto(float pX, float pY, float pWidth, float pHeight) {
        setPosition(pX, pY);
        setWidth(pWidth);
        setHeight(pHeight);
        autoResizePhotoFollowParent();
    }

    /**
     * Refits the photo (keeping the user's zoom and rotation), the add button and the mask to the
     * cell's current size.
     */
    public void autoResizePhotoFollowParent() {
        if (photo != null) {
            float bw = bitmap.getWidth(), bh = bitmap.getHeight();
            float scale = photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                    ? Math.min(getWidth() / bw, getHeight() / bh)
                    : Math.max(getWidth() / bw, getHeight() / bh);
            photo.setWidth(bw * scale);
            photo.setHeight(bh * scale);
            photo.setRotationCenter(bw * scale / 2, bh * scale / 2);
            photo.setScaleCenter(bw * scale / 2, bh * scale / 2);
            photo.setPosition((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        }
        btnAdd.setPosition((getWidth() - btnAdd.getWidth()) / 2, (getHeight() - btnAdd.getHeight()) / 2);
        resizeMask();
    }

    public void resizeMask() {
        mask.setWidth(getWidth());
        mask.setHeight(getHeight());
    }

    public void showMask() {
        mask.setVisible(true);
    }

    public void hideMask() {
        mask.setVisible(false);
    }

    /**
     * Turns the photo itself by 90 degrees clockwise.
     */
    public void rotate90() {
        if (bitmap != null) {
            setPhoto(UtilLib.getInstance().rotateBitmap(bitmap, 90), null);
        }
    }

    public void onDestroy() {
        photoEditorActivity.getMainScene().unregisterTouchArea(this);
        unloadAll(mListBitmapTextureAtlas);
        detachChildren();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Sprite getPhoto() {
        return photo;
    }

    public int getWidthScaledPhoto() {
        return (int) photo.getWidthScaled();
    }

    public int getHeightScaledPhoto() {
        return (int) photo.getHeightScaled();
    }
}
