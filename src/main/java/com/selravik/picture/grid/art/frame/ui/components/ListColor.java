/*
 * Runs a color-picker panel. On construction it finds its views, wires their touch handlers and
 * builds one swatch per hex string in arrayColor as a background task, attaching the finished row
 * when that task completes. Tapping a swatch sends its int color to the OnListColor listener,
 * which the constructor sets to the activity. The pick button opens the activity's color dialog.
 * Cancel, apply and back each hide the panel and show the top editor toolbar again.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnListColor;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class ListColor implements OnCustomClickListener {

    private PhotoEditorActivity photoEditorActivity;
    private ProgressBar loadingListColor;

    private LinearLayout btnPickColor;

    private ImageView colorCancel;
    private ImageView colorApply;
    private LinearLayout listColor;
    private RelativeLayout layoutListColor;

    private OnListColor onListColor;

    /**
     * Each entry is six hex digits without '#', so it parses as an opaque color; "F5F5F5" becomes
     * 0xFFF5F5F5. Array order is the order the swatches appear in.
     */
    public String arrayColor[] = {
            "F5F5F5", "E0E0E0", "9E9E9E", "616161", "212121",
            "FFF9C4", "FFF176", "FFEB3B", "FBC02D", "F57F17",
            "FFECB3", "FFD54F", "FFC107", "FFA000", "FF6F00",
            "FFCCBC", "FF8A65", "FF5722", "E64A19", "BF360C",
            "F0F4C3", "DCE775", "CDDC39", "AFB42B", "827717",
            "DCEDC8", "AED581", "8BC34A", "689F38", "33691E",
            "C8E6C9", "81C784", "4CAF50", "388E3C", "1B5E20",
            "B2DFDB", "4DB6AC", "009688", "00796B", "004D40",
            "B2EBF2", "4DD0E1", "00BCD4", "0097A7", "006064",
            "BBDEFB", "64B5F6", "2196F3", "1976D2", "0D47A1",
            "C5CAE9", "7986CB", "3F51B5", "303F9F", "1A237E",
            "D1C4E9", "9575CD", "673AB7", "512DA8", "311B92",
            "E1BEE7", "BA68C8", "9C27B0", "7B1FA2", "4A148C",
            "F8BBD0", "F06292", "E91E63", "C2185B", "880E4F"
    };

    public ListColor(PhotoEditorActivity photoEditorActivity, View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        // The activity is the default listener, so swatch taps reach it unless setOnListColor
        // replaces it.
        setOnListColor(photoEditorActivity);
        findID(mainView);
    }

    private void findID(View mView) {
        layoutListColor = (RelativeLayout) mView.findViewById(R.id.layoutListColor);
        // Empty listener keeps clicks on the panel from reaching the views underneath
        layoutListColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnPickColor = (LinearLayout) mView.findViewById(R.id.btnPickColor);
        listColor = (LinearLayout) mView.findViewById(R.id.listColor);
        loadingListColor = (ProgressBar) mView.findViewById(R.id.loadingListColor);
        colorCancel = (ImageView) mView.findViewById(R.id.colorCancel);
        colorApply = (ImageView) mView.findViewById(R.id.colorApply);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(colorApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnPickColor, this);
        // Runs last, because onCompleted uses loadingListColor and listColor, which must already
        // be found.
        loadColor();
    }

    private void loadColor() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            // Holds the row built in onDoBackGround so that onCompleted can attach it to
            // listColor.
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                int totalColor = arrayColor.length;
                // All swatches go into this one row, and the row is attached to the visible list
                // only in onCompleted.
                mLinearLayout = (LinearLayout) View.inflate(photoEditorActivity,
                        R.layout.layout_linearlayout, null);
                for (int i = 0; i < totalColor; i++) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(photoEditorActivity,
                            R.layout.item_color, null);
                    ImageView bgColor = (ImageView) linearLayout.findViewById(R.id.bgColor);
                    // Color.parseColor needs the leading '#', which the array entries leave out.
                    final int color = Color.parseColor("#" + arrayColor[i]);
                    bgColor.setBackgroundColor(color);
                    // color is final, so each swatch's listener keeps its own value rather than
                    // the last one in the loop.
                    setOnClickColor(linearLayout, color);
                    mLinearLayout.addView(linearLayout);
                }
            }

            @Override
            public void onCompleted() {
                // The spinner is hidden before the list fades in, so the two are never shown
                // together.
                loadingListColor.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                loadingListColor.startAnimation(mAnimation);
                listColor.addView(mLinearLayout);
                mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                listColor.startAnimation(mAnimation);
            }
        });
    }

    private void setOnClickColor(LinearLayout linearLayout, final int color) {
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(linearLayout, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                if (onListColor != null) {
                    // With no listener set, a swatch tap does nothing.
                    onListColor.OnItemColorClick(color);
                }
            }
        });
    }

    public void setVisibleLayout(final int visible) {
        // Skips the work when the panel already has the requested visibility, so repeated calls do
        // not replay the fade.
        if (layoutListColor.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutListColor.setVisibility(visible);
                    // Only showing the panel is animated. Hiding it takes effect at once.
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutListColor.startAnimation(mAnimation);
                    }
                }
            });
        }
    }

    public OnListColor getOnListColor() {
        return onListColor;
    }

    public void setOnListColor(OnListColor onListColor) {
        this.onListColor = onListColor;
    }

    /**
     * Shared by the cancel button, the apply button and back press. It closes the panel and brings
     * the top photo-editor toolbar back.
     */
    private void colorCancel() {
        setVisibleLayout(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * Returns true when it used the back press to close a visible panel, and false so the caller
     * can handle the press otherwise.
     */
    public boolean onBackPressed() {
        if (layoutListColor.getVisibility() == View.VISIBLE) {
            colorCancel();
            return true;
        }
        return false;
    }

    /**
     * Receives touches only from colorCancel, colorApply and btnPickColor, the three views
     * registered with this in findID. Swatches use their own listeners.
     */
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        if (v.getId() == R.id.btnPickColor) {
            photoEditorActivity.showDialogSelectColor(photoEditorActivity);
        } else {
            colorCancel();
        }
    }
}
