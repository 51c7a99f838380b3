/*
 * onCreate picks the data source, either getListSticker from the server or loadDataFromCache. Both
 * paths fill arrData and end in setStickerAdapter, which reorders the list, sets the pager adapter
 * and builds the row of tabs from that same list, so pages and tabs share indexes. Tapping a
 * sticker goes through onStickerClick and the storage permission check to saveStickerToTemp, which
 * ends the screen through finishActivityAndReturn. mStickerSelected and mStickerId carry the
 * tapped sticker across the permission round trip handled in onRequestPermissionsResult.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.fragment.ListStickerFragment;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnStickerClickListener;
import com.selravik.picture.grid.art.frame.ui.model.Data;
import com.selravik.picture.grid.art.frame.ui.model.ListSticker;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Sticker picker: one tab per sticker folder on the server, each page a ListStickerFragment grid.
 * A tapped sticker is downloaded, saved as a PNG (SAVE_STICKER_PATH) and its path returned under
 * "BUNDLE_KEY_STICKER_PATH". With "IS_SORT_TAB" the Tattoo tab comes first.
 */
public class StickerActivity extends BaseActivity implements OnStickerClickListener {
    private static final String TAG = "StickerActivity";
    /**
     * Request code matched in onRequestPermissionsResult; the deny dialog's Retry reuses it so its
     * answer comes back to the same branch.
     */
    private static final int REQUEST_WRITE_STORAGE = 1213;
    /**
     * Background of the highlighted tab; the other tabs are reset to transparent.
     */
    private static final int COLOR_TAB_SELECTED = Color.parseColor("#fcd2de");

    @BindView(R.id.root_title_bar)
    RelativeLayout rootHeader;

    @BindView(R.id.image_back)
    ImageView buttonBackHome;

    @BindView(R.id.text_action_bar_title)
    TextView textTitle;

