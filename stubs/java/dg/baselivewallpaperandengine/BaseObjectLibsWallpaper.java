package dg.baselivewallpaperandengine;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for the maker's BaseObjectLibsWallpaper (dg.baselivewallpaperandengine): base of the
 * wallpaper's scene objects; keeps the service, its vertex buffer manager and the object's own atlases.
 */
public class BaseObjectLibsWallpaper {
    protected MainBaseLiveWallpaperService mMainBaseLiveWallpaperService;
    protected ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<>();
    protected VertexBufferObjectManager mVertexBufferObjectManager;

    public BaseObjectLibsWallpaper(MainBaseLiveWallpaperService pMainBaseLiveWallpaperService) {
        mMainBaseLiveWallpaperService = pMainBaseLiveWallpaperService;
        mVertexBufferObjectManager = pMainBaseLiveWallpaperService.getVertexBufferObjectManager();
    }

    /**
     * Loads the asset pFolder + pFileName into a new atlas (added to pList) and returns its region.
     */
    protected ITextureRegion loadTextureRegion(String pFolder, String pFileName, int pWidth, int pHeight,
                                               ArrayList<BitmapTextureAtlas> pList) {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(mMainBaseLiveWallpaperService.mEngine.getTextureManager(),
                pWidth, pHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
                mMainBaseLiveWallpaperService, pFolder + pFileName, 0, 0);
        atlas.load();
        pList.add(atlas);
        return region;
    }
}
