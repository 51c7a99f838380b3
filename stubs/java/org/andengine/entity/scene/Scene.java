package org.andengine.entity.scene;

import android.graphics.Canvas;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine's Scene: the root entity, cleared with its background (black by default).
 * A touch goes to the registered touch areas under it (back to front in registration order, or front
 * to back = last registered first), with the area that took an ACTION_DOWN bound to the rest of the
 * gesture if binding is on.
 */
public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
    private Background mBackground = new Background(0, 0, 0);
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mOnAreaTouchTraversalFrontToBack;
    private ITouchArea mBoundTouchArea;
    private Engine mEngine;

    public void setBackground(Background pBackground) {
        mBackground = pBackground;
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalFrontToBack = true;
    }

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    /**
     * The registered touch areas, first registered first (the back-most).
     */
    public List<ITouchArea> getTouchAreas() {
        return mTouchAreas;
    }

    public boolean unregisterTouchArea(ITouchArea pTouchArea) {
        if (mBoundTouchArea == pTouchArea) {
            mBoundTouchArea = null;
        }
        return mTouchAreas.remove(pTouchArea);
    }

    /**
     * The engine showing this scene (set by Engine.setScene).
     */
    public Engine getEngine() {
        return mEngine;
    }

    public void setEngine(Engine pEngine) {
        mEngine = pEngine;
    }

    @Override
    protected void onManagedDraw(Canvas pCanvas) {
        if (mBackground != null) {
            pCanvas.drawColor(mBackground.getColor().getARGBPackedInt());
        }
        super.onManagedDraw(pCanvas);
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        ITouchArea bound = mBoundTouchArea;
        if (bound != null && !pSceneTouchEvent.isActionDown()) {
            if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                mBoundTouchArea = null;
            }
            if (onAreaTouchEvent(bound, pSceneTouchEvent)) {
                return true;
            }
        }
        int count = mTouchAreas.size();
        for (int i = 0; i < count; i++) {
            ITouchArea area = mTouchAreas.get(mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
            if (area.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && onAreaTouchEvent(area, pSceneTouchEvent)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mBoundTouchArea = area;
                }
                return true;
            }
        }
        return false;
    }

    private static boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
        float[] local = pTouchArea instanceof IEntity
                ? ((IEntity) pTouchArea).convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                : new float[]{pSceneTouchEvent.getX(), pSceneTouchEvent.getY()};
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }
}
