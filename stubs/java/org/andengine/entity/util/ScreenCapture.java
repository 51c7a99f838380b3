package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for AndEngine's ScreenCapture, without GL. Attached to a scene, it draws that scene as its
 * engine shows it (the camera area at one pixel per scene unit, as on the device where camera and
 * surface are the screen) into a Bitmap, cuts the region (y counted from the bottom, as GL's
 * glReadPixels), writes it as SC_FORMAT_IMAGE_SAVE and reports the file, all before returning.
 */
public class ScreenCapture extends Entity {
    public enum FORMAT_IMAGE_SAVE {
        JPEG, PNG
    }

    public static FORMAT_IMAGE_SAVE SC_FORMAT_IMAGE_SAVE = FORMAT_IMAGE_SAVE.PNG;

    public void capture(int pCaptureX, int pCaptureY, int pCaptureWidth, int pCaptureHeight, String pFilePath,
                        IScreenCaptureCallback pScreenCaptureCallback) {
        try {
            IEntity root = this;
            while (root.getParent() != null) {
                root = root.getParent();
            }
            Engine engine = ((Scene) root).getEngine();
            int width = Math.round(engine.getCamera().getWidth());
            int height = Math.round(engine.getCamera().getHeight());
            Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            engine.onDrawFrame(new Canvas(screen), width, height);
            Bitmap region = Bitmap.createBitmap(screen, pCaptureX, height - pCaptureY - pCaptureHeight,
                    pCaptureWidth, pCaptureHeight);
            try (OutputStream out = new FileOutputStream(pFilePath)) {
                region.compress(SC_FORMAT_IMAGE_SAVE == FORMAT_IMAGE_SAVE.JPEG
                        ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            pScreenCaptureCallback.onScreenCaptureFailed(pFilePath, e);
            return;
        }
        pScreenCaptureCallback.onScreenCaptured(pFilePath);
    }

    public interface IScreenCaptureCallback {
        void onScreenCaptured(String pFilePath);

        void onScreenCaptureFailed(String pFilePath, Exception pException);
    }
}
