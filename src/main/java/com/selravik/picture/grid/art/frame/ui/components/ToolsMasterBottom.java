/*
 * Sets up the editor's main bottom bar and routes its clicks. findID reads the bar height, shows
 * or hides each button by the activity's editor type, and registers this object as every button's
 * touch listener through UtilLib. OnCustomClick then maps the touched view's id to the matching
 * OnToolsMasterBottom call. The activity is both the resource source and the callback receiver, so
 * findID must run on a view that contains all ten buttons before any click or sticker-to-tattoo
 * change happens.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsMasterBottom;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

/**
 * Main bottom bar of the editor. Each button calls its OnToolsMasterBottom method; the buttons
 * that work only in one editor mode are shown only there.
 */
public class ToolsMasterBottom implements OnCustomClickListener {
    private ImageView imgToolSticker;
    private TextView txtToolSticker;
    private int heightLayoutBottom;

    private OnToolsMasterBottom onToolsMasterBottom;
    private PhotoEditorActivity photoEditorActivity;

    public ToolsMasterBottom(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
        // The same activity object is kept twice, once as the activity for resources and editor
        // type, and once as the receiver of every button callback.
        this.onToolsMasterBottom = photoEditorActivity;
    }

    public void findID(View mView) {
        // a fixed size, known before the first layout pass: the scene is built from it
        heightLayoutBottom = photoEditorActivity.getResources().getDimensionPixelSize(R.dimen.height_tools_bottom);
        // The type is read once. Layout and Color appear only for PHOTO_COLLAGE, Frame only for
        // PHOTO_FRAME, and Crop and Blur only for PHOTO_EDITOR, while the last five buttons always
        // appear; for PHOTO_FRAME that gives Frame plus the five shared buttons, six in all.
        TYPE_PHOTO_EDITOR type = photoEditorActivity.getType_photo_editor();
        setButton(mView, R.id.btnToolLayout, type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        setButton(mView, R.id.btnToolColor, type == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        setButton(mView, R.id.btnToolFrame, type == TYPE_PHOTO_EDITOR.PHOTO_FRAME);
        setButton(mView, R.id.btnToolCrop, type == TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        setButton(mView, R.id.btnToolBlur, type == TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        setButton(mView, R.id.btnToolFilter, true);
        setButton(mView, R.id.btnToolText, true);
        setButton(mView, R.id.btnToolSticker, true);
        setButton(mView, R.id.btnToolAddPhoto, true);
        setButton(mView, R.id.btnToolShare, true);
        // The sticker icon and label are kept so changeIconAndTextStickerToTattoo can swap them
        // later; until findID has run both fields are null.
        imgToolSticker = (ImageView) mView.findViewById(R.id.imgToolSticker);
        txtToolSticker = (TextView) mView.findViewById(R.id.txtToolSticker);
    }

    private void setButton(View mView, int id, boolean isShown) {
        // Every id passed here must exist in mView, since the result is used without a null check.
        View button = mView.findViewById(id);
        // GONE takes the button out of layout entirely, so a hidden tool leaves no gap between the
        // visible ones.
        button.setVisibility(isShown ? View.VISIBLE : View.GONE);
        UtilLib.getInstance().setOnCustomTouchViewScale(button, this);
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Exactly one callback fires per touch because every case ends in break; an id outside
        // these ten does nothing.
        switch (v.getId()) {
            case R.id.btnToolLayout:
                onToolsMasterBottom.OnLayoutClick();
                break;
            case R.id.btnToolFrame:
                onToolsMasterBottom.OnFrameClick();
                break;
            case R.id.btnToolColor:
                onToolsMasterBottom.OnColorClick();
                break;
            case R.id.btnToolCrop:
                onToolsMasterBottom.OnCropClick();
                break;
            case R.id.btnToolFilter:
                onToolsMasterBottom.OnFilterClick();
                break;
            case R.id.btnToolText:
                onToolsMasterBottom.OnTextClick();
                break;
            case R.id.btnToolSticker:
                onToolsMasterBottom.OnStickerClick();
                break;
            case R.id.btnToolBlur:
                onToolsMasterBottom.OnBlurClick();
                break;
            case R.id.btnToolAddPhoto:
                onToolsMasterBottom.OnAddPhotoClick();
                break;
            case R.id.btnToolShare:
                onToolsMasterBottom.OnShareClick();
                break;
        }
    }

    /**
     * Stays 0 until findID has set it.
     */
    public int getHeightLayoutBottom() {
        return heightLayoutBottom;
    }

    /**
     * Used when the editor was opened for tattoos: the sticker button becomes the tattoo button.
     */
    public void changeIconAndTextStickerToTattoo() {
        imgToolSticker.setImageResource(R.drawable.ic_tool_tattoo);
        txtToolSticker.setText(R.string.tool_tattoo);
    }
}
