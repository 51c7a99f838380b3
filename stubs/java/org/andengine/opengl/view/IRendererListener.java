package org.andengine.opengl.view;

/**
 * Stand-in for AndEngine's IRendererListener: the game a RenderSurfaceView renders for. Without GL
 * the surface is ready once the view has been laid out.
 */
public interface IRendererListener {
    void onSurfaceCreated();
}
