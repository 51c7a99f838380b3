/*
 * Wires the tool bar's buttons to the activity, which receives every action through the
 * OnLayoutTools interface it implements. It also tracks whether the bar is shown and for which
 * kind of object. Press-and-hold buttons use the custom touch listener: sendAction turns its down,
 * move-out and up callbacks into the codes ACTION_DOWN, ACTION_CANCEL and ACTION_UP. The flip,
 * change-photo and close buttons go through the click callback. setVisibleLayoutTools sets the
 * opacity bar at once, updates the views through handlerDoWork and records the visibility in
 * visible, which onBackPressed and close read. The opacity bar manager is created here and shared
 * through its getter.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLayoutTools;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.UtilLib;

/**
 * Tool bar for the selected object, shown over the main bottom bar: type 1 is a photo (zoom,
 * rotate, rotate 90, flip, change photo), type 2 a sticker or text (zoom, rotate, flip and the
 * opacity bar). Zoom and rotate buttons send ACTION_DOWN on press and ACTION_UP on release, so a
 * held button keeps acting; in single-photo mode rotate 90 acts once per release.
 */
public class ToolsBottom implements OnCustomClickListener, OnCustomTouchListener {
    /**
     * The bar itself; it fades in and out only when its visibility really changes.
     */
    private View layoutToolsBottom;
    private View btnRotate90;
    private View btnChangePhoto;
    /**
     * Last visibility requested; starting at GONE makes the first request to show count as a
     * change.
     */
    private int visible = View.GONE;
    /**
     * Kind of object the bar was last shown for, reused by close when hiding it.
     */
    private int type = AppConst.TYPE_PHOTO;
    private boolean isFirstShow;

    private OnLayoutTools onLayoutTools;
    private PhotoEditorActivity photoEditorActivity;
    private ManagerSeekBarForSticker managerSeekBarForSticker;

    public ToolsBottom(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        // The activity is both the owner and the receiver of all tool actions.
        this.onLayoutTools = photoEditorActivity;
        // Must exist before findID, which hands the view to it.
        managerSeekBarForSticker = new ManagerSeekBarForSticker(photoEditorActivity);
        findID(mainView);
    }

