/*
 * Shows a photo that was just saved, whose file path comes in the launching intent, with actions
 * to share it, use it as a live wallpaper, or open this app's store page. onCreate binds the
 * views, loads the image and an ad, and wires each touchable view through UtilLib's scaling touch
 * helper. The share, wallpaper and rate buttons reach onClick through OnCustomClick, which
 * switches on the view id. The ad is created under keyAdvanced and destroyed with the same key in
 * onDestroy.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class SavedPhotoActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener {

    /**
     * A key built from the creation time, so onDestroy releases only the ad that this instance
     * created.
     */
    private String keyAdvanced = "" + System.currentTimeMillis();

    @BindView(R.id.text_action_bar_title)
    TextView textTitle;
    @BindView(R.id.text_save_path)
    TextView textPhotoPath;
    @BindView(R.id.image_back)
    ImageView buttonBackHome;
    @BindView(R.id.image_right_ads)
    ImageView buttonTopAds;
    @BindView(R.id.view_shadow_top_common)
    View viewShadowTop;

    @BindView(R.id.image_share_photo)
    LinearLayout mImageShare;
    @BindView(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;
    @BindView(R.id.image_rate_app)
    LinearLayout mImageRateApp;
    @BindView(R.id.image_photo_saved)
    ImageView imagePhotoSaved;
    @BindView(R.id.linear_root_footer)
    LinearLayout rootFooter;

    @BindView(R.id.layoutAds)
    LinearLayout mLayoutAds;

    private String mPhotoSavedPath;

    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 133;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        // Must come after setContentView, because binding looks up views in the layout that was
        // just set.
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_save_share);
        buttonTopAds.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.trigger_ads).asGif().placeholder(R.drawable.trigger_ads)
                .crossFade().into(buttonTopAds);
        UtilLib.getInstance().setOnCustomTouchViewScale(buttonTopAds, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                // The animated top icon opens a store listing named by AppConst.NAME_STORE and has
                // nothing to do with the photo.
                UtilLib.getInstance().nextMyListAppOnGooglePlay(SavedPhotoActivity.this, AppConst.NAME_STORE);
            }
        });

        // The launching activity must supply this extra; the same path is shown in quotes, loaded,
        // shared and stored for the wallpaper.
        mPhotoSavedPath = getIntent().getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH");
        textPhotoPath.setText(getString(R.string.title_path) + "\"" + mPhotoSavedPath + "\"");
        showPhoto();

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageRateApp, this);

        // Fills mLayoutAds with an advanced ad of size HEIGHT_100DP, registered under keyAdvanced.
        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);

        // The back icon gets its own listener that calls onBackPressed, rather than going through
        // this activity's OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                SavedPhotoActivity.this.onBackPressed();
            }
        });
    }

    private void showPhoto() {
        // SOURCE caching keeps the original file data on disk; the placeholder stays until the
        // load finishes, then the image fades in.
        Glide.with(this).load(mPhotoSavedPath).placeholder(R.drawable.mylibsutil_bg_null)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .animate(R.anim.fade_in)
                .into(imagePhotoSaved);
    }

    private void shareImage() {
        String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // The share text is the app's store link with a prefix that depends on the locale: one
        // wording when AppUtils.isLocaleVn() is true, English otherwise.
        if (AppUtils.isLocaleVn()) {
            msg = "Ảnh được tạo bởi: " + msg;
        } else {
            msg = "Photo create by: " + msg;
        }
        UtilLib.getInstance().shareImageAndText(this, mPhotoSavedPath, getString(R.string.app_name), msg);

    }

    private void setPhotoWallpaper() {
        // Stores the path under a preference key and then opens the chooser for
        // MainLiveWallpaperService; no wallpaper is set directly here.
        SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", mPhotoSavedPath);
        UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below fall through and do nothing.
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;

            case R.id.image_share_photo:
                shareImage();
                break;
            case R.id.image_set_wallpaper:
                setPhotoWallpaper();
                break;
            case R.id.image_rate_app:
                // Opens the detail page of this same app, found by its package name.
                UtilLib.getInstance().showDetailApp(this, getPackageName());
                break;
        }
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Lets views registered with the scaling touch helper share the id switch in onClick.
        onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad created in onCreate, matched by the same key.
        AdManager.getInstance().destroy(keyAdvanced);
    }
}
