package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's ScaleModifier: scale from one value to another over the duration.
 */
public class ScaleModifier extends EntityModifier {
    private final float mFromScale, mToScale;

    /**
     * Uniform and linear only; AndEngine's ScaleModifier also takes separate X/Y scales and
     * easing.
     */
    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        this(pDuration, pFromScale, pToScale, null);
    }

    public ScaleModifier(float pDuration, float pFromScale, float pToScale,
                         IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener);
        mFromScale = pFromScale;
        mToScale = pToScale;
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setScale(mFromScale + (mToScale - mFromScale) * pPercentageDone);
    }
}