    private ViewPager mViewPager;
    private LinearLayout mLayoutTabs;
    private boolean isSortTab;
    private List<ListSticker> arrData;
    private String mJsonCached;
    /**
     * Kept in fields so the save can run again once the permission result arrives.
     */
    private ListSticker mStickerSelected;
    private int mStickerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_sticker);
        // Read once here and applied by setStickerAdapter before the adapter is created.
        isSortTab = getIntent().getBooleanExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, false);
        mLayoutTabs = findViewById(R.id.layout_tab_sticker);
        mViewPager = findViewById(R.id.pager_sticker);
        // Keeps that many pages on each side of the current one alive, so their grids are not
        // rebuilt when swiping back.
        mViewPager.setOffscreenPageLimit(AppConst.LIMIT_STICKER_PAGE_LOAD);
        // Swipes change the page without touching the tabs, so the highlight is moved here.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(buttonBackHome, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });
        // Same policy as the frame categories: the server only when a refresh is due and the
        // device is online, the cache otherwise.
        CacheCounter.getInstance().countOpenApp(AppConst.SHARF_CACHE_STICKER_COUNTER, AppConst.RELOAD_STICKER_TIME_POINT);
        if (CacheCounter.getInstance().IsReload()) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListSticker();
            else
                loadDataFromCache();
        } else {
            loadDataFromCache();
        }
    }

    /**
     * mJsonCached holds the Data JSON that getListSticker stored. When it is empty, a device that
     * is online falls back to the server, while an offline device gets a toast and the screen
     * closes, since there is nothing to show.
     */
    private void loadDataFromCache() {
        mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER, "");
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this))
                getListSticker();
            else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [STICKER] FROM CACHED");
            // The cached JSON is the whole Data object, so it is parsed as Data and the sticker
            // list is taken out.
            arrData = new Gson().fromJson(mJsonCached, Data.class).getListSticker();
            setStickerAdapter();
        }
    }

    private void getListSticker() {
        UtilLib.getInstance().showLoading(this);
        // The language code is sent lower-cased, such as "en", so the server can return localized
        // folder names.
        getAppService().getListSticker(AppUtils.getCurrentLocale().toLowerCase()).enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> response) {
                UtilLib.getInstance().hideLoading();
                Data data = response.getData();
                arrData = data.getListSticker();
                // Stores the whole response as JSON under the same key that loadDataFromCache
                // reads, so the next cache load sees this result.
                SharePrefUtils.putString(AppConst.SHARF_CACHE_STICKER, new Gson().toJson(data));
                setStickerAdapter();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "getListSticker failed > " + error.getMessage());
                UtilLib.getInstance().hideLoading();
                // On failure the cache is tried once; unlike loadDataFromCache this does not
                // request the server again, so an offline device without cache finishes.
                mJsonCached = SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER, "");
                if (!TextUtils.isEmpty(mJsonCached)) {
                    arrData = new Gson().fromJson(mJsonCached, Data.class).getListSticker();
                    setStickerAdapter();
                } else {
                    T.show(R.string.message_not_connect_network);
                    finish();
                }
            }
        });
    }

    /**
     * A null or empty list leaves the pager without adapter and no tabs; the screen stays open but
     * empty.
     */
    private void setStickerAdapter() {
        if (arrData == null || arrData.isEmpty())
            return;
        // Only the first folder whose name matches is moved; the rest keep their order, for
        // example [A, Tattoo, B] becomes [Tattoo, A, B]. The loop breaks right after the move, so
        // the shifted indexes are never read.
        if (isSortTab) {
            for (int i = 0; i < arrData.size(); i++) {
                if (AppConst.FIRST_TAB_STICKER_NAME.equalsIgnoreCase(arrData.get(i).getFolder())) {
                    arrData.add(0, arrData.remove(i));
                    break;
                }
            }
        }
        // The adapter reads arrData by position, so the reordering above must happen before it is
        // set.
        mViewPager.setAdapter(new ListStickerAdapter(getSupportFragmentManager()));
        addTabs();
    }

    /**
     * One button per folder: its icon from the server above its name.
     */
    private void addTabs() {
        // Clears earlier tabs so a second call rebuilds the row instead of appending duplicates.
        mLayoutTabs.removeAllViews();
        // Every tab is 72dp wide with a 32dp square icon, converted to pixels for this screen's
        // density.
        int widthTab = (int) ExtraUtils.convertDpToPixel(72, this);
        int sizeIcon = (int) ExtraUtils.convertDpToPixel(32, this);
        for (int i = 0; i < arrData.size(); i++) {
            LinearLayout tab = new LinearLayout(this);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(this);
            // The folder's icon name is filled into the URL pattern.
            AppUtils.displayImage(this, icon, String.format(Locale.getDefault(), AppConst.URL_TAB_STICKER_ICON, arrData.get(i).getIcon()));
            tab.addView(icon, new LinearLayout.LayoutParams(sizeIcon, sizeIcon));
            TextView name = new TextView(this);
            name.setText(arrData.get(i).getName());
            name.setTextColor(Color.DKGRAY);
            name.setSingleLine();
            name.setGravity(Gravity.CENTER);
            tab.addView(name);
            // A final copy of i for the listener; setCurrentItem then fires onPageSelected, which
            // moves the highlight.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mLayoutTabs.addView(tab, new LinearLayout.LayoutParams(widthTab, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The pager reports no page change for its first page, so the starting tab is highlighted
        // here.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mLayoutTabs.getChildCount(); i++) {
            mLayoutTabs.getChildAt(i).setBackgroundColor(i == position ? COLOR_TAB_SELECTED : Color.TRANSPARENT);
        }
    }

    /**
     * sticker is the tab's ListSticker; index is the 0-based grid position, so the image id is
     * index + 1.
     */
    @Override
    public void onStickerClick(Object sticker, int index) {
        mStickerSelected = (ListSticker) sticker;
        mStickerId = index + 1;
        // If the write permission is already held, the sticker is saved at once; otherwise the
        // save waits for onRequestPermissionsResult, which reads the fields set above.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveStickerToTemp(mStickerSelected, mStickerId);
        } else {
            AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * A sticker saved earlier is returned as it is; otherwise it is downloaded first.
     */
    private void saveStickerToTemp(ListSticker item, int id) {
        // The folder name and the 1-based id fill SAVE_STICKER_PATH, so each sticker has one fixed
        // file.
        final String targetPath = String.format(Locale.getDefault(), AppConst.SAVE_STICKER_PATH, item.getFolder(), id);
        // An existing file is reused and nothing is downloaded.
        if (new File(targetPath).exists()) {
            finishActivityAndReturn(targetPath);
            return;
        }
        // The parent folder must exist before saveBitmapToPNG writes into it.
        ExtraUtils.createFolder(new File(targetPath).getParent());
        UtilLib.getInstance().showLoading(this, getString(R.string.message_download_in_app), null);
        String urlImage = String.format(Locale.getDefault(), AppConst.URL_IMAGE_STICKER, item.getFolder(), id);
        // URL_IMAGE_STICKER takes the same folder and id as the file path, so the download and the
        // saved file match one to one.
        Glide.with(this).load(urlImage).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                // The screen only returns when the PNG was written; a failed write shows a toast
                // and leaves the picker open for another try.
                if (ExtraUtils.saveBitmapToPNG(resource, targetPath)) {
                    finishActivityAndReturn(targetPath);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                T.show(R.string.error_save_image);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    /**
     * The caller receives RESULT_OK together with the saved file's path under
     * BUNDLE_KEY_STICKER_PATH.
     */
    private void finishActivityAndReturn(String path) {
        Intent intent = new Intent();
        intent.putExtra(AppConst.BUNDLE_KEY_STICKER_PATH, path);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // The permission is checked again rather than read from grantResults, which also
            // covers an empty result array.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveStickerToTemp(mStickerSelected, mStickerId);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppUtils.showRememberDialog(this);
            } else {
                // The deny dialog's Retry asks again with the same request code, which brings the
                // answer back into this method.
                AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.requestPermission(StickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);
                    }
                });
            }
        }
    }

    /**
     * One page per entry of arrData, in its current order, matching the tab indexes.
     */
    private class ListStickerAdapter extends FragmentPagerAdapter {

        public ListStickerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet;
            // each page gets its own folder and the shared sticker background color.
            return ListStickerFragment.newInstance(arrData.get(position), R.color.bg_sticker_common);
        }

        @Override
        public int getCount() {
            return arrData.size();
        }
    }
}
