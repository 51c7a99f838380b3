package base.libs.andengine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Stand-in for the maker's BaseGame (base.libs.andengine): an AndEngine game activity on a support
 * FragmentActivity. Inside onCreate it runs iniConfigScreen, onCreateEngineOptions, makes the engine
 * and calls onSetContentView; when the render surface reports itself ready, after the window's first
 * layout, it runs onCreateResources and onCreateScene, shows the scene and starts the update loop,
 * which runs while the activity is resumed.
 */
public class BaseGame extends FragmentActivity implements IRendererListener {
    protected Engine mEngine;
    protected EngineOptions mEngineOptions;
    protected Camera mCamera;
    protected HUD mHud;
    protected Scene mainScene;
    protected FrameLayout mainView;
    protected RenderSurfaceView mRenderSurfaceView;
    protected LinearLayout layoutAdsPhotoEditor;
    protected boolean isMultiTouch;
    public VertexBufferObjectManager mVertexBufferObjectManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniConfigScreen();
        mEngineOptions = onCreateEngineOptions();
        mEngine = new Engine(mEngineOptions);
        mVertexBufferObjectManager = mEngine.getVertexBufferObjectManager();
        onSetContentView();
    }

    /**
     * Called by the render surface, once, after it has been laid out: builds the game.
     */
    @Override
    public void onSurfaceCreated() {
        if (isFinishing()) {
            return;
        }
        onCreateResources();
        mEngine.setScene(onCreateScene());
        mEngine.start();
    }

    /**
     * Puts the screen size into ConfigScreen.
     */
    public void iniConfigScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        ConfigScreen.SCREENWIDTH = display.getWidth();
        ConfigScreen.SCREENHEIGHT = display.getHeight();
    }

    /**
     * A camera of the screen's size, kept in that ratio on the surface.
     */
    public EngineOptions onCreateEngineOptions() {
        mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation,
                ConfigScreen.mRatioResolutionPolicy, mCamera);
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        return mEngineOptions;
    }

    protected void onSetContentView() {
    }

    protected void onCreateResources() {
    }

    protected Scene onCreateScene() {
        mainScene = new Scene();
        return mainScene;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEngine.getScene() != null) {
            mEngine.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public void setMultiTouch(boolean pMultiTouch) {
        isMultiTouch = pMultiTouch;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public Scene getMainScene() {
        return mainScene;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public void runOnUpdateThread(Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    /**
     * Loads the asset pFolder + pFileName into a new atlas (added to pList) and returns its region,
     * which has the image's size.
     */
    public ITextureRegion loadTextureRegion(String pFolder, String pFileName, int pWidth, int pHeight,
                                            ArrayList<BitmapTextureAtlas> pList) {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), pWidth, pHeight,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this,
                pFolder + pFileName, 0, 0);
        atlas.load();
        pList.add(atlas);
        return region;
    }

    public void removeEntity(IEntity pEntity) {
        pEntity.detachSelf();
    }
}
