/*
 * Shows the saved images in a grid and opens PhotoDetailActivity with the tapped path and the
 * whole list. The folder is listed on a background thread and the adapter is set on the UI thread;
 * if no images are found, a toast is shown and the screen finishes. Reading needs
 * READ_EXTERNAL_STORAGE, which is requested in onCreate when missing. The static FILE_CHANGED flag
 * makes onResume list the folder again. An ad view is added under a time-based key and released in
 * onDestroy.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.adapter.GalleryAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.util.L;
import mylibsutil.util.T;

public class PhotoGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PhotoGalleryActivity";
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;
    /**
     * Static so any code can set it. onResume reloads the grid when it is true and then clears it.
     */
    public static boolean FILE_CHANGED = false;

    @BindView(R.id.image_back)
    ImageView buttonBackHome;

    @BindView(R.id.grid_gallery_photo)
    GridView gridPhoto;

    @BindView(R.id.text_action_bar_title)
    TextView textTitle;

    //AD
    @BindView(R.id.layoutAdmob)
    LinearLayout mLayoutAds;
    private String keyAdvanced = System.currentTimeMillis()+"";

    //////////
    private List<File> mPhotoFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_gallery);
        gridPhoto.setOnItemClickListener(this);
        gridPhoto.setNumColumns(AppConst.COLUMNS_GRID_GALLERY);

        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }
        // The ad view is added whether or not read permission has been granted yet.
        AdManager.getInstance().createAdvancedAndAddView(this, mLayoutAds, AdSizeAdvanced.HEIGHT_100DP, null, keyAdvanced);
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reloadPhoto();
            } else {
                if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    L.e(TAG,"Click button REMEMBER DENIED");
                    AppUtils.showRememberDialog(this);
                } else {
                    showDenyDialog();
                    L.e(TAG, "DENIED");
                }
            }
        }
    }

    private void showDenyDialog() {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    private void reloadPhoto() {
        // This try covers only starting the thread. Work inside the background thread runs outside
        // it.
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show(""+e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        if (FILE_CHANGED) {
            // reloadPhoto only starts the background listing, so the flag is cleared at once
            // rather than after the grid updates.
            reloadPhoto();
            FILE_CHANGED = false;
        }
    }
    private void showListPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; only the adapter and toast work is posted back with
                // runOnUiThread.
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (files!=null && files.length>0) {
                            mPhotoFiles = new ArrayList<File>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE "+mPhotoFiles.size());
                        } else {
                            // This also fires when returning with FILE_CHANGED after the last
                            // photo is gone, so the screen closes instead of showing an empty
                            // grid.
                            T.show(R.string.message_no_photo);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    @OnClick(R.id.image_back)
    public void onClick(View view) {
        onBackPressed();
    }

    private void gotoPhotoDetail(String imagePathSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_SELECTED", imagePathSelected);
        // The cast works because mPhotoFiles is always built as an ArrayList of File, and both
        // types are Serializable.
        bundle.putSerializable("LIST_PHOTO", (Serializable) mPhotoFiles);
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // GalleryAdapter's items are the File objects from mPhotoFiles.
        File fi = (File) adapterView.getAdapter().getItem(position);
        gotoPhotoDetail(fi.getAbsolutePath());
    }

   /**
    * Returns null when the folder does not exist or cannot be read. A name passes if it ends with
    * any entry of IMAGE_ACCEPT_EXTENSIONS. The match is case-sensitive, so a lower-case entry does
    * not accept the same extension in upper case.
    */
   private File[] getListImageFromSDCard() {
        final String path = AppConst.PATH_FILE_SAVE_PHOTO;
        File f = new File(path);
        File[] files = null;
        if (f.exists()) {
            files = f.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    boolean isImage = false;
                    for (String format : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (name.endsWith(format)) {
                            isImage = true;
                            break;
                        }
                    }
                    return isImage;
                }
            });
            // listFiles returns null when the folder can't be read
            if (files != null) {
                // Arrays.asList is backed by the array, so reversing the list reverses files in
                // place.
                Collections.reverse(Arrays.asList(files));
            }
        }
        return files;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //destroy ad
        AdManager.getInstance().destroy(keyAdvanced);
    }
}
