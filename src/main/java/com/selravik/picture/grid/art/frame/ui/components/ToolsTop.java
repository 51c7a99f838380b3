/*
 * Runs the photo editor's top bar. It binds the back and save buttons and the bar layout from a
 * given root view, and sends taps on those buttons to an OnToolsTop listener. It also records the
 * bar's height after its first layout pass and shows or hides the bar with a fade. The constructor
 * makes the activity the listener and looks up the views at once, so the other methods can use
 * them right after construction.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnToolsTop;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ToolsTop implements OnCustomClickListener {

    private RelativeLayout layoutTopPhotoEditor;
    private ImageView btnBack;
    private ImageView btnSave;
    private int heightViewLayoutTop = 0;

    private OnToolsTop onToolsTop;
    private PhotoEditorActivity photoEditorActivity;
    /**
     * The activity is passed to setOnToolsTop, so it is both the context for loading animations
     * and the receiver of button taps; a later setOnToolsTop call replaces it as receiver.
     */
    public ToolsTop(PhotoEditorActivity photoEditorActivity,View mainView) {
        this.photoEditorActivity = photoEditorActivity;
        setOnToolsTop(photoEditorActivity);
        // find View ID
        findID(mainView);

    }

    public void findID(View mView) {
        btnBack = (ImageView) mView.findViewById(R.id.btnBack);
        btnSave = (ImageView) mView.findViewById(R.id.btnSave);

        layoutTopPhotoEditor = (RelativeLayout) mView.findViewById(R.id.layoutTopPhotoEditor);
        // The height is read on the first global layout, after the bar has been measured; until
        // then getHeightViewLayoutTop returns 0.
        layoutTopPhotoEditor.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        heightViewLayoutTop = layoutTopPhotoEditor.getHeight();
                        ExtraUtils.removeGlobalOnLayoutListener(layoutTopPhotoEditor, this);
                    }
                });

        // add onClick
        UtilLib.getInstance().setOnCustomTouchViewScale(btnBack, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnSave, this);
    }
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Each branch skips the call when no listener is set, and ids other than the two buttons
        // do nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                if (onToolsTop != null) onToolsTop.OnBackClick();
                break;
            case R.id.btnSave:
                if (onToolsTop != null) onToolsTop.OnSaveClick();
                break;
        }
    }

    public void setVisibleLayoutTopPhotoEditor(int visible) {
        // Checking the current visibility first means a repeated request with the same value
        // starts no second fade.
        if ( layoutTopPhotoEditor.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    // Visibility is set before the fade starts; with fade_out the view is already
                    // hidden and only its running animation keeps it drawn until the animation
                    // ends.
                    layoutTopPhotoEditor.setVisibility( visible);

                    if ( visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutTopPhotoEditor.startAnimation(mAnimation);
                    } else {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                        layoutTopPhotoEditor.startAnimation(mAnimation);
                    }
                }
            });
        }
    }
    public OnToolsTop getOnToolsTop() {
        return onToolsTop;
    }

    public void setOnToolsTop(OnToolsTop onToolsTop) {
        this.onToolsTop = onToolsTop;
    }

    public int getHeightViewLayoutTop() {
        return heightViewLayoutTop;
    }

    /**
     * A height set here can still be overwritten by the layout listener if that listener has not
     * fired yet.
     */
    public void setHeightViewLayoutTop(int heightViewLayoutTop) {
        this.heightViewLayoutTop = heightViewLayoutTop;
    }
}
