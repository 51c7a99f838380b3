package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager. Without GL there are no vertex buffers: this is
 * only the handle that shape constructors take.
 */
public class VertexBufferObjectManager {
}
