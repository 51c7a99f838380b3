package com.selravik.picture.grid.art.frame.ui.components;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import org.andengine.entity.sprite.Sprite;

/**
 * Zoom and rotation of the selected photo or item by the tool buttons. action is the button's
 * MotionEvent action: ACTION_DOWN applies one step and repeats it every REPEAT_MS while the button
 * is held, ACTION_UP or ACTION_CANCEL stops, any other value applies a single step.
 */
public class HandlerTools {
    private static final int REPEAT_MS = 20;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable repeat;

    public void zoom(final PhotoEditorActivity photoEditorActivity, final Sprite sprite, final int typeObject,
                     int action, final float step) {
        handle(action, new Runnable() {
            @Override
            public void run() {
                float scale = Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, sprite.getScaleX() + step));
                sprite.setScale(scale);
                // the text and filter layers follow the single photo
                if (typeObject == AppConst.TYPE_PHOTO
                        && photoEditorActivity.getType_photo_editor() == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
                    photoEditorActivity.onScaleUp(sprite, typeObject);
                }
            }
        });
    }

    public void rotate(PhotoEditorActivity photoEditorActivity, final Sprite sprite, int typeObject, int action,
                       final float step) {
        handle(action, new Runnable() {
            @Override
            public void run() {
                sprite.setRotation(sprite.getRotation() + step);
            }
        });
    }

    private void handle(int action, final Runnable mStep) {
        if (repeat != null) {
            handler.removeCallbacks(repeat);
            repeat = null;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            repeat = new Runnable() {
                @Override
                public void run() {
                    mStep.run();
                    handler.postDelayed(this, REPEAT_MS);
                }
            };
            repeat.run();
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            mStep.run();
        }
    }
}
