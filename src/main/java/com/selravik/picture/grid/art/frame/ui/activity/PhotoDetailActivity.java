/*
 * Shows the photo files passed in the launching intent in a swipeable pager, opening on the file
 * whose absolute path matches the selected path, but only once external-storage read permission is
 * held. showListPhoto asks for the permission when it is missing, and onRequestPermissionsResult
 * either runs it again or shows a dialog. The footer buttons all act on the photo at the pager's
 * current index: edit opens the editor, share sends it with a text, wallpaper stores its path and
 * opens the live wallpaper chooser, and delete removes it after confirmation. The list mPhotoFiles
 * is shared: the adapter reads it directly and deletePhoto shrinks it. mAdapter stays null until
 * showListPhoto sets it, which is why every button checks it first.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.fragment.BaseFragment;
import com.selravik.picture.grid.art.frame.ui.livewallpaper.MainLiveWallpaperService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnCustomClickListener {

    private static final int ICON_ORIGIN_WIDTH = 139;
    private static final int ICON_ORIGIN_HEIGHT = 117;
    private static final int FOOTER_ORIGIN_HEIGHT = 178;

    private static final int REQUEST_CODE_SHOW_PHOTO = 2222;

    private static final String TAG = "PhotoDetailActivity";

    @BindView(R.id.pager_photo)
    ViewPager mPager;

    @BindView(R.id.image_back_gallery)
    ImageView mImageBack;

    @BindView(R.id.image_edit_photo)
    ImageView mImageEdit;

    @BindView(R.id.image_share_photo)
    LinearLayout mImageShare;


    @BindView(R.id.image_set_wallpaper)
    LinearLayout mImageSetWallpaper;

    @BindView(R.id.image_delete_photo)
    LinearLayout mImageDelete;

    @BindView(R.id.linear_root_footer)
    LinearLayout rootFooter;

    @BindView(R.id.layoutAdmob)
    LinearLayout mLayoutAds;

    private ListImageAdapter mAdapter;

    private List<File> mPhotoFiles;

    /**
     * Index of the page to open. It stays 0 when no file's path matches the selected path.
     */
    private int mInitialPosition = 0;

    /**
     * A key built from the current time in milliseconds. onCreate creates the ad view under it and
     * onDestroy destroys the ad under the same key, so the two calls refer to one ad.
     */
    private String keyAdvanced = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        String imageSelectedPath = bundle.getString("IMAGE_SELECTED");
        // This is an unchecked cast of the serialized list. If the extra is absent the list is
        // null, the pager never gets an adapter, and the buttons do nothing because mAdapter stays
        // null.
        mPhotoFiles = (List<File>) bundle.getSerializable("LIST_PHOTO");

        if (mPhotoFiles != null) {
            L.d(TAG, "INITIAL POSITION: " + mInitialPosition);
            // Linear scan where the first matching path wins. For example, if the selected path
            // equals the third file's path, the pager opens at position 2.
            for (int i = 0, size = mPhotoFiles.size(); i < size; i++) {
                String path = mPhotoFiles.get(i).getAbsolutePath();
                if (path.equals(imageSelectedPath)) {
                    mInitialPosition = i;
                    L.d(TAG, "INITIAL POSITION:" + mInitialPosition);
                    break;
                }
            }
            showListPhoto();
        }

        // Share, wallpaper and delete are routed to this activity's own OnCustomClick. Back and
        // edit are routed to the onClick field. That field is initialized during construction, so
        // it is already set here.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageShare, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageSetWallpaper, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageDelete, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageBack, onClick);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mImageEdit, onClick);

        // Adds an ad view 100dp high into mLayoutAds.
        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);

    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the request code used by requestPermission is handled here.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            // The permission state is checked again through AppUtils rather than read from
            // grantResults.
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showListPhoto();
                L.e("Click button isPermissionAllow");
            } else if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                L.e("Click button DENIED");
                AppUtils.showRememberDialog(this);
            } else {
                L.e("DENIED");
                showDenyDialog();
            }
        }
    }

    /**
     * The dialog's button requests the permission again. This loop repeats until the permission is
     * granted or the rationale check turns false.
     */
    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    /**
     * Calls getItem, which builds a fresh ImageFragment for mPhotoFiles at the current index,
     * rather than fetching the displayed fragment. It still yields the current file. It needs the
     * pager to have a ListImageAdapter.
     */
    private File getCurrentPhoto() {
        return ((ImageFragment) ((ListImageAdapter) mPager.getAdapter()).getItem(mPager.getCurrentItem())).getImageSource();
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    /**
     * This runs from onCreate, after a permission grant, and after each delete. It builds a new
     * adapter every time and jumps to mInitialPosition. When the list is empty it shows a message
     * and finishes, so deleting the last photo closes the screen.
     */
    private void showListPhoto() {
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (mPhotoFiles != null && mPhotoFiles.size() > 0) {
                mAdapter = new ListImageAdapter(getSupportFragmentManager());
                mPager.setAdapter(mAdapter);
                mPager.setCurrentItem(mInitialPosition);
            } else {
                T.show(R.string.message_no_photo);
                finish();
            }
        } else {
            requestPermission();
        }
    }


    /**
     * Handles back, which finishes the activity, and edit, which opens the editor on the current
     * file's path.
     */
    private OnCustomClickListener onClick = new OnCustomClickListener() {
        @Override
        public void OnCustomClick(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.image_back_gallery:
                    finish();
                    break;
                case R.id.image_edit_photo:
                    // The pager has no adapter while the read permission is pending or denied.
                    if (mAdapter != null && mPhotoFiles.size() > 0) {
                        File currentImageFile = getCurrentPhoto();
                        String pathFile = currentImageFile.getAbsolutePath();
                        Intent mIntent = new Intent(PhotoDetailActivity.this, PhotoEditorActivity.class);
                        mIntent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
                        // The type extra tells the editor which mode to open in.
                        mIntent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
                        startActivity(mIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.image_share_photo:
                // Only act when the pager has an adapter and at least one photo to take from it.
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    shareImage(getCurrentPhoto());
                }
                break;
            case R.id.image_delete_photo:
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    deletePhoto(getCurrentPhoto());
                }
                break;
            case R.id.image_set_wallpaper:
                if (mAdapter != null && mPhotoFiles.size() > 0) {
                    File currentPhoto = getCurrentPhoto();
                    String path = currentPhoto.getAbsolutePath();
                    // The path is stored in shared preferences before the live wallpaper chooser
                    // is opened.
                    SharePrefUtils.putString("KEY_SAVE_PATH_PHOTO_BACKGROUND", path);
                    UtilLib.getInstance().nextChoseLiveWallpaper(this, MainLiveWallpaperService.class);
                }
                break;

            default:
                break;
        }
    }


    /**
     * For a null or missing file no dialog is shown. The positive button captures the final file.
     */
    private void deletePhoto(final File file) {
        if (file == null || !file.exists())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(R.string.message_confirm_delete_photo);
        builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (file != null) {
                    // The list and the pager change only when delete returns true. A failed delete
                    // just dismisses the dialog.
                    if (file.delete()) {
                        // Rescans the path so media indexes notice the file is gone.
                        ExtraUtils.scanFile(PhotoDetailActivity.this, file.getAbsolutePath());
                        T.show(R.string.message_photo_deleted);

                        // Removes the entry and notifies, then resets to page 0 and rebuilds the
                        // adapter. For example, deleting page 4 of 5 leaves four photos shown from
                        // the first one.
                        mAdapter.removePosition(mPager.getCurrentItem());
                        mInitialPosition = 0;
                        showListPhoto();
                        // A static flag that lets the gallery screen know files changed.
                        PhotoGalleryActivity.FILE_CHANGED = true;
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.text_button_no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The message text is a store page address built from this app's package name. It gets a
     * language-specific prefix chosen by AppUtils.isLocaleVn.
     */
    private void shareImage(File file) {
        String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
        if (AppUtils.isLocaleVn()) {
            msg = "Ảnh được tạo bởi: " + msg;
        } else {
            msg = "Photo create by: " + msg;
        }
        UtilLib.getInstance().shareImageAndText(this, file.getAbsolutePath(), getString(R.string.app_name), msg);
    }

    /**
     * Holds its file in a field set through init, and in its arguments, from which a fragment that
     * the system rebuilds takes it back.
     */
    public static class ImageFragment extends BaseFragment {
        private ImageView mImage;
        private File mImageFile;

        /**
         * The only factory used by the adapter. It goes through init so both the field and the
         * arguments hold the file.
         */
        public static ImageFragment newInstance(File image) {
            ImageFragment imageFragment = new ImageFragment();
            imageFragment.init(image);
            return imageFragment;
        }

        public void init(File imageFile) {
            mImageFile = imageFile;
            Bundle arguments = new Bundle();
            arguments.putSerializable("IMAGE_FILE", imageFile);
            setArguments(arguments);
        }

        public File getImageSource() {
            return mImageFile;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mImage = new ImageView(getContext());

            mImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            return mImage;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The file is read back from the arguments because a fragment rebuilt by the system
            // never went through init, so its field would be null.
            mImageFile = (File) getArguments().getSerializable("IMAGE_FILE");

            // Loads by path with a placeholder shown meanwhile. It caches the source image on disk
            // and fades it in.
            Glide.with(this)
                    .load(mImageFile.getAbsolutePath())
                    .placeholder(R.drawable.mylibsutil_bg_null)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .animate(R.anim.fade_in)
                    .into(mImage);
        }
    }

    /**
     * Reads the activity's mPhotoFiles directly. Removing from that list and calling
     * notifyDataSetChanged therefore changes the page count.
     */
    private class ListImageAdapter extends FragmentStatePagerAdapter {
        public ListImageAdapter(FragmentManager fm) {
            super(fm);
        }

        public void removePosition(int position) {
            mPhotoFiles.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged. Pages after a removed index then show their shifted files
            // instead of stale ones.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.newInstance(mPhotoFiles.get(position));
        }

        @Override
        public int getCount() {
            return mPhotoFiles.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad created in onCreate, using the same key.
        AdManager.getInstance().destroy(keyAdvanced);
    }
}
