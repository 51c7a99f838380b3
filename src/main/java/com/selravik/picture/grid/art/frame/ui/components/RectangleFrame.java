/*
 * Loads an image from a URL or from a file path into one sprite at this transparent clipping
 * rectangle's origin, replacing any earlier image. Both routes end in reLoad. reLoad frees the
 * earlier textures, detaches the old sprite, builds a texture region from the bitmap and sizes the
 * new sprite. In frame mode the rectangle itself is resized to the fitted frame.
 * heightLayoutBottom is read at that moment, so it should be set before loading. The URL route
 * reports download progress and shows a network dialog on failure; the file route can decode in
 * the background.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import base.libs.andengine.ConfigScreen;
import base.libs.myinterface.IClose;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.dialog.CommonDialog;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Transparent clipping rectangle. The editor uses one as the root of the picture and one as the
 * layer holding the frame or layout image drawn over the photos.
 */
public class RectangleFrame extends RectangleBaseClipping {
    /**
     * The image now shown; null until a load succeeds, and the file route reports success only
     * when it is set.
     */
    private Sprite frame;
    /**
     * Pixels kept free at the bottom of the screen for the bar; 0 until setHeightLayoutBottom is
     * called, so only the screen height then limits a frame.
     */
    private int heightLayoutBottom;

    public RectangleFrame(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight,
                          VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        // Only the children show, not the rectangle's fill.
        setColor(Color.TRANSPARENT);
    }

    /**
     * Left empty: textures are created only when an image arrives in reLoad.
     */
    void onLoadResource() {
    }

    void onAttach() {
    }

    /**
     * A layout image fills this rectangle. A frame decides the size of the picture: the screen
     * width keeping its aspect, or the height above the bottom bar when that is smaller; this
     * rectangle takes the same size.
     */
    private void reLoad(Bitmap bitmap) {
        // The previous image's atlases are released before new ones go into the same list, so the
        // list holds only the current image's textures.
        unloadAll(mListBitmapTextureAtlas);
        if (frame != null) {
            photoEditorActivity.removeEntity(frame);
        }
        ITextureRegion region = createRegion(photoEditorActivity, bitmap, mListBitmapTextureAtlas);
        // Outside frame mode the sprite takes the rectangle's current size, and the image is
        // stretched to it.
        float pW = getWidth(), pH = getHeight();
        if (photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
            pW = ConfigScreen.SCREENWIDTH;
            // Example: screen width 1080 and bitmap 800x1200 give pH = 1080*1200/800 = 1620.
            pH = pW * bitmap.getHeight() / bitmap.getWidth();
            if (pH > ConfigScreen.SCREENHEIGHT - heightLayoutBottom) {
                // Continuing the example, screen height 1920 and bottom bar 400 leave 1520 < 1620,
                // so pH = 1520 and pW = 1520*800/1200 ≈ 1013.3.
                pH = ConfigScreen.SCREENHEIGHT - heightLayoutBottom;
                pW = pH * bitmap.getWidth() / bitmap.getHeight();
            }
            // The rectangle takes the frame's size so its clipping matches the frame.
            setWidth(pW);
            setHeight(pH);
        }
        // Placed at the rectangle's origin, so the sprite exactly covers it.
        frame = new Sprite(0, 0, pW, pH, region, mVertexBufferObjectManager);
        attachChild(frame);
    }

    /**
     * The new image is in place before the listener (which may be null) hears of it.
     */
    public void downloadFrameFromURL(String url, final OnLoadImageFromURL onLoad) {
        // The progress indicator is driven by onProgressUpdate and hidden by hideLoadingDownload
        // on both success and failure.
        UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
        MyImageLoader.download(photoEditorActivity, url,
                new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (onLoad != null) {
                            onLoad.onFail();
                        }
                        UtilLib.getInstance().hideLoadingDownload();
                        UtilLib.getInstance().handlerDoWork(new IHandler() {
                            @Override
                            public void doWork() {
                                CommonDialog.netWorkNotConnect(photoEditorActivity);
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        reLoad(loadedImage);
                        if (onLoad != null) {
                            onLoad.onCompleted(loadedImage);
                        }
                        UtilLib.getInstance().hideLoadingDownload();
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Float division keeps fractions that integer division would drop; e.g.
                        // 512 of 2048 gives 0.25*100 = 25.
                        UtilLib.getInstance().updateDialogProgress((int) ((float) current / total * 100));
                    }
                });
    }

    /**
     * With isShowLoading the file is decoded in the background behind the loading indicator;
     * without it, on the calling thread. onLoaded runs once a frame is shown.
     */
    public void loadFrameFromPathFile(final Uri uri, final IClose onLoaded, boolean isShowLoading) {
        if (isShowLoading) {
            UtilLib.getInstance().showLoading(photoEditorActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                @Override
                public void onDoBackGround(boolean isCancelled) {
                    // reLoad runs here too, in the background callback, not in onCompleted.
                    loadFromFile(uri);
                }

                @Override
                public void onCompleted() {
                    UtilLib.getInstance().hideLoading();
                    // frame keeps any earlier image, so onLoaded also runs when this decode failed
                    // but a frame was already shown.
                    if (frame != null) {
                        onLoaded.onClose();
                    }
                }
            });
        } else {
            loadFromFile(uri);
            if (frame != null) {
                onLoaded.onClose();
            }
        }
    }

    private void loadFromFile(Uri uri) {
        // The Uri's path is read as a file path; a null result (unreadable or not an image) leaves
        // the current frame unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap != null) {
            reLoad(bitmap);
        }
    }

    public Sprite getFrame() {
        return frame;
    }

    /**
     * Read only when the next frame is loaded; it does not resize a frame already shown.
     */
    public void setHeightLayoutBottom(int heightLayoutBottom) {
        this.heightLayoutBottom = heightLayoutBottom;
    }
}
