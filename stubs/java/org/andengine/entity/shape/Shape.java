package org.andengine.entity.shape;

import org.andengine.entity.Entity;

/**
 * Stand-in for AndEngine's Shape: an entity that draws itself.
 */
public abstract class Shape extends Entity {
    public Shape(float pX, float pY) {
        super(pX, pY);
    }
}
