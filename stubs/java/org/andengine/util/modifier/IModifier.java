package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's IModifier: changes an item over a duration as time is fed to it.
 */
public interface IModifier<T> {
    float getDuration();

    boolean isFinished();

    void onUpdate(float pSecondsElapsed, T pItem);
}
