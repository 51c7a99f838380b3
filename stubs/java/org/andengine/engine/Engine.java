package org.andengine.engine;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AndEngine's Engine, without GL: an update loop ticking about 30 times a second on the
 * main looper (update handlers, then the scene), the drawing of the scene on a Canvas through the
 * camera, and the routing of touches into the scene.
 */
public class Engine {
    private static final long TICK_MS = 33;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTick) / 1000f);
            mLastTick = now;
            if (mRunning) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        mCamera = pEngineOptions.getCamera();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Takes seconds as a float, whereas AndEngine's Engine.onUpdate takes the elapsed nanoseconds
     * as a long. The tick converts uptime milliseconds, so a tick 34 ms after the last one passes
     * 0.034.
     */
    public void onUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Draws the camera's area of the scene scaled to a surface of the given size.
     */
    public void onDrawFrame(Canvas pCanvas, int pSurfaceWidth, int pSurfaceHeight) {
        Scene scene = mScene;
        if (scene == null) {
            return;
        }
        pCanvas.save();
        pCanvas.scale(pSurfaceWidth / mCamera.getWidth(), pSurfaceHeight / mCamera.getHeight());
        pCanvas.translate(-mCamera.getXMin(), -mCamera.getYMin());
        scene.onDraw(pCanvas);
        pCanvas.restore();
    }

    /**
     * Turns a touch on a surface of the given size into a scene touch (first pointer, masked action).
     */
    public boolean onTouchEvent(MotionEvent pMotionEvent, int pSurfaceWidth, int pSurfaceHeight) {
        Scene scene = mScene;
        if (scene == null) {
            return false;
        }
        float x = mCamera.getXMin() + pMotionEvent.getX() * mCamera.getWidth() / pSurfaceWidth;
        float y = mCamera.getYMin() + pMotionEvent.getY() * mCamera.getHeight() / pSurfaceHeight;
        return scene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
    }

    /**
     * Posts the task to the main looper, so it runs on the main thread between ticks, not on a
     * separate update thread as in AndEngine.
     */
    public void runOnUpdateThread(Runnable pRunnable) {
        mHandler.post(pRunnable);
    }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
        pScene.setEngine(this);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }
}
