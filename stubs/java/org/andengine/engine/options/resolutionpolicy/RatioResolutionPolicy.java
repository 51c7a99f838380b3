package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Stand-in for AndEngine's RatioResolutionPolicy: the surface takes the largest size with the given
 * width:height ratio that fits the space it is offered.
 */
public class RatioResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int width = MeasureSpec.getSize(pWidthMeasureSpec);
        int height = MeasureSpec.getSize(pHeightMeasureSpec);
        if (width / (float) height < mRatio) {
            height = Math.round(width / mRatio);
        } else {
            width = Math.round(height * mRatio);
        }
        pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
    }
}
