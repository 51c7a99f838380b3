/*
 * Hosts an image crop screen. It reads the source Uri from the launching intent and shows it in a
 * CropFragment chosen by preset. It offers rectangle and oval presets, fixed aspect ratios, free
 * cropping and 90-degree rotation, each routed from a tap handler into the current fragment or its
 * crop view. The activity passes itself to each new fragment and implements OnCropListener, whose
 * OnCropComplete takes the cropped bitmap. That bitmap is kept in a field and written as PNG to a
 * fixed temp path once write permission is held, and the path is returned with RESULT_OK. An
 * advanced ad is added to the layout and destroyed by the same key on exit.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.RequestCode;
import com.selravik.picture.grid.art.frame.ui.components.crop.CropFragment;
import com.selravik.picture.grid.art.frame.ui.components.crop.CropImageViewOptions;
import com.selravik.picture.grid.art.frame.ui.components.crop.CropPreset;
import com.selravik.picture.grid.art.frame.ui.components.crop.OnCropListener;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {
    /**
     * Fragment currently filling frameCrop; every crop action below goes through it. Only
     * setMainFragmentByPreset and setCurrentFragment assign it. onCreate calls the former only
     * when savedInstanceState is null, so after a recreation the field stays null until
     * setCurrentFragment is called.
     */
    private CropFragment mCurrentFragment;

    /**
     * Extra key under which the caller must put the source image Uri.
     */
    public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";
    public Uri mCropImageUri;
    /**
     * Last bitmap given to OnCropComplete; startSavePhoto reads it, also when saving resumes from
     * the permission callback.
     */
    private Bitmap bitmap;
    /**
     * Set in onCreate: the PNG output path, whose file name is fixed so each save overwrites the
     * previous crop, and the folder that must exist before writing it.
     */
    public String pathFileSaveForOtherApp = "", folderTemp = "";
    private ImageView cropCancel, cropApply, cropRec, cropOval;
    private LinearLayout btnCustomCrop;
    private LinearLayout cropRotate;
    private ImageView imageRotateCrop;
    private TextView textRotateCrop;
    private HorizontalScrollView hRatio;
    private LinearLayout listRatio;
    /**
     * Options object shared by the ratio items and btnCustomCrop; each tap mutates this one
     * instance and hands it to the fragment.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    private int heightRatio = 0;
    /**
     * Ratio icons parallel to defineRatio: entry i of both arrays describes the same item, and
     * loadRatio indexes defineRatio by idRatio's length, so both need the same 13 entries in the
     * same order.
     */
    private int[] idRatio =
            {R.drawable.r_1_1, R.drawable.r_2_3, R.drawable.r_3_2, R.drawable.r_3_4, R.drawable.r_3_5, R.drawable.r_4_3, R.drawable.r_4_5
                    , R.drawable.r_5_3, R.drawable.r_5_4, R.drawable.r_9_16, R.drawable.r_10_16, R.drawable.r_16_9, R.drawable.r_16_10
            };

    /**
     * Width and height pairs; each gives both the item label (index 3 shows "3 : 4") and the Pair
     * set as aspectRatio.
     */
    private Point[] defineRatio = {
            new Point(1, 1), new Point(2, 3), new Point(3, 2),
            new Point(3, 4), new Point(3, 5), new Point(4, 3), new Point(4, 5),
            new Point(5, 3), new Point(5, 4), new Point(9, 16), new Point(10, 16),
            new Point(16, 9), new Point(16, 10)
    };

    /**
     * Per-instance key made from the creation time in milliseconds; it tags the advanced ad added
     * in onCreate so onDestroy destroys that same ad.
     */
    private String keyAdvanced = System.currentTimeMillis() + "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // finish() only schedules closing, so without extras the rest of onCreate still runs with
        // mCropImageUri left null.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mCropImageUri = getIntent().getParcelableExtra(BUNDLE_KEY_URI_CROP);
        } else {
            finish();
        }

        cropCancel = (ImageView) findViewById(R.id.cropCancel);
        cropApply = (ImageView) findViewById(R.id.cropApply);
        cropRec = (ImageView) findViewById(R.id.cropRec);
        cropOval = (ImageView) findViewById(R.id.cropOval);
        btnCustomCrop = (LinearLayout) findViewById(R.id.btnCustomCrop);

        cropRotate = (LinearLayout) findViewById(R.id.cropRotate);
        imageRotateCrop = (ImageView) findViewById(R.id.imageRotateCrop);
        textRotateCrop = (TextView) findViewById(R.id.textRotateCrop);

        hRatio = (HorizontalScrollView) findViewById(R.id.hRatio);
        listRatio = (LinearLayout) findViewById(R.id.listRatio);

        // On a fresh start the rectangle preset is opened; after recreation the fragment manager
        // restores the earlier fragment instead.
        if (savedInstanceState == null) {
            setMainFragmentByPreset(CropPreset.RECT);
        }

        loadRatio();

        // These views share OnCustomClick, which forwards to onClick's switch on the view id.
        UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, this);

        // Pressing highlights the rotate icon and text, and moving out only restores their look.
        // Lifting also restores them and is the only callback that rotates the crop view by 90
        // degrees.
        UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {
            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.text_tools_master));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
            }

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.text_tools_master));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                mCurrentFragment.mCropImageView.rotateImage(90);
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {

            }
        });

        pathFileSaveForOtherApp = AppConst.PATH_FILE_SAVE_PHOTO
                + AppConst.PATH_FILE_SAVE_TEMP + "/.cropTmp.png";

        folderTemp = AppConst.PATH_FILE_SAVE_PHOTO + AppConst.PATH_FILE_SAVE_TEMP;

        LinearLayout layoutAdmob = (LinearLayout) findViewById(R.id.layoutAds);
        AdManager.getInstance().createAdvancedAndAddView(this, layoutAdmob, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
    }

    /**
     * Builds one ratio item per idRatio entry into a new row and then adds the row to listRatio.
     * The row is held in the anonymous class's field so onDoBackGround can fill it and onCompleted
     * can attach it.
     */
    private void loadRatio() {
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;

            @Override
            public void onDoBackGround(boolean isCancelled) {
                final int totalRatio = idRatio.length;
                mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);
                for (int i = 0; i < totalRatio; i++) {
                    final RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);
                    final ImageView iconRatio = (ImageView) mRelativeLayout.findViewById(R.id.iconRatio);
                    iconRatio.setBackgroundResource(idRatio[i]);
                    final TextView nameRatio = (TextView) mRelativeLayout.findViewById(R.id.nameRatio);

                    Point point = defineRatio[i];
                    nameRatio.setText(point.x + " : " + point.y);

                    final int index = i;
                    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRelativeLayout, new OnCustomClickListener() {
                        @Override
                        public void OnCustomClick(View v, MotionEvent event) {
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    // Example: tapping the item at index 3 sets fixAspectRatio and
                                    // aspectRatio Pair(3, 4), then sends the shared options to the
                                    // fragment.
                                    Point ratio = defineRatio[index];
                                    mCropImageViewOptions.fixAspectRatio = true;
                                    mCropImageViewOptions.aspectRatio = new Pair<>(ratio.x, ratio.y);
                                    mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                                }
                            });
                        }
                    });

                    mLinearLayout.addView(mRelativeLayout);
                }
            }

            @Override
            public void onCompleted() {
                listRatio.addView(mLinearLayout);
            }
        });
    }

    /**
     * Each call builds a new CropFragment for the preset and the same source Uri and replaces
     * whatever frameCrop holds, so switching rectangle and oval reloads the image.
     */
    private void setMainFragmentByPreset(CropPreset demoPreset) {
        FragmentManager fragmentManager = getFragmentManager();
        mCurrentFragment = new CropFragment(this, demoPreset, mCropImageUri);
        fragmentManager.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commit();
    }

    public void setCurrentFragment(CropFragment fragment) {
        mCurrentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropCancel:
                onBackPressed();
                break;
            case R.id.cropApply:
                // Nothing is saved here; saving starts only from OnCropComplete.
                mCurrentFragment.mCropImageView.getCroppedImageAsync();
                break;
            case R.id.cropRec:
                setMainFragmentByPreset(CropPreset.RECT);
                break;
            case R.id.cropOval:
                setMainFragmentByPreset(CropPreset.CIRCULAR);
                break;
            case R.id.btnCustomCrop:
                // Free cropping clears only the flag, so the last chosen aspectRatio pair stays in
                // the options object.
                mCropImageViewOptions.fixAspectRatio = false;
                mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                break;
        }
    }

    /**
     * shouldShowRequestPermissionRationale on Activity exists from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RequestCode.SAVE_PHOTO) {
            // Reads the current permission state instead of grantResults. If denied, a rationale
            // is allowed only while the user has not chosen not to be asked again, so the deny
            // dialog can request once more. Otherwise a new request would be ignored, and the user
            // is sent towards app settings.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                } else {
                    openAppSettings();
                }
            }
        }
    }


    /**
     * The positive button repeats the request with the same code, leading back to
     * onRequestPermissionsResult; the negative one does nothing.
     */
    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(CropActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Creates the temp folder if needed, writes the stored bitmap as PNG and, on success, returns
     * the path to the caller. When getRandomIndex(0, 3) yields 0 an interstitial is shown first
     * and returning waits for its close callback; other values return at once. A failed write
     * shows an error toast and keeps the activity open.
     */
    public void startSavePhoto() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                File file = new File(folderTemp);
                if (!file.exists()) {
                    file.mkdirs();
                }

                boolean isSave = ExtraUtils.saveBitmapToPNG(bitmap, pathFileSaveForOtherApp);
                if (isSave) {
                    if (UtilLib.getInstance().getRandomIndex(0, 3) == 0) {
                        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                            @Override
                            public void OnLoaded() {

                            }

                            @Override
                            public void OnLoadFail() {

                            }

                            @Override
                            public void OnCloseAds() {
                                returnActivity();
                            }
                        });
                    } else {
                        returnActivity();
                    }
                    Log.e("TAG", "save crop = " + pathFileSaveForOtherApp);
                } else {
                    T.show(R.string.error_save_image);
                }
            }
        });
    }

    /**
     * The caller reads the PNG path from the "BUNDLE_KEY_PATH_FILE_CROP" extra of the RESULT_OK
     * intent.
     */
    private void returnActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("BUNDLE_KEY_PATH_FILE_CROP", pathFileSaveForOtherApp);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        onClick(v);
    }

    @Override
    public void OnCropComplete(Bitmap bitmap) {
        // Stored before the checks, since after a permission request the save resumes from
        // onRequestPermissionsResult and reads this field. A null bitmap starts nothing.
        this.bitmap = bitmap;
        if (bitmap != null) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                AppUtils.requestPermission(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroy(keyAdvanced);
    }

    /**
     * Swaps the shared options object; later ratio taps and btnCustomCrop mutate and send this new
     * instance.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        this.mCropImageViewOptions = options;
    }
}
