package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Stand-in for AndEngine's EngineOptions: holds the camera and resolution policy the engine uses,
 * and the render/audio/touch settings the project writes.
 */
public class EngineOptions {
    private final RatioResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final RenderOptions mRenderOptions = new RenderOptions();
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final TouchOptions mTouchOptions = new TouchOptions();

    /**
     * Fullscreen and orientation are dropped here, while AndEngine's EngineOptions keeps both.
     */
    public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
                         RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
        mResolutionPolicy = pResolutionPolicy;
        mCamera = pCamera;
    }

    public RatioResolutionPolicy getResolutionPolicy() {
        return mResolutionPolicy;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    /**
     * The flags in these option classes are stored but never read, whereas AndEngine sets up
     * rendering, audio and multi-touch from them.
     */
    public static class RenderOptions {
        private boolean mDithering, mMultiSampling;

        public RenderOptions setDithering(boolean pDithering) {
            mDithering = pDithering;
            return this;
        }

        public RenderOptions setMultiSampling(boolean pMultiSampling) {
            mMultiSampling = pMultiSampling;
            return this;
        }
    }

    public static class AudioOptions {
        private boolean mNeedsSound, mNeedsMusic;

        public AudioOptions setNeedsSound(boolean pNeedsSound) {
            mNeedsSound = pNeedsSound;
            return this;
        }

        public AudioOptions setNeedsMusic(boolean pNeedsMusic) {
            mNeedsMusic = pNeedsMusic;
            return this;
        }
    }

    public static class TouchOptions {
        private boolean mNeedsMultiTouch;

        public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
            mNeedsMultiTouch = pNeedsMultiTouch;
            return this;
        }
    }
}
