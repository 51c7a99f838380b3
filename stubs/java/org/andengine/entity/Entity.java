/*
 * Unlike AndEngine's Entity, this one has no skew and no culling, and attaching or detaching a
 * child calls no onAttached or onDetached on it.
 */
package org.andengine.entity;

import android.graphics.Canvas;
import android.graphics.Matrix;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine's Entity, drawn with android.graphics.Canvas. (x, y) is the top-left in the
 * parent's coordinates (y downward); rotation (degrees, clockwise) and scale act about their centres,
 * by default the entity's centre. Alpha and colour are the entity's own (children do not inherit
 * them). The lists are copy-on-write, so the tree may be changed from any thread or while it is
 * drawn or updated.
 */
public class Entity implements IEntity {
    private float mX, mY;
    private boolean mVisible = true;
    private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
    private float mRotation;
    private float mRotationCenterX = Float.NaN, mRotationCenterY = Float.NaN;
    private float mScaleX = 1, mScaleY = 1;
    private float mScaleCenterX = Float.NaN, mScaleCenterY = Float.NaN;
    /**
     * mTag starts at 0, while AndEngine's entities start with IEntity.TAG_INVALID, which is
     * Integer.MIN_VALUE.
     */
    private int mZIndex, mTag;
    private IEntity mParent;
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();

    public Entity() {
        this(0, 0);
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(float pX) {
        mX = pX;
    }

    @Override
    public void setY(float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    @Override
    public Color getColor() {
        return new Color(mRed, mGreen, mBlue, mAlpha);
    }

    @Override
    public void setColor(Color pColor) {
        setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    @Override
    public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    @Override
    public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(float pScale) {
        setScale(pScale, pScale);
    }

    @Override
    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    @Override
    public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
        mScaleCenterX = pScaleCenterX;
        mScaleCenterY = pScaleCenterY;
    }

    /**
     * The centre used for rotation and scale while none is set; shapes use the middle of their size.
     */
    protected float getDefaultCenterX() {
        return 0;
    }

    protected float getDefaultCenterY() {
        return 0;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity pEntity) {
        mParent = pEntity;
    }

    @Override
    public void attachChild(IEntity pEntity) {
        if (pEntity.getParent() != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    @Override
    public boolean detachChild(IEntity pEntity) {
        boolean removed = mChildren.remove(pEntity);
        if (removed) {
            pEntity.setParent(null);
        }
        return removed;
    }

    @Override
    public boolean detachSelf() {
        IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    @Override
    public void detachChildren() {
        for (IEntity child : mChildren) {
            detachChild(child);
        }
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int pIndex) {
        return mChildren.get(pIndex);
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(int pZIndex) {
        mZIndex = pZIndex;
    }

    @Override
    public void sortChildren() {
        Collections.sort(mChildren, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity a, IEntity b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
    }

    @Override
    public void registerEntityModifier(IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    @Override
    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    @Override
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    @Override
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    @Override
    public int getTag() {
        return mTag;
    }

    @Override
    public void setTag(int pTag) {
        mTag = pTag;
    }

    private Matrix getLocalToParentMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(mScaleX, mScaleY,
                Float.isNaN(mScaleCenterX) ? getDefaultCenterX() : mScaleCenterX,
                Float.isNaN(mScaleCenterY) ? getDefaultCenterY() : mScaleCenterY);
        matrix.postRotate(mRotation,
                Float.isNaN(mRotationCenterX) ? getDefaultCenterX() : mRotationCenterX,
                Float.isNaN(mRotationCenterY) ? getDefaultCenterY() : mRotationCenterY);
        matrix.postTranslate(mX, mY);
        return matrix;
    }

    /**
     * Each call here returns a new array, whereas AndEngine's Entity fills and returns one shared
     * array that the next conversion overwrites. The same holds for convertSceneToLocalCoordinates
     * below.
     */
    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        float[] point = {pX, pY};
        getLocalToParentMatrix().mapPoints(point);
        return mParent == null ? point : mParent.convertLocalToSceneCoordinates(point[0], point[1]);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        float[] point = mParent == null ? new float[]{pX, pY} : mParent.convertSceneToLocalCoordinates(pX, pY);
        Matrix inverse = new Matrix();
        getLocalToParentMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point;
    }

    /**
     * Draws this entity and its children onto a canvas in the parent's coordinates.
     */
    @Override
    public void onDraw(Canvas pCanvas) {
        if (!mVisible) {
            return;
        }
        pCanvas.save();
        pCanvas.concat(getLocalToParentMatrix());
        onManagedDraw(pCanvas);
        pCanvas.restore();
    }

    /**
     * Called with the canvas in this entity's local coordinates: draws the entity, then its children.
     */
    protected void onManagedDraw(Canvas pCanvas) {
        draw(pCanvas);
        for (IEntity child : mChildren) {
            child.onDraw(pCanvas);
        }
    }

    /**
     * Draws the entity itself in its local coordinates; a plain entity draws nothing.
     */
    protected void draw(Canvas pCanvas) {
    }

    /**
     * Advances the entity modifiers (dropping finished ones), the update handlers, then the children.
     */
    @Override
    public void onUpdate(float pSecondsElapsed) {
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }
}
