/*
 * Shows a photo, given as a file path in the launching intent, inside a blur rectangle on an
 * AndEngine scene, then saves the framed result and returns its path to the caller. onCreate reads
 * the path and measures the fixed strips: banner, bottom bar and the tools panel height reported
 * by ManagerToolsBlur. onCreateScene then calls showStart, which builds the rectangle on a
 * background task from those heights. Tool callbacks (border, border size, blur level) are
 * forwarded to the rectangle. apply checks write-storage permission, captures the screen region
 * covering the rectangle as a JPEG and sets that file path as the result, sometimes after an
 * interstitial ad.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.libs.andengine.BaseGame;
import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.selravik.picture.grid.art.frame.ui.components.MyFile;
import com.selravik.picture.grid.art.frame.ui.components.MyScreenCapture;
import com.selravik.picture.grid.art.frame.ui.components.blur.ManagerToolsBlur;
import com.selravik.picture.grid.art.frame.ui.components.blur.OnToolsPhoto;
import com.selravik.picture.grid.art.frame.ui.components.blur.RectangleBlur;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnCapture;

import dg.admob.AdMobAd;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.view.RenderSurfaceView;

public class BlurActivity extends BaseGame implements OnToolsPhoto, View.OnClickListener {

    private static final String TAG = "BlurActivity";

    /**
     * Built from the construction time so that the advanced ad created in onSetContentView and
     * destroyed in onDestroy share one key per activity instance.
     */
    private String keyAdvanced;

    private MyScreenCapture myScreenCapture;

    private String pathFileBlur;

    private RectangleBlur rectangleBlur;

    private ManagerToolsBlur managerToolsBlur;

    /**
     * 50dp in pixels when there is a network connection and AdMob reports it shows, otherwise 0;
     * subtracted both when sizing the rectangle and when computing the capture area.
     */
    private int heightViewBannerAds;
    private RelativeLayout layoutBottom;
    /**
     * 8% of the screen height, e.g. 1920 * 8 / 100 = 153.6, truncated to 153 pixels.
     */
    private int heightLayoutBottom;
    /**
     * Set by the ManagerToolsBlur layout callback; stays 0 until that callback runs, and initUI
     * reads whatever value it holds at that moment.
     */
    private int heightLayoutBlur;

    public BlurActivity() {
        keyAdvanced = "" + System.currentTimeMillis();
    }

    /**
     * init options
     */
    @Override
    public void iniConfigScreen() {
        // The orientation is set after super so it replaces any value set by the base
        // configuration.
        super.iniConfigScreen();

        // set screen orientation
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
    }

    /**
     * Multi-touch is enabled before super builds the options so the built mEngineOptions include
     * it; super fills the returned field.
     */
    public EngineOptions onCreateEngineOptions() {
        // enable multi touch event
        setMultiTouch(true);
        // createEngineOptions
        super.onCreateEngineOptions();
        return mEngineOptions;
    }

    protected void onSetContentView() {
        super.onSetContentView();

        // create a new RenderSurfaceView
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);

        final View v = View.inflate(this, R.layout.blur_activity, null);
        mainView = (FrameLayout) v.findViewById(R.id.mainView);
        mainView.addView(mRenderSurfaceView, 0);
        layoutAdsPhotoEditor = (LinearLayout) v.findViewById(R.id.layoutAdmob);
        setContentView(v);
        // The ad is registered under keyAdvanced so onDestroy can release exactly this one.
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdsPhotoEditor, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
    }

    /**
     * create activity
     */
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // Falls back to "" when the extra is missing, which the next check treats like null.
            pathFileBlur = bundle.getString("BUNDLE_KEY_PATH_FILE_BLUR", "");

        }
        // finish() only schedules closing; the rest of onCreate still runs with the empty path.
        if (pathFileBlur == null || pathFileBlur.length() == 0) {
            finish();
        }
        heightViewBannerAds = (int) ExtraUtils.convertDpToPixel(50f, this);
        // The banner space is kept only when both conditions hold; either one failing gives 0.
        if (!(UtilLib.getInstance().haveNetworkConnection(this) && AdMobAd.getInstance().isShow())) {
            heightViewBannerAds = 0;
        }
        heightLayoutBottom = (int) (ConfigScreen.SCREENHEIGHT / 100f * 8);
        layoutBottom = (RelativeLayout) mainView.findViewById(R.id.layoutBottom);
        layoutBottom.getLayoutParams().height = heightLayoutBottom;
        // The callback stores the tools panel height used later by initUI to size the rectangle.
        managerToolsBlur = new ManagerToolsBlur(this, new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout(int layoutHeight) {
                Log.e("A", " layoutBlur.getViewTreeObserver()");
                heightLayoutBlur = layoutHeight;
            }
        });
        // findID must run against mainView before the tools can raise callbacks, and
        // setOnToolsPhoto routes those callbacks to this activity.
        managerToolsBlur.findID(mainView);

        managerToolsBlur.setOnToolsPhoto(this);

    }

    /**
     * Create game scene
     */
    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // set touch option
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        // Touch areas are bound on ACTION_DOWN and checked front to back, so the topmost entity
        // under a finger receives the touch.
        mainScene.setOnAreaTouchTraversalFrontToBack();
        mainScene.setBackground(new Background(0f, 0f, 0f));

        // create scene elements
        showStart();

        // return
        return mainScene;
    }


    private void initUI() {
        myScreenCapture = new MyScreenCapture();

        // Free height left for the photo, e.g. 1920 - 300 panel - 150 banner = 1470 pixels.
        float heightRectangleBlur = ConfigScreen.SCREENHEIGHT - heightLayoutBlur - heightViewBannerAds;
        rectangleBlur = new RectangleBlur(this, 0, 0, ConfigScreen.SCREENWIDTH, heightRectangleBlur, getVertexBufferObjectManager());
        mainScene.attachChild(rectangleBlur);

        // Loads the photo from the file path received in onCreate.
        rectangleBlur.reLoad(Uri.fromFile(new File(pathFileBlur)), false);


    }

    /**
     * Shows the loading indicator on the UI thread, runs initUI through doBackGround's
     * onDoBackGround, and hides the indicator in onCompleted.
     */
    public void showStart() {


        final IDoBackGround mIDoBackGround = new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                initUI();
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoading();
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLib.getInstance().showLoading(BlurActivity.this);
                UtilLib.getInstance().doBackGround(mIDoBackGround);
            }
        });


    }


    private void revokeGrantUriPermission(Uri uri) {
        revokeUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    /**
     * Sets up MyFile, computes the capture area from the current rectangle size, and captures to a
     * timestamped .jpg file; success posts the result handling through handlerDoWork, failure
     * shows an error toast.
     */
    public void startSavePhoto() {
        MyFile.init(this);


        calculateRectangleCapture();
        // The image format is a static field, so it applies to every MyScreenCapture until
        // changed.
        MyScreenCapture.SC_FORMAT_IMAGE_SAVE = ScreenCapture.FORMAT_IMAGE_SAVE.JPEG;
        myScreenCapture.capture(this, "Picture" + System.currentTimeMillis() + ".jpg", 0, new OnCapture() {

            @Override
            public void onSuccess(final String pathFile) {

                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        showSaveWithAdsDialog(pathFile);
                    }

                });

            }

            @Override
            public void onFail() {
                L.e("onSave onFail");
                T.show(R.string.error_save_image);

            }
        });
    }



    /*
        Calculate the capture area from the blur rectangle
     */
    public void calculateRectangleCapture() {
        // Height between the rectangle and the bottom bar; with 1920 screen, 150 banner, 153 bar
        // and a 1470 rectangle this is 147.
        int pHeightTRANSPARENT = ConfigScreen.SCREENHEIGHT - heightViewBannerAds - heightLayoutBottom - (int) rectangleBlur.getHeight();
        // Subtracting the same terms plus that gap leaves exactly the rectangle height, 1470 in
        // the example.
        int pHeightCapture = ConfigScreen.SCREENHEIGHT - heightViewBannerAds - heightLayoutBottom - pHeightTRANSPARENT;
        // Centres the capture horizontally; 0 when the rectangle spans the full width.
        int pXstartCapture = (ConfigScreen.SCREENWIDTH - (int) rectangleBlur.getWidth()) / 2;
        // With the example numbers the capture starts at 1920 - 1470 = 450.
        int pYstartCapture = ConfigScreen.SCREENHEIGHT - pHeightCapture;
        int pWidthCapture = (int) rectangleBlur.getWidth();
        myScreenCapture.set(pXstartCapture, pYstartCapture, pWidthCapture, pHeightCapture);
    }



    private void showSaveWithAdsDialog(final String pathFile) {

        // An interstitial is shown only when the random index is 0; in that branch the result is
        // returned only from OnCloseAds, since the other two callbacks do nothing.
        if (UtilLib.getInstance().getRandomIndex(0, 3) == 0)
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnLoaded() {
                }

                @Override
                public void OnLoadFail() {
                }

                @Override
                public void OnCloseAds() {
                    returnActivity(pathFile);
                }
            });
        else {
            returnActivity(pathFile);
        }

    }

    private void returnActivity(String pathFile) {
        Intent returnIntent = new Intent();
        // Uses the same extra key as the incoming intent, so the caller reads the saved file path
        // under it.
        returnIntent.putExtra("BUNDLE_KEY_PATH_FILE_BLUR", pathFile);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Returns true when already granted; otherwise starts a request and returns false, and the
     * outcome arrives in onRequestPermissionsResult.
     */
    private boolean isPermissionAllow(int pRequestCode, String pPermission) {
        if (AppUtils.isPermissionAllow(this, pPermission)) {
            return true;
        } else {
            AppUtils.requestPermission(this, pPermission, pRequestCode);
            return false;
        }
    }



    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For SAVE_PHOTO the permission is checked again: if granted, saving proceeds; if denied
        // and no rationale should be shown (the user chose not to be asked again), the settings
        // prompt opens; otherwise a dialog offers to ask again.
        switch (requestCode) {
            case RequestCode.SAVE_PHOTO:
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openAppSettings();
                    } else {
                        showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                    }

                }
                break;
        }
    }

    /**
     * The positive button repeats the permission request with the same request code; the negative
     * button only closes the dialog.
     */
    private void showDenyDialog(final String pPermission, final int pRequestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(BlurActivity.this, pPermission, pRequestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The positive button opens this app's system settings page so the permission can be granted
     * there.
     */
    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open App Settings screen
                ExtraUtils.openAppSettings(BlurActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


    }

    /**
     * Launches the editor with the photo path; the saved file path comes back under the same extra
     * key with RESULT_OK.
     */
    public static void startBlurActivityForResult(Activity pActivity, String pPathFile, int pRequestCode) {
        Intent intent = new Intent(pActivity, BlurActivity.class);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_BLUR", pPathFile);
        pActivity.startActivityForResult(intent, pRequestCode);
    }

    /**
     * Saving starts here when permission is already held, or later from onRequestPermissionsResult
     * once granted.
     */
    public void apply() {
        if (isPermissionAllow(RequestCode.SAVE_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.sendTracker(getApplication());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the advanced ad created under this instance's key.
        AdManager.getInstance().destroy(keyAdvanced);
    }

    /**
     * The three tool callbacks are synchronized on the activity, so border, border size and blur
     * changes to the rectangle run one at a time.
     */
    @Override
    public synchronized void OnBorderClick(int pBorderFrameType) {
        rectangleBlur.OnBorderClick(pBorderFrameType);
    }

    @Override
    public synchronized void OnSeekBarChange(int pProgress) {
        rectangleBlur.resizeBorder(pProgress);
    }

    @Override
    public synchronized void OnBlur(RectangleBlur.BLUR_LEVEL pBlurLevel) {
        rectangleBlur.addPhotoBlur(pBlurLevel, true);
    }

    public ManagerToolsBlur getManagerToolsBlur() {
        return managerToolsBlur;
    }

    public void setManagerToolsBlur(ManagerToolsBlur managerToolsBlur) {
        this.managerToolsBlur = managerToolsBlur;
    }


    /**
     * Lets ManagerToolsBlur report the measured tools panel height back to the activity.
     */
    public interface OnGlobalLayoutListener {
        public void onGlobalLayout(int layoutHeight);
    }


    @Override
    public void onClick(View v) {
    }
}
