package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together and finishes with the
 * longest of them.
 */
public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mEntityModifiers;

    /**
     * No listener constructor here, and an empty list gives duration 0 instead of AndEngine's
     * IllegalArgumentException.
     */
    public ParallelEntityModifier(IEntityModifier... pEntityModifiers) {
        super(getLongestDuration(pEntityModifiers), null);
        mEntityModifiers = pEntityModifiers;
    }

    private static float getLongestDuration(IEntityModifier[] pEntityModifiers) {
        float duration = 0;
        for (IEntityModifier modifier : pEntityModifiers) {
            duration = Math.max(duration, modifier.getDuration());
        }
        return duration;
    }

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (!isFinished()) {
            for (IEntityModifier modifier : mEntityModifiers) {
                modifier.onUpdate(pSecondsElapsed, pItem);
            }
        }
        super.onUpdate(pSecondsElapsed, pItem);
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
    }
}