    public void findID(View mView) {
        layoutToolsBottom = mView.findViewById(R.id.layoutToolsBottom);
        btnRotate90 = mView.findViewById(R.id.btnRotate90);
        btnChangePhoto = mView.findViewById(R.id.btnChangePhoto);
        // Zoom, rotate and rotate-90 report press, move-out and release separately; the buttons
        // registered below are handled in OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchView(mView.findViewById(R.id.btnZoomIn), this);
        UtilLib.getInstance().setOnCustomTouchView(mView.findViewById(R.id.btnZoomOut), this);
        UtilLib.getInstance().setOnCustomTouchView(mView.findViewById(R.id.btnRotateL), this);
        UtilLib.getInstance().setOnCustomTouchView(mView.findViewById(R.id.btnRotateR), this);
        UtilLib.getInstance().setOnCustomTouchView(btnRotate90, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(mView.findViewById(R.id.btnFlipH), this);
        UtilLib.getInstance().setOnCustomTouchViewScale(mView.findViewById(R.id.btnFlipV), this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnChangePhoto, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(mView.findViewById(R.id.btnCloseTools), this);
        managerSeekBarForSticker.findID(mView);
    }

    private void sendAction(View v, int action) {
        // Ids not listed are ignored, so the click-only buttons do nothing here.
        switch (v.getId()) {
            case R.id.btnZoomIn:
                onLayoutTools.OnZoomIn(action);
                break;
            case R.id.btnZoomOut:
                onLayoutTools.OnZoomOut(action);
                break;
            case R.id.btnRotateL:
                onLayoutTools.OnRotateL(action);
                break;
            case R.id.btnRotateR:
                onLayoutTools.OnRotateR(action);
                break;
            case R.id.btnRotate90:
                // Example: in single-photo mode a press sends nothing and its release sends one
                // ACTION_UP; in collage or frame mode down, cancel and up all pass.
                if (photoEditorActivity.getType_photo_editor() != TYPE_PHOTO_EDITOR.PHOTO_EDITOR
                        || action == MotionEvent.ACTION_UP) {
                    onLayoutTools.OnRotate90(action);
                }
                break;
        }
    }

    @Override
    public void OnCustomTouchDown(View v, MotionEvent event) {
        sendAction(v, MotionEvent.ACTION_DOWN);
    }

    @Override
    public void OnCustomTouchMoveOut(View v, MotionEvent event) {
        // Sliding off a held button reports ACTION_CANCEL, so a held action can stop without a
        // release on the button.
        sendAction(v, MotionEvent.ACTION_CANCEL);
    }

    @Override
    public void OnCustomTouchUp(View v, MotionEvent event) {
        sendAction(v, MotionEvent.ACTION_UP);
    }

    @Override
    public void OnCustomTouchOther(View v, MotionEvent event) {
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btnFlipH:
                onLayoutTools.OnFlipH();
                break;
            case R.id.btnFlipV:
                onLayoutTools.OnFlipV();
                break;
            case R.id.btnChangePhoto:
                onLayoutTools.OnChangePhoto();
                break;
            case R.id.btnCloseTools:
                close();
                break;
        }
    }

    /**
     * flag reports a change of visibility to OnShowHideLayoutToolsBottom. The opacity bar shows
     * only with a visible sticker bar.
     */
    public void setVisibleLayoutTools(final int visibility, boolean flag, final int type) {
        // Stored before anything else so a later close hides the bar for the same kind of object.
        this.type = type;
        // The opacity bar is set on the calling thread; the remaining views change inside
        // handlerDoWork.
        managerSeekBarForSticker.setVisibleManagerSeekBarForSticker(
                visibility == View.VISIBLE && type == AppConst.TYPE_STICKER ? View.VISIBLE : View.GONE);
        // Compared before visible is overwritten; e.g. GONE then VISIBLE gives true, and a second
        // VISIBLE gives false, so neither the fade nor the callback repeats.
        final boolean isChanged = visible != visibility;
        visible = visibility;
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                btnChangePhoto.setVisibility(type == AppConst.TYPE_PHOTO ? View.VISIBLE : View.GONE);
                // rotate 90 does nothing in frame mode
                btnRotate90.setVisibility(type == AppConst.TYPE_PHOTO
                        && photoEditorActivity.getType_photo_editor() != TYPE_PHOTO_EDITOR.PHOTO_FRAME
                        ? View.VISIBLE : View.GONE);
                if (isChanged) {
                    layoutToolsBottom.setVisibility(visibility);
                    layoutToolsBottom.startAnimation(AnimationUtils.loadAnimation(photoEditorActivity,
                            visibility == View.VISIBLE ? R.anim.fade_in : R.anim.fade_out));
                }
            }
        });
        // Callers passing flag false change the bar without telling OnShowHideLayoutToolsBottom.
        if (isChanged && flag) {
            onLayoutTools.OnShowHideLayoutToolsBottom(visibility);
        }
    }

    private void close() {
        // Hiding with flag true lets the activity hear of it; GONE also hides the opacity bar
        // whatever the type.
        setVisibleLayoutTools(View.GONE, true, type);
        // Also drops the sticker selection, taking off its border and delete button.
        photoEditorActivity.rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
    }

    /**
     * Returns true when the back press closed the bar.
     */
    public boolean onBackPressed() {
        // With the bar hidden, false lets the caller handle the back press itself.
        if (visible == View.VISIBLE) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Set once the photos loaded at start are in place.
     */
    public void setFirstShow(boolean isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public ManagerSeekBarForSticker getManagerSeekBarForSticker() {
        return managerSeekBarForSticker;
    }
}
