/*
 * Manages the photo cells of a collage, one RectanglePhoto per ItemFrame, attached to an invisible
 * container sized to the main clipping rectangle. onLoadResource loads the add-button texture that
 * each cell is built with, and addRectanglePhoto then creates the cells. The autoResize methods
 * later move, resize, add or remove cells to follow a new layout. The manager tracks the selected
 * cell, which starts as the first one and receives photos from loadPhotoFromURI. It also tracks
 * the isSpriteForTools flag, which is cleared while autoLoadPhoto fills the cells.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.net.Uri;
import android.util.Log;

import base.libs.myinterface.IClose;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.base.BaseObjectMainActivity;

import java.io.File;
import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

public class ManagerRectanglePhoto extends BaseObjectMainActivity {
    private RectanglePhoto rectanglePhotoSelected = null;
    private ITextureRegion btnAddITR;
    private ArrayList<RectanglePhoto> listRectanglePhoto = new ArrayList<RectanglePhoto>();
    /**
     * Set to false at the start of autoLoadPhoto and back to true when the last cell's load
     * reports back through its IClose.
     */
    private boolean isSpriteForTools = true;
    private Rectangle rectangleManagerRectanglePhoto;

    public ManagerRectanglePhoto(PhotoEditorActivity mainActivity) {
        super(mainActivity);

        // The container starts with zero size until addRectanglePhoto or autoResize gives it the
        // main rectangle's size; it is fully transparent, so only its children show.
        rectangleManagerRectanglePhoto = new Rectangle(0, 0, 0, 0, mainActivity.getVertexBufferObjectManager());
        rectangleManagerRectanglePhoto.setColor(Color.TRANSPARENT);
        rectangleManagerRectanglePhoto.setAlpha(0f);

    }

    @Override
    public void onLoadResource() {
        // This must run before any cell is created, because every cell is handed btnAddITR.
        btnAddITR = photoEditorActivity.loadTextureRegion("button/",
                "btnAdd.png", 80, 80, mListBitmapTextureAtlas);
    }

    @Override
    public void onAttach() {
    }

    /**
     * Cells are added in frame order, so index i in listRectanglePhoto pairs with frame i in every
     * later resize.
     */
    public void addRectanglePhoto(final PhotoEditorActivity mainActivity, RectangleBaseClipping mRectangleMain,
                                  ArrayList<ItemFrame> mListItemFrames) {
        //add managerRectanglePhoto to RectangleMain
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        rectangleManagerRectanglePhoto.setPosition(0, 0);
        mRectangleMain.attachChild(rectangleManagerRectanglePhoto);

        for (int i = 0; i < mListItemFrames.size(); i++) {
            ItemFrame mItemFrame = mListItemFrames.get(i);

            RectanglePhoto mRectanglePhoto = new RectanglePhoto(mainActivity,
                    this, btnAddITR, mItemFrame.getpXStart(), mItemFrame.getpYStart(),
                    mItemFrame.getpWidth(), mItemFrame.getpHeight(), mainActivity.getVertexBufferObjectManager());

            rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);
            listRectanglePhoto.add(mRectanglePhoto);

            // The first cell created becomes the selection, and later calls keep whatever is
            // already selected.
            if (rectanglePhotoSelected == null) {
                rectanglePhotoSelected = mRectanglePhoto;
            }
        }
    }

    /**
     * Loops over the cells, so the frame list needs at least as many entries as there are cells;
     * any extra frames are ignored.
     */
    public void resizeAllRectanglePhoto(ArrayList<ItemFrame> mListItemFrames) {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {

            ItemFrame mItemFrame = mListItemFrames.get(i);
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.resizeRectanglePhoto(mItemFrame.getpXStart(), mItemFrame.getpYStart(),
                    mItemFrame.getpWidth(), mItemFrame.getpHeight());
        }
    }

    /**
     * Photo i goes to cell i. Only the last cell gets a callback, which sets isSpriteForTools back
     * to true and calls setFirstShow(true) on the bottom tools. A null or empty list changes
     * nothing.
     */
    public void autoLoadPhoto(ArrayList<String> pathList) {
        if (pathList != null && pathList.size() > 0) {
            isSpriteForTools = false;
            for (int i = 0; i < listRectanglePhoto.size(); i++) {
                RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);

                String path = pathList.get(i);
                //set last rectangle callback
                if (i == listRectanglePhoto.size() - 1) {
                    mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), new IClose() {
                        @Override
                        public void onClose() {
                            isSpriteForTools = true;
                            photoEditorActivity.getToolsBottom().setFirstShow(true);
                        }
                    }, false);
                } else {
                    mRectanglePhoto.reLoad(Uri.fromFile(new File(path)), null, false);
                }
            }
        }
    }

    /**
     * Keeps the cell count and refits each cell, including its mask, to the frames of variant
     * indexOfStyle within the grid style.
     */
    public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle, int indexOfStyle) {
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle, indexOfStyle);
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            ItemFrame mItemFrame = mListItemFrames.get(i);
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);

            mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
            mRectanglePhoto.setWidth(mItemFrame.getpWidth());
            mRectanglePhoto.setHeight(mItemFrame.getpHeight());

            mRectanglePhoto.resizeMask();
            //update Photo follow parent Rectangle Photo
            mRectanglePhoto.autoResizePhotoFollowParent();
        }
    }

    /**
     * Makes the cell count match the grid style's frame count before refitting. With 4 cells and a
     * 2-frame layout, the cells at indices 3 and then 2 are destroyed and removed from the scene.
     * With 4 cells and 6 frames, two empty cells are added.
     */
    public void autoResize(RectangleBaseClipping mRectangleMain, int indexGridStyle) {
        rectangleManagerRectanglePhoto.setWidth(mRectangleMain.getWidth());
        rectangleManagerRectanglePhoto.setHeight(mRectangleMain.getHeight());
        ArrayList<ItemFrame> mListItemFrames = DefinePhotoCollage.getDefine(mRectangleMain, indexGridStyle);

        int totalLayoutPhoto = mListItemFrames.size();
        if (totalLayoutPhoto > listRectanglePhoto.size()) {
            int totalPhotoAdd = totalLayoutPhoto - listRectanglePhoto.size();
            for (int i = 0; i < totalPhotoAdd; i++) {
                // New cells start at 0,0 with zero size; the loop below positions them.
                RectanglePhoto mRectanglePhoto = new RectanglePhoto(photoEditorActivity,
                        this, btnAddITR, 0, 0, 0, 0,
                        photoEditorActivity.getVertexBufferObjectManager());
                rectangleManagerRectanglePhoto.attachChild(mRectanglePhoto);
                listRectanglePhoto.add(mRectanglePhoto);
            }
            Log.e("TAG", "Cần thêm totalPhotoAdd = " + totalPhotoAdd);
        } else if (totalLayoutPhoto < listRectanglePhoto.size()) {
            int totalPhotoDelete = listRectanglePhoto.size() - totalLayoutPhoto;
            for (int i = 0; i < totalPhotoDelete; i++) {
                // Cells are removed from the end so the remaining ones keep their indices and
                // photos.
                int indexDelete = listRectanglePhoto.size() - 1;
                RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(indexDelete);
                listRectanglePhoto.remove(indexDelete);

                mRectanglePhoto.onDestroy();
                photoEditorActivity.removeEntity(mRectanglePhoto);
                // A removed selection passes to the first cell, as on creation.
                if (rectanglePhotoSelected == mRectanglePhoto) {
                    rectanglePhotoSelected = listRectanglePhoto.get(0);
                }
            }
            Log.e("TAG", "Cần xóa totalPhotoDelete = " + totalPhotoDelete);
        }

        // After the adjustment above the sizes match, so every cell is refitted; unlike the other
        // overload, this one does not call resizeMask.
        if (mListItemFrames.size() == listRectanglePhoto.size()) {
            for (int i = 0; i < listRectanglePhoto.size(); i++) {
                ItemFrame mItemFrame = mListItemFrames.get(i);
                RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);

                mRectanglePhoto.setPosition(mItemFrame.getpXStart(), mItemFrame.getpYStart());
                mRectanglePhoto.setWidth(mItemFrame.getpWidth());
                mRectanglePhoto.setHeight(mItemFrame.getpHeight());

                //update Photo follow parent Rectangle Photo
                mRectanglePhoto.autoResizePhotoFollowParent();
            }
        }
    }

    /**
     * Colour components use AndEngine's 0 to 1 range and go to every cell alike.
     */
    public void setBackgroundColorForAll(float pRed, float pGreen, float pBlue, float pAlpha) {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.setColor(pRed, pGreen, pBlue, pAlpha);
        }
    }

    public void hideAllMask() {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.hideMask();
        }
    }

    public void showAllMask() {
        for (int i = 0; i < listRectanglePhoto.size(); i++) {
            RectanglePhoto mRectanglePhoto = listRectanglePhoto.get(i);
            mRectanglePhoto.showMask();
        }
    }

    /**
     * Hides only the selected cell's mask, and is skipped when nothing is selected.
     */
    public void hideRectanglePhotoSelectMask() {
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.hideMask();
        }
    }

    /**
     * Loads into the selected cell through its one-argument reLoad.
     */
    public void loadPhotoFromURI(Uri uri) {
        rectanglePhotoSelected.reLoad(uri);
    }

    /**
     * Passes true as the last argument, where autoLoadPhoto passes false, and does nothing when no
     * cell is selected.
     */
    public void loadPhotoFromURI(Uri uri, IClose mIClose) {
        if (rectanglePhotoSelected != null) {
            rectanglePhotoSelected.reLoad(uri, mIClose, true);

        }
    }

    public RectanglePhoto getRectanglePhotoSelected() {
        return rectanglePhotoSelected;
    }

    public void setRectanglePhotoSelected(RectanglePhoto rectanglePhotoSelected) {
        this.rectanglePhotoSelected = rectanglePhotoSelected;
    }

    public boolean isSpriteForTools() {
        return isSpriteForTools;
    }

    public void setSpriteForTools(boolean spriteForTools) {
        isSpriteForTools = spriteForTools;
    }
}
