/*
 * Drives the alpha slider shown for a sticker. findID wires the views and must run before the
 * other methods. setSticker points the slider at a sprite and syncs the bar and label to its
 * alpha, and moving the bar writes progress / 100 back as the sprite's alpha.
 * setVisibleManagerSeekBarForSticker shows or hides the panel with a fade.
 */
package com.selravik.picture.grid.art.frame.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;

public class ManagerSeekBarForSticker implements SeekBar.OnSeekBarChangeListener {
    SeekBar seekBarAlpha;
    TextView txtAlpha;
    RelativeLayout layoutSeekBarForSticker;
    PhotoEditorActivity photoEditorActivity;
    Sprite mSticker;

    public ManagerSeekBarForSticker(PhotoEditorActivity photoEditorActivity) {
        this.photoEditorActivity = photoEditorActivity;
    }

    public void findID(View mView) {
        layoutSeekBarForSticker = (RelativeLayout) mView.findViewById(R.id.layoutSeekBarForSticker);
        seekBarAlpha = (SeekBar) layoutSeekBarForSticker.findViewById(R.id.seekBarAlphaForSticker);
        txtAlpha = (TextView) layoutSeekBarForSticker.findViewById(R.id.txtAlphaForSticker);
        seekBarAlpha.setOnSeekBarChangeListener(this);
    }

    /**
     * Acts only when the visibility actually changes, and animates in both directions.
     */
    public void setVisibleManagerSeekBarForSticker(final int visible) {
        if (layoutSeekBarForSticker.getVisibility() != visible) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    layoutSeekBarForSticker.setVisibility(visible);
                    if (visible == View.VISIBLE) {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                        layoutSeekBarForSticker.startAnimation(mAnimation);
                    } else {
                        Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                        layoutSeekBarForSticker.startAnimation(mAnimation);
                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored until a sticker is set; progress 45 gives alpha 0.45 and the label 45%. Because
        // fromUser is not checked, a value change made by setProgress in setSticker also arrives
        // here.
        if (mSticker != null) {
            float alpha = (float) progress / 100.0f;
            mSticker.setAlpha(alpha);
            txtAlpha.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public Sprite getSticker() {
        return mSticker;
    }

    /**
     * The sprite must be non-null, since its alpha is read at once. The alpha is scaled to percent
     * and truncated, so 0.337 shows as 33, and the bar and label are updated through
     * handlerDoWork.
     */
    public void setSticker(Sprite mSticker) {
        this.mSticker = mSticker;

        final int alpha = (int) (mSticker.getAlpha() * 100);
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                txtAlpha.setText(alpha + "%");
                seekBarAlpha.setProgress(alpha);
            }
        });

    }
}
