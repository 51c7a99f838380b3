package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/**
 * Stand-in for AndEngine's HUD: an overlay scene (the project only creates one).
 */
public class HUD extends Scene {
}
