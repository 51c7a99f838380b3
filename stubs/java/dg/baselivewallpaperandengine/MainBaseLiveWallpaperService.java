package dg.baselivewallpaperandengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * Stand-in for the maker's MainBaseLiveWallpaperService (dg.baselivewallpaperandengine): an AndEngine
 * live wallpaper without GL. The first wallpaper engine created runs onCreateEngineOptions, then
 * onCreateResources, whose callback runs onCreateScene (the base creates mScene and reports it), then
 * starts the update loop; every tick draws the scene on the engine's surface while it is visible.
 * Offsets and touches are forwarded to the hooks (the base sends touches to the scene); becoming
 * visible calls onResume.
 */
public abstract class MainBaseLiveWallpaperService extends WallpaperService implements IGameInterface {
    protected Camera mCamera;
    protected EngineOptions mEngineOptions;
    protected Scene mScene;
    org.andengine.engine.Engine mEngine;

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    @Override
    public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        mScene = new Scene();
        pOnCreateSceneCallback.onCreateSceneFinished(mScene);
    }

    protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep,
                                    int pXPixelOffset, int pYPixelOffset) {
    }

    protected void onTouchEvent(MotionEvent event) {
        mEngine.onTouchEvent(event, (int) mCamera.getWidth(), (int) mCamera.getHeight());
    }

    protected void onResume() {
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public Scene getmScene() {
        return mScene;
    }

    public void removeEntity(IEntity pEntity) {
        pEntity.detachSelf();
    }

    /**
     * Loads the image file into a new atlas (added to pList), halved while it stays at least
     * pMaxWidth x pMaxHeight, and returns its region with the image's aspect ratio; null if the file
     * is not an image.
     */
    public ITextureRegion loadTextureRegion(String pFilePath, int pMaxWidth, int pMaxHeight,
                                            ArrayList<BitmapTextureAtlas> pList) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFilePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (pMaxWidth > 0 && pMaxHeight > 0 && options.outWidth / (sampleSize * 2) >= pMaxWidth
                && options.outHeight / (sampleSize * 2) >= pMaxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        final Bitmap bitmap = BitmapFactory.decodeFile(pFilePath, options);
        if (bitmap == null) {
            return null;
        }
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(mEngine.getTextureManager(), bitmap.getWidth(),
                bitmap.getHeight(), BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas,
                new IBitmapTextureAtlasSource() {
                    @Override
                    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
                        return bitmap;
                    }

                    @Override
                    public int getTextureWidth() {
                        return bitmap.getWidth();
                    }

                    @Override
                    public int getTextureHeight() {
                        return bitmap.getHeight();
                    }
                }, 0, 0);
        atlas.load();
        pList.add(atlas);
        return region;
    }

    private void onCreateGame() throws Exception {
        mEngineOptions = onCreateEngineOptions();
        mEngine = new org.andengine.engine.Engine(mEngineOptions);
        onCreateResources(new OnCreateResourcesCallback() {
            @Override
            public void onCreateResourcesFinished() {
                try {
                    onCreateScene(new OnCreateSceneCallback() {
                        @Override
                        public void onCreateSceneFinished(Scene pScene) {
                            mEngine.setScene(pScene);
                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                mEngine.start();
            }
        });
    }

    private class LiveWallpaperEngine extends Engine implements IUpdateHandler {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            if (mEngine == null) {
                try {
                    onCreateGame();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            mEngine.registerUpdateHandler(this);
        }

        @Override
        public void onDestroy() {
            mEngine.unregisterUpdateHandler(this);
            super.onDestroy();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                MainBaseLiveWallpaperService.this.onResume();
                mEngine.start();
            } else {
                mEngine.stop();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            MainBaseLiveWallpaperService.this.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            MainBaseLiveWallpaperService.this.onTouchEvent(event);
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            SurfaceHolder holder = getSurfaceHolder();
            if (!isVisible() || !holder.getSurface().isValid()) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                mEngine.onDrawFrame(canvas, canvas.getWidth(), canvas.getHeight());
                holder.unlockCanvasAndPost(canvas);
            }
        }

        @Override
        public void reset() {
        }
    }
}
