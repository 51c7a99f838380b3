package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's duration entity modifiers: on each update it sets the value for the time
 * passed so far (linear); when the duration is reached it calls onModifierFinished once, which tells
 * the listener.
 */
public abstract class EntityModifier implements IEntityModifier {
    private final float mDuration;
    private final IEntityModifierListener mEntityModifierListener;
    private float mSecondsElapsed;
    private boolean mStarted, mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pEntityModifierListener) {
        mDuration = pDuration;
        mEntityModifierListener = pEntityModifierListener;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return;
        }
        if (!mStarted) {
            mStarted = true;
            if (mEntityModifierListener != null) {
                mEntityModifierListener.onModifierStarted(this, pItem);
            }
        }
        mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
        onSetValue(pItem, mDuration > 0 ? mSecondsElapsed / mDuration : 1);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
    }

    protected abstract void onSetValue(IEntity pItem, float pPercentageDone);

    protected void onModifierFinished(IEntity pItem) {
        if (mEntityModifierListener != null) {
            mEntityModifierListener.onModifierFinished(this, pItem);
        }
    }
}
