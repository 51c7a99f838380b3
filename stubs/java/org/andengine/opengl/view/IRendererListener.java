package org.andengine.opengl.view;

/**
 * Stand-in for AndEngine's IRendererListener: the game a RenderSurfaceView renders for. Without GL
 * there is no surface to report, so it declares nothing.
 */
public interface IRendererListener {
}
