package org.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;

/**
 * Stand-in for AndEngine's RenderSurfaceView, without GL: a plain View sized by the engine's
 * resolution policy that draws the engine's scene (the camera area scaled to the view), redraws on
 * every engine tick and passes its touches to the engine.
 */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
        pEngine.registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                postInvalidate();
            }

            @Override
            public void reset() {
            }
        });
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        if (mEngine == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        } else {
            mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
        }
    }

    public void setMeasuredDimensionProxy(int pMeasuredWidth, int pMeasuredHeight) {
        setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
    }

    @Override
    protected void onDraw(Canvas pCanvas) {
        if (mEngine != null) {
            mEngine.onDrawFrame(pCanvas, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent pMotionEvent) {
        if (mEngine == null) {
            return false;
        }
        mEngine.onTouchEvent(pMotionEvent, getWidth(), getHeight());
        return true;
    }
}
