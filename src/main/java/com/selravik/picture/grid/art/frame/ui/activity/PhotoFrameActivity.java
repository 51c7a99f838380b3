/*
 * Lets the user pick a photo frame in two steps on a pager that does not swipe: a category page,
 * then a page listing that category's frames. The category list comes from the network when the
 * open counter says a reload is due and the device is online, and from JSON cached in shared
 * preferences under "CACHE_FRAMES" in every other case. A network success rewrites that cache and
 * a failure falls back to it. If neither source has data, the screen finishes. The fragments call
 * back through ICommunicateActivity: a category click stores the category and moves to page 1. A
 * frame click checks write permission, downloads the image with Glide, saves it as a PNG and
 * returns RESULT_OK with the saved path and the selected category.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.custom.NonSwipeableViewPager;
import com.selravik.picture.grid.art.frame.ui.fragment.FrameCategoryFragment;
import com.selravik.picture.grid.art.frame.ui.fragment.ListFrameFragment;
import com.selravik.picture.grid.art.frame.ui.interfaces.ICommunicateActivity;
import com.selravik.picture.grid.art.frame.ui.interfaces.Redirect;
import com.selravik.picture.grid.art.frame.ui.model.Data;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {
    private static final String TAG = "PhotoFrameActivity";

    @BindView(R.id.image_back)
    ImageView buttonBackHome;

    @BindView(R.id.pager_frames)
    NonSwipeableViewPager mViewPager;

    @BindView(R.id.text_action_bar_title)
    TextView textTitle;

    @BindView(R.id.view_shadow_top_common)
    View viewShadow;
    //AD
    public static String keyAdvanced = System.currentTimeMillis() + "1";
    /**
     * Each ad key is the current time in milliseconds plus its own digit suffix, so keys built in
     * the same millisecond still differ; onDestroy releases this key and keyAdvanced.
     */
    public String keyManagerAdCategoryFrame = System.currentTimeMillis() + "2";
    public String keyManagerAd_1 = System.currentTimeMillis() + "3";
    //////////

    private static final int MAX_PAGE = 2;

    /**
     * Matched in onRequestPermissionsResult to resume the frame download after the user answers
     * the write-storage prompt.
     */
    private static final int REQUEST_WRITE_STORAGE = 1212;

    /**
     * Set by a category click. It is read for the page-1 title and for the result extra, and
     * getDataFromActivity hands it back; it stays null until the first category click.
     */
    private PhotoFrames mPhotoCategorySelected;
    private List<PhotoFrames> arrData;
    /**
     * The clicked frame and its position are kept in fields so the download can start again from
     * onRequestPermissionsResult once permission is granted.
     */
    private PhotoFrames mPhotoFrameSelected;
    private int mPhotoFramePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        ButterKnife.bind(this);
        setPageTitle(getString(R.string.text_title_photo_frames));

        // The back image goes through onBackPressed, so it follows the same page-then-finish rule
        // as the system back key.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 always shows the generic title. Page 1 shows getNameEn when the
                // upper-cased locale equals "EN", and getNameVi for any other locale. If page 1 is
                // shown before any category was chosen, the title is left unchanged.
                if (position == 0) {
                    setPageTitle(getString(R.string.text_title_photo_frames));
                } else {
                    if (mPhotoCategorySelected == null)
                        return;
                    if (AppUtils.getCurrentLocale().toUpperCase().equals("EN")) {
                        setPageTitle(mPhotoCategorySelected.getNameEn());
                    } else {
                        setPageTitle(mPhotoCategorySelected.getNameVi());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //load file data from cache
        CacheCounter.getInstance().countOpenApp("CACHE_FRAMES_COUNTER", AppConst.RELOAD_FRAMES_TIME_POINT);
        // When a reload is due but the device is offline, the cache is still tried.
        // loadDataFromCache goes to the network itself only when the cache is empty.
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListCategoryFrames();
            else
                loadDataFromCache();
        } else {
            loadDataFromCache();
        }
    }

    /**
     * An empty or missing cache falls through to the network if online, or to a toast and finish
     * if not. Otherwise the cached JSON is parsed as Data and the pager is built from its list.
     */
    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString("CACHE_FRAMES", "");

        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListCategoryFrames();
            else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            Gson gson = new Gson();
            Data data = gson.fromJson(mJsonCached, Data.class);
            arrData = data.getListPhotoFrames();
            setFramesAdapter();
        }
    }

    private void setPageTitle(String title) {
        textTitle.setText(title);
    }

    @Override
    public void onBackPressed() {
        // On page 1, back returns to the category page instead of leaving. Only on page 0 does it
        // finish with RESULT_CANCELED.
        if (mViewPager.getCurrentItem() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void cacheFramesData(String json) {
        SharePrefUtils.putString("CACHE_FRAMES", json);
    }

    /**
     * Shows a loading dialog and requests frames for the lower-cased current locale. Both
     * callbacks hide the dialog before doing anything else. On failure, the cached JSON is used if
     * present; otherwise a toast is shown and the screen finishes.
     */
    private void getListCategoryFrames() {
        L.d(TAG, "getListCategoryFrames STARTING...");
        UtilLib.getInstance().showLoading(this);
        getAppService().getListPhotoFrames(AppUtils.getCurrentLocale().toLowerCase()).enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> response) {
                UtilLib.getInstance().hideLoading();
                Data data = response.getData();

                arrData = data.getListPhotoFrames();
                L.e("getListCategoryFrames arrData = " + arrData);

                Gson gson = new Gson();
                // The whole Data object is serialized back to JSON, so the cache holds the same
                // shape that loadDataFromCache and the failure path parse.
                String json = gson.toJson(data);
                cacheFramesData(json);
                setFramesAdapter();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "getListCategoryFrames failed > " + error.getMessage());
                UtilLib.getInstance().hideLoading();

                // Reuses the same field as loadDataFromCache. The failure path reads the cache
                // again here because this call may have been reached with a non-empty cache that
                // was skipped only because a reload was due.
                mJsonCached = SharePrefUtils.getString("CACHE_FRAMES", "");

                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    Gson gson = new Gson();
                    Data data = gson.fromJson(mJsonCached, Data.class);
                    arrData = data.getListPhotoFrames();
                    setFramesAdapter();
                } else {
                    T.show(R.string.message_not_connect_network);
                    finish();
                }
            }
        });
    }

    private void setFramesAdapter() {
        // With a null or empty list, no adapter is set and the pager stays blank. Each call builds
        // a fresh adapter over the current arrData.
        if (arrData == null || (arrData != null && arrData.isEmpty()))
            return;
        ListCategoryFrameAdapter adapter = new ListCategoryFrameAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    private void nextToListFrame() {
        mViewPager.setCurrentItem(1);
    }

    /**
     * The result carries the saved file path and, under "BUNDLE_KEY_FRAME_SELECTED", the category
     * held in mPhotoCategorySelected.
     */
    private void finishActivityAndReturn(String path, PhotoFrames typeFrame) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_FRAME_PATH", path);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Both the remote URL template and the local save-path template get the item's folder name as
     * the first argument and the click position as the second. So one folder-and-position pair
     * names both the downloaded image and its PNG copy. The save folder is created before the
     * download starts.
     */
    private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int position) {
        String rootPath = AppConst.ROOT_SAVE_FRAMES;
        ExtraUtils.createFolder(rootPath);
        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);
        String imagePathInServer = AppConst.URL_PHOTO_FRAME_IMAGE;
        String urlImage = String.format(Locale.getDefault(), imagePathInServer, itemToSave.getNameFolder(), position);

        Glide.with(this).load(urlImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                String targetPath = String.format(Locale.getDefault(),
                        AppConst.SAVE_PHOTO_FRAMES_PATH, itemToSave.getNameFolder(),
                        position);
                // If the save fails, the screen stays open with a toast, so the user can tap the
                // frame again.
                if (ExtraUtils.saveBitmapToPNG(resource, targetPath)) {
                    finishActivityAndReturn(targetPath, itemToSave);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                T.show(R.string.error_save_image);
            }

            // Hiding the dialog here too means it cannot stay on screen if Glide clears the
            // request without calling either result callback.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object data, int position) {
        // Any payload that is not a PhotoFrames is ignored for both redirect types.
        if (!(data instanceof PhotoFrames))
            return;
        switch (redirect) {
            case FRAME_CATEGORY_CLICK:
                mPhotoCategorySelected = (PhotoFrames) data;
                nextToListFrame();
                break;
            case PHOTO_FRAME_ITEM_CLICK:
                mPhotoFrameSelected = (PhotoFrames) data;
                mPhotoFrameSelected.setPositionClick(position);
                mPhotoFramePosition = position;
                // If permission is already granted, the download starts now. Otherwise a request
                // is fired and the download waits for onRequestPermissionsResult, which reads the
                // fields set just above.
                if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                }
                break;
        }
    }

    @Override
    public Object getDataFromActivity() {
        // Returns the stored category, or null if no category has been clicked yet.
        return mPhotoCategorySelected;
    }

    /////////////////////////////////CACHE////////////////////////////////////////////
    private String mJsonCached;

    /**
     * Returns true only when the permission is already granted. Otherwise it starts a request and
     * returns false, so callers must continue from the permission callback.
     */
    boolean isPermissionAllow(int code, String permission) {
        if (AppUtils.isPermissionAllow(this, permission)) {
            return true;
        } else {
            AppUtils.requestPermission(this, permission, code);
        }
        return false;
    }
/////////////////////////////////////////////////////////REQUEST PERMISSION////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Rechecks the real permission state rather than reading grantResults.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
            } else {
                // After a denial, a false rationale flag is treated as a permanent refusal. Only
                // system settings can then grant the permission, so the dialog leads there.
                // Otherwise the deny dialog offers to ask again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettings();
                } else {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                }
            }
        }
    }

    /**
     * The dialog's positive button re-issues the same request, which comes back through
     * onRequestPermissionsResult with the same code.
     */
    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoFrameActivity.this, permission, requestCode);
            }
        }, null);
    }

    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad resources held under the two keys.
        AdManager.getInstance().destroy(keyAdvanced);
        AdManager.getInstance().destroy(keyManagerAdCategoryFrame);
    }

    /**
     * There are always two pages. Page 0 is built with the loaded category list. Page 1 receives
     * only references to this activity, not the list.
     */
    private class ListCategoryFrameAdapter extends FragmentPagerAdapter {

        public ListCategoryFrameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (position == 0) ? FrameCategoryFragment.newInstance(PhotoFrameActivity.this, arrData, PhotoFrameActivity.this) :
                    ListFrameFragment.newInstance(PhotoFrameActivity.this, PhotoFrameActivity.this);
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }
    }
}
