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
    private IRendererListener mRendererListener;

    public RenderSurfaceView(Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(Engine pEngine, IRendererListener pRendererListener) {
        mEngine = pEngine;
        mRendererListener = pRendererListener;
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

    /**
     * The surface is ready after the first layout pass: the listener hears of it once that pass,
     * global layout listeners included, has finished.
     */
    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
        if (mRendererListener != null) {
            final IRendererListener listener = mRendererListener;
            mRendererListener = null;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSurfaceCreated();
                }
            });
        }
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
