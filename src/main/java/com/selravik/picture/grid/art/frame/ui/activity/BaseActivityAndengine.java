/*
 * Base activity over BaseGame that runs fullscreen, sends a tracker event on each resume and
 * offers shared helpers to subclasses. updateApp compares server version data with the installed
 * code and hands off to showUpdateDialog. The fragment helpers all funnel into
 * operatorTransaction, which tags each fragment with its simple class name, so popping and lookup
 * depend on that tag. autoRotateBitmap and cropCenterBitmap prepare photos by fixing EXIF rotation
 * and cutting a centered square.
 */
package com.selravik.picture.grid.art.frame.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import base.libs.andengine.BaseGame;

import com.selravik.picture.grid.art.frame.AppConst;
import com.selravik.picture.grid.art.frame.AppUtils;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.network.RestClient;

import java.io.IOException;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;
import mylibsutil.util.ViewUtils;

public class BaseActivityAndengine extends BaseGame{
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        // Features are requested before super.onCreate because the platform rejects
        // requestWindowFeature once content has been added, so this order stays valid whatever the
        // superclass sets up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracker
        AppUtils.sendTracker(getApplication());
    }

    @Override
    protected void onDestroy() {
        ViewUtils.clearActivity(this);
        super.onDestroy();
    }
    public void openDownloadApp(String url){
        ExtraUtils.openMarket(this, url);
    }

    /**
     * Stores the string under SHARE_PREFS_MORE_APP, replacing any earlier value.
     */
    public void cacheData(String data) {
        SharePrefUtils.putString(AppConst.SHARE_PREFS_MORE_APP, data);
    }

    /**
     * A null appInfo does nothing. NAME_STORE is overwritten before the version check, so it
     * changes even when no dialog is shown. A dialog appears only when the server code is strictly
     * greater: server 6 against installed 5 shows it, 5 against 5 does not.
     */
    public void updateApp(Activity activity, AppInfo appInfo){
        if(appInfo != null){
            AppConst.NAME_STORE = appInfo.getAcc();

            int newVersionCode = appInfo.getVersionCode();
            if(newVersionCode > AppUtils.getVersionCode()){
                // Only "yes", in any letter case, forces the update; any other value gives the
                // optional dialog.
                boolean isForce = appInfo.getForceUpdate().equalsIgnoreCase("yes");
                showUpdateDialog(activity, appInfo.getUrlSwitch(), isForce);
            }
        }
    }
    public void showUpdateDialog(Activity activity, String urlSwitch, boolean isForceUpdate) {
        DialogInterface.OnClickListener onUpdate = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A blank switch URL opens this app's own market page; otherwise the URL opens in
                // a browser.
                if (ExtraUtils.isBlank(urlSwitch))
                    ExtraUtils.openMarket(activity, getPackageName());
                else
                    ExtraUtils.openBrowser(activity, urlSwitch);
            }
        };

        if(isForceUpdate) {
            AppUtils.showForceUpdateDialog(this, onUpdate);
        }else{
            // The optional dialog gets null as its second listener, so it has no action of its own
            // for that button.
            AppUtils.showUpdateDialog(this, onUpdate, null);
        }
    }
    public Bitmap autoRotateBitmap(Bitmap mBitmap, String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag reads as ORIENTATION_NORMAL, so the bitmap comes back
            // unchanged; mirrored orientations are not handled and also return it unchanged.
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 90);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 180);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 270);
            }
        } catch (IOException e) {
            // An unreadable file leaves the input bitmap unrotated rather than failing.
            e.printStackTrace();
        }
        return mBitmap;

    }

    /**
     * Cuts the largest centered square from the bitmap. For 400x300, start is (400-300)/2 = 50,
     * giving a 300x300 cut from x = 50. With an odd difference such as 401x300, integer division
     * leaves one extra pixel on the right. A square input is returned as the same object, and null
     * returns null.
     */
    public Bitmap cropCenterBitmap(Bitmap bitmap){
        Bitmap result = null;
        if(bitmap != null){
            Matrix m = new Matrix();
            int start = 0;
            int cropBitmapSize = 0;
            if(bitmap.getWidth() > bitmap.getHeight()){

                start = (bitmap.getWidth() - bitmap.getHeight());
                cropBitmapSize = bitmap.getHeight();
                start = start / 2;
                result = Bitmap.createBitmap(bitmap, start, 0, cropBitmapSize, bitmap.getHeight(), m, true);
            }else if(bitmap.getWidth() < bitmap.getHeight()){
                start = (bitmap.getHeight() - bitmap.getWidth());
                cropBitmapSize = bitmap.getWidth();
                start = start / 2;
                result = Bitmap.createBitmap(bitmap, 0, start, bitmap.getWidth(), cropBitmapSize, m, true);
            }else{
                result = bitmap;
            }


        }
        return result;
    }

    public String getLocale(){
        // Language code only, for example "en", with no country part.
        return Locale.getDefault().getLanguage();
    }




    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public enum BackStack {
        NONE, ADD_TO_BACK_STACK, POP_BACK_STACK
    }

    @SuppressWarnings("unchecked")
    public void popFragment(Fragment fragment) {
        // popBackStack with flags 0 keeps the entry tagged with this fragment's class name and
        // pops everything above it. executePendingTransactions makes the pop take effect before
        // the method returns. Nothing happens unless that tag was pushed with ADD_TO_BACK_STACK.
        this.operatorTransaction(0, fragment, Transaction.NONE, BackStack.POP_BACK_STACK);
    }

    @SuppressWarnings("unchecked")
    public void removeFragment(Fragment fragment) {
        this.operatorTransaction(0, fragment, Transaction.REMOVE, BackStack.NONE);
    }

    public enum Transaction {
        NONE, ADD, REPLACE, REMOVE
    }

    @SuppressWarnings("unchecked")
    public void addFragmentToRootContent(Fragment fragment, BackStack backStack) {
        // android.R.id.content is the activity's root content view, so the fragment covers the
        // whole screen.
        addFragment(android.R.id.content, fragment, backStack);
    }

    /**
     * Despite the name, this performs a replace, so any fragment already in the container is
     * removed.
     */
    @SuppressWarnings("unchecked")
    public void addFragment(int containerId, Fragment fragment, BackStack backStack) {
        operatorTransaction(containerId, fragment, Transaction.REPLACE, backStack);
    }


    public void showDialog(DialogFragment dialogFragment){
        if(dialogFragment != null){
            // The tag here is the canonical class name, but generateTag uses the simple name, so
            // getFragment(generateTag(...)) does not find dialogs shown this way.
            dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getCanonicalName());
        }
    }

    public Fragment getFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    /**
     * Two instances of one class, or two classes that share a simple name in different packages,
     * get the same tag, and back-stack pops by tag cannot tell them apart.
     */
    public String generateTag(Class<? extends Fragment> clss) {
        return clss.getSimpleName();
    }

    public void operatorTransaction(int containerId, Fragment fragment, Transaction typeOfTransaction, BackStack backStack) {
        FragmentManager fm = this.getSupportFragmentManager();
        String tagName = generateTag(fragment.getClass());
        // The pop branch ignores containerId and typeOfTransaction.
        if (backStack == BackStack.POP_BACK_STACK) {
            fm.popBackStack(tagName, 0);
            fm.executePendingTransactions();
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            switch (typeOfTransaction) {
                case ADD:
                    ft.add(containerId, fragment, tagName);
                    break;
                case REPLACE:
                    ft.replace(containerId, fragment, tagName);
                    break;
                case REMOVE:
                    ft.remove(fragment);
                    break;
                default:
                    break;
            }
            if (backStack == BackStack.ADD_TO_BACK_STACK) {
                ft.addToBackStack(tagName);
            }
            // Allows committing after onSaveInstanceState without an exception, at the cost that
            // the change can be lost if the activity state is later restored.
            ft.commitAllowingStateLoss();
        }
    }
}
