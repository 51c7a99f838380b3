package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's AlphaModifier: alpha from one value to another over the duration.
 */
public class AlphaModifier extends EntityModifier {
    private final float mFromAlpha, mToAlpha;

    /**
     * Linear only: no ease-function constructors, which AndEngine's AlphaModifier offers.
     */
    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        this(pDuration, pFromAlpha, pToAlpha, null);
    }

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha,
                         IEntityModifierListener pEntityModifierListener) {
        super(pDuration, pEntityModifierListener);
        mFromAlpha = pFromAlpha;
        mToAlpha = pToAlpha;
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pPercentageDone);
    }
}
