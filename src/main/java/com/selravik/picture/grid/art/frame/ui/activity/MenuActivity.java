/*
 * Main menu screen that hosts an AndEngine scene inside a layout with a left drawer listing
 * promoted apps and an ad area. In onCreate it sets up ads, creates the temp and share folders,
 * and loads the drawer list either from the web service or from a JSON copy in shared preferences.
 * Menu actions launch an image picker, remember the action in actionPicPhoto, and store the picked
 * paths in fields. onActivityResult then reads those fields, sometimes shows an interstitial
 * first, and starts PhotoEditorActivity with the matching extras. Back presses close the drawer or
 * open an exit dialog.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.selravik.picture.grid.art.frame.ui.adapter.ListAppMenuAdapter;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.custom.CustomGridView;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.gson.Gson;
import com.libmoreutil.fragment.MoreAppFullBannerDialog;
import com.libmoreutil.fragment.MoreAppSuggestDialog;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import dg.admob.AdMobAdConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

public class MenuActivity extends BaseActivityAndengine {

    /**
     * Log tag used by the debug and server-error logs below.
     */
    private static final String TAG = "MenuActivity";

    /**
     * Null until onCreateScene runs; the drawer listener checks for null before using it.
     */
    private MenuScene menuScene;
    /**
     * Passed to the editor as IS_SORT_TAB. Only nextPicImageForPhotoEditor sets it to true; the
     * collage and frame paths reset it to false.
     */
    private boolean mIsSortTab = false;

    private TextView text_action_bar_title;
    private ImageView image_back;
    private DrawerLayout mDrawerLayout;
    private ListAppMenuAdapter mMenuAdapter;
    private CustomGridView mDrawerList;

    private MoreAppFullBannerDialog appFullBannerDialog;
    private LinearLayout layoutAdsNativeMenuLeft;
    private String keyAdvanced = "" + System.currentTimeMillis();
    public String keyAdvanced_1 = "" + System.currentTimeMillis();
    private LinearLayout layoutLeft;


    /**
     * The framework calls this overload only for activities declared as persistable. All real
     * setup is in onCreate(Bundle).
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }

    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        // The layout has to be set before the render surface can be looked up in it; the engine
        // then draws into that view and not into a view made by the base class.
        this.setContentView(R.layout.activity_menu);
        this.mRenderSurfaceView = (RenderSurfaceView) this.findViewById(R.id.rendersurfaceAndengine);

        this.mRenderSurfaceView.setRenderer(this.mEngine, this);
    }


    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // The AdMob app ID depends on AdManager's test flag. Initialization runs before the
        // interstitial is prepared on the next line.
        if (AdManager.getInstance().isTestAd()) {
            AdMobAdConfig.initAdMob(this, "ca-app-pub-3940256099942544~3347511713");
        } else {
            AdMobAdConfig.initAdMob(this, "ca-app-pub-0000000000000000~0000000000");
        }

        AdManager.getInstance().initInterstitialAd(MenuActivity.this);


        // create temp photo folder and its hide file
        ExtraUtils.createFolder(AppConst.TEMP_PHOTO);
        // An empty hide marker file is created inside the temp folder once. If creation fails,
        // only the stack trace is printed and startup goes on.
        File noMediaFileTemps = new File(AppConst.HIDE_FOLDER_TEMP_PHOTO);
        if (!noMediaFileTemps.exists()) {
            try {
                noMediaFileTemps.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // create share photo folder and its hide file
        ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_SHARE_PHOTO);
        File noMediaFileShare = new File(AppConst.HIDE_FOLDER_SHARE);
        if (!noMediaFileShare.exists()) {
            try {
                noMediaFileShare.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // authority of the file provider
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            // Each drag, settle or idle transition of the drawer resets the menu scene background.
            // Drawer events before the scene exists are ignored.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (menuScene != null) {
                    menuScene.setBackgroundDefault();
                }
            }
        });

        mDrawerList = findViewById(R.id.list_slider_menu);
        // Ads Bottom
        layoutAdsPhotoEditor = (LinearLayout) findViewById(R.id.layoutAdmob);

        // Setting device width for drawer layout
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo(this);
        layoutLeft = (LinearLayout) findViewById(R.id.layoutLeft);
        // Makes the drawer panel as wide as the screen, so an open drawer covers the whole menu.
        layoutLeft.getLayoutParams().width = metrics.widthPixels;

        text_action_bar_title = (TextView) findViewById(R.id.text_action_bar_title);
        text_action_bar_title.setText(getResources().getString(R.string.text_title_more_app_menu_left));

        image_back = (ImageView) findViewById(R.id.image_back);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(image_back, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                toggleSlideMenu();
            }
        });

        MenuNative.handlerMenuNative(MenuActivity.this);

        UtilLib.getInstance().requestAllPermission(MenuActivity.this, AppConst.LIST_PERMISSION_REQUEST);


        // The open-app count is updated first, so IsReload can decide whether this launch should
        // refetch the list. If no refetch is due, or there is no network, the cached JSON is used.
        CacheCounter.getInstance().countOpenApp();
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                getMenuListApp();
            } else {
                loadDataFromCache();
            }
        } else {
            loadDataFromCache();
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Get data via the key
            boolean isShowFullDialogMyAds = extras.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false);
            if (isShowFullDialogMyAds) {
                appFullBannerDialog = MoreAppFullBannerDialog.newInstance();
                if (appFullBannerDialog != null) {
                    appFullBannerDialog.setListener(onCloseFullDialog);
                    showDialog(appFullBannerDialog);
                    setVisibilityBannerAds(false);
                }
            }
        }

        layoutAdsNativeMenuLeft = (LinearLayout) findViewById(R.id.layoutAdsNativeMenuLeft);

        // Requests a 300dp native ad into the drawer's ad slot, tracked by keyAdvanced.
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdsNativeMenuLeft, AdSizeAdvanced.HEIGHT_300DP, null, keyAdvanced);

    }

    /**
     * ***************************************************************************************************
     * METHOD OF ENGINE
     * ****************************************************************************************************
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        this.setMultiTouch(true);
        this.mHud = new HUD();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The raw default-display size, in pixels, is kept in ConfigScreen's statics for the rest
        // of the engine code. For example, a 1080x1920 display gives a camera from (0,0) to
        // (1080,1920) and a 1080:1920 ratio policy.
        ConfigScreen.SCREENHEIGHT = display.getHeight();
        ConfigScreen.SCREENWIDTH = display.getWidth();
        L.e("TAG", "ConfigScreen.SCREENWIDTH = " + ConfigScreen.SCREENWIDTH + " ConfigScreen.SCREENHEIGHT = " + ConfigScreen.SCREENHEIGHT);

        this.mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
        // The first argument turns on full-screen mode. Orientation is fixed to portrait, so the
        // width and height read above keep their meaning.
        this.mEngineOptions = new EngineOptions(true,
                ConfigScreen.mScreenOrientation, ConfigScreen.mRatioResolutionPolicy,
                this.mCamera);


        this.mEngineOptions.getAudioOptions().setNeedsSound(true);
        this.mEngineOptions.getAudioOptions().setNeedsMusic(true);
        // Follows the flag set by setMultiTouch(true) at the top of this method.
        this.mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        this.mEngineOptions.getRenderOptions().setDithering(true);
        this.mEngineOptions.getRenderOptions().setMultiSampling(true);
        return this.mEngineOptions;
    }


    @Override
    protected Scene onCreateScene() {
        // The base class creates mainScene. Resources for the menu scene are loaded before it is
        // attached, and the scene builds itself on this activity.
        super.onCreateScene();

        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        mainScene.setOnAreaTouchTraversalFrontToBack();
        menuScene = new MenuScene(this);
        menuScene.loadResource();
        menuScene.attach();

        return mainScene;
    }

    @Override
    protected void onCreateResources() {
        super.onCreateResources();
    }


    /**
     * Uses the JSON kept under the "MORE_APP" preference. When that string is empty it falls back
     * to a network fetch, so the list is still filled on first launch without a cache.
     */
    private void loadDataFromCache() {
        String jsonMoreApp = SharePrefUtils.getString("MORE_APP", "");
        if (TextUtils.isEmpty(jsonMoreApp)) {
            getMenuListApp();
        } else {
            ListMoreApp moreApp = new Gson().fromJson(jsonMoreApp, ListMoreApp.class);
            updateApp(this, moreApp.getAppInfo());
            setMenuListMoreApp(moreApp.getListMoreApp());
        }
    }

    private void getMenuListApp() {
        // The request is asynchronous and keyed by package name and locale. On success the
        // response is serialized back to JSON and handed to cacheData before the drawer is filled.
        // On failure only a log is written and the drawer keeps whatever it had.
        getWebService().getListMoreApp(getPackageName(), getLocale()).enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
            @Override
            public void onSuccess(NetResponse<ListMoreApp> response) {
                ListMoreApp moreApp = response.getData();
                Gson gson = new Gson();
                String json = gson.toJson(moreApp);
                cacheData(json);

                updateApp(MenuActivity.this, moreApp.getAppInfo());
                setMenuListMoreApp(moreApp.getListMoreApp());
                L.d(TAG, "JSON ORIGIN: " + json);
            }

            @Override
            public void onFailed(NetworkError error) {
                AppUtils.printLogServerError(TAG, error);
            }
        });
    }

    private PhotoFrames mPhotoCategorySelected;

    /**
     * A null list leaves the drawer untouched. Otherwise a new adapter is built from the
     * not-installed apps and a click listener is attached.
     */
    private void setMenuListMoreApp(final List<MoreApp> data) {
        if (data != null) {
            mMenuAdapter = new ListAppMenuAdapter(this, getAppNotInstalled(data));
            mDrawerList.setOnItemClickListener(new SlideClickListener());
            mDrawerList.setAdapter(mMenuAdapter);
        }
    }

    /**
     * Keeps input order and drops each app whose package is installed on the device. For example,
     * [A, B, C] with B installed gives [A, C]. An empty input returns an empty list.
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> inData) {
        List<MoreApp> newData = new ArrayList<>();
        for (int i = 0; i < inData.size(); i++) {
            MoreApp item = inData.get(i);
            if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), this)) {
                newData.add(item);
            }
        }
        return newData;
    }

    /**
     * The back arrow in the drawer header and the back key both use this to open or close the left
     * drawer.
     */
    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * When the random index is 0, the given work runs only after the interstitial's close
     * callback. For any other index it runs at once.
     */
    private void nextActivityWithAds(final IHandler iHandler) {
        int index = UtilLib.getInstance().getRandomIndex(0, 1);
        if (index == 0) {
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnLoaded() {

                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnCloseAds() {
                    iHandler.doWork();
                }
            });
        } else {
            iHandler.doWork();
        }
    }

    /**
     * Set from picker or frame results in onActivityResult and read later in
     * nextPhotoEditorActivity, so they must be filled before that method is called.
     */
    private String pathFile, pathFileFrame;
    private ArrayList<String> pathList;

    /**
     * Adds extras according to the editor type. For a collage, the grid style is the number of
     * picked images (three images give BUNDLE_KEY_GRID_STYLE 3) and the image index starts at 0.
     * For a frame, the frame path, frame type and selected category from the last frames result
     * are passed.
     */
    public void nextPhotoEditorActivity(TYPE_PHOTO_EDITOR type_photo_editor) {
        Intent mIntent = new Intent(MenuActivity.this, PhotoEditorActivity.class);
        if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_EDITOR) {
            mIntent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_COLLAGE) {
            int indexGridStyle = pathList.size();
            int indexOfStyle = 0;
            mIntent.putExtra("BUNDLE_KEY_GRID_STYLE", indexGridStyle);
            mIntent.putExtra("BUNDLE_KEY_IMAGE_INDEX", indexOfStyle);
            mIntent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);

        } else if (type_photo_editor == TYPE_PHOTO_EDITOR.PHOTO_FRAME) {

            mIsSortTab = false;

            mIntent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            mIntent.putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", typeFrame);
            mIntent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);

        }

        mIntent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", type_photo_editor);
        mIntent.putExtra("IS_SORT_TAB", mIsSortTab);
        startActivity(mIntent);
    }

    /**
     * Action 1 asks the picker for a single image for the editor.
     */
    public void nextPicImageForPhotoEditor(boolean isSortTab) {
        mIsSortTab = isSortTab;
        pickImage(1);
    }

    /**
     * Action 0 asks the picker for a list of images for a collage.
     */
    public void nextPicListImageForPhotoCollage() {
        mIsSortTab = false;
        pickImage(0);
    }

    /**
     * The gallery opens only after the interstitial closes, and only if the save folder holds at
     * least one accepted image. Otherwise a no-photo message is shown.
     */
    public void openMyPhoto() {
        File[] files = getListImageFromSDCard();
        if (files != null && files.length > 0) {
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnLoaded() {

                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnCloseAds() {
                    Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            T.show(R.string.message_no_photo);
        }
    }

    /**
     * Returns null when the folder is missing or cannot be listed, and an empty array when no file
     * name ends with an accepted extension.
     */
    private File[] getListImageFromSDCard() {
        String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File f = new File(path);
        File[] files = null;
        if (f.exists()) {
            files = f.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String filename) {
                    for (String extension : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (filename.endsWith(extension)) return true;
                    }
                    return false;
                }
            });
            if (files != null) {
                // Arrays.asList is backed by the array, so this reverses the returned listing
                // order in place.
                Collections.reverse(Arrays.asList(files));
            }
        }
        return files;
    }

    /**
     * -1 until a picker is launched. onActivityResult checks it to tell a collage result (0) from
     * a single-image result (1).
     */
    private int actionPicPhoto = -1;

    private void pickImage(int action) {
        actionPicPhoto = action;
        Intent mIntent = new Intent(MenuActivity.this, PickImageExtendsActivity.class);
        // Min and max picture counts are passed to the picker, which also gets the action so it
        // can choose between single and multiple selection.
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", AppConst.MAX_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", AppConst.MIN_SIZE_SELECT_PHOTO);
        mIntent.putExtra("KEY_ACTION", action);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the stored paths stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.PICK_IMAGE) {
                if (actionPicPhoto == 0) {
                    // A collage result goes on only when the list is non-null and non-empty. A
                    // single-image result goes on with whatever path the picker returned.
                    pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                    L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));
                    if (pathList != null && !pathList.isEmpty()) {
                        nextActivityWithAds(new IHandler() {
                            @Override
                            public void doWork() {
                                nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
                            }
                        });
                    }
                } else {
                    if (actionPicPhoto == 1) {
                        pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");
                        nextActivityWithAds(new IHandler() {
                            @Override
                            public void doWork() {
                                nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
                            }
                        });

                    }
                }
            } else if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN) {

                // A missing frame type is read as -1. The three values are stored in fields so the
                // PHOTO_FRAME branch of nextPhotoEditorActivity can read them after any
                // interstitial.
                pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                typeFrame = data.getIntExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", -1);
                mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

                nextActivityWithAds(new IHandler() {
                    @Override
                    public void doWork() {
                        nextPhotoEditorActivity(TYPE_PHOTO_EDITOR.PHOTO_FRAME);
                    }
                });

            }
        }

    }


    /**
     * An app with no target URL opens its download page by package name. Otherwise its URL opens
     * in the browser.
     */
    private class SlideClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {
                String targetUrl = item.getUrlTarget();
                if (ExtraUtils.isBlank(targetUrl)) {
                    // open detail
                    openDownloadApp(item.getPackageName());
                } else {
                    // open url
                    ExtraUtils.openBrowser(MenuActivity.this, targetUrl);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. The exit dialog appears when no full-banner dialog was
        // created, or when that dialog reports isBack. In any other state the key press does
        // nothing.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleSlideMenu();
        } else if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
            showDialogBack();
        } else if (appFullBannerDialog == null) {
            showDialogBack();
        }
    }

    private MoreAppSuggestDialog mDialogBack;

    /**
     * Exit finishes the activity. Cancel dismisses the exit dialog and asks for the banner ads to
     * be shown again.
     */
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {

        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
                setVisibilityBannerAds(true);
            }
        }
    };

    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {

        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }

    };

    private void setVisibilityBannerAds(boolean isVisibility) {
    }

    private void showDialogBack() {
        // A new non-cancelable dialog is built on each back press, and mDialogBack is updated so
        // onCancel dismisses the current one.
        mDialogBack = MoreAppSuggestDialog.newInstance();
        mDialogBack.setListener(onBackClick);
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        setVisibilityBannerAds(false);
    }

    /**
     * Frame type from the last frames result. It is passed to the editor as
     * BUNDLE_KEY_PHOTO_FRAME_TYPE.
     */
    private int typeFrame;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads are released by the same keys they were registered under.
        AdManager.getInstance().destroy(keyAdvanced);
        AdManager.getInstance().destroy(keyAdvanced_1);
    }
}
