package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler: called on every tick of the engine's update loop.
 */
public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
