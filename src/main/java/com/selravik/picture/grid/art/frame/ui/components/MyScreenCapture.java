package com.selravik.picture.grid.art.frame.ui.components;

import base.libs.andengine.BaseGame;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnCapture;

import java.io.File;

import mylibsutil.util.ExtraUtils;

import org.andengine.entity.util.ScreenCapture;

/**
 * Captures a region of the screen (set with y counted from the bottom) into a file whose folder
 * depends on the action: the photo folder for a save, the share folder for a share, the temp
 * folder for the picture handed to the blur screen.
 */
public class MyScreenCapture extends ScreenCapture {
    private int pX, pY, pWidth, pHeight;

    public void set(int pX, int pY, int pWidth, int pHeight) {
        this.pX = pX;
        this.pY = pY;
        this.pWidth = pWidth;
        this.pHeight = pHeight;
    }

    /**
     * Attaches itself as the last child of the game's scene so the whole picture is drawn before
     * it, then reports the absolute path of the written file.
     */
    public void capture(final BaseGame game, String fileName, final int action, final OnCapture onCapture) {
        String folder = action == AppConst.ACTION_SAVE ? AppConst.PATH_FILE_SAVE_PHOTO
                : action == AppConst.ACTION_SHARE ? AppConst.PATH_FILE_SAVE_SHARE_PHOTO : AppConst.TEMP_PHOTO;
        new File(folder).mkdirs();
        if (getParent() != null) {
            detachSelf();
        }
        game.getMainScene().attachChild(this);
        capture(pX, pY, pWidth, pHeight, new File(folder, fileName).getAbsolutePath(), new IScreenCaptureCallback() {
            @Override
            public void onScreenCaptured(String pFilePath) {
                if (action == AppConst.ACTION_SAVE) {
                    ExtraUtils.scanFile(game, pFilePath);
                }
                onCapture.onSuccess(pFilePath);
            }

            @Override
            public void onScreenCaptureFailed(String pFilePath, Exception pException) {
                onCapture.onFail();
            }
        });
    }
}
