/*
 * These helpers do not depend on one another except through the shared showDialog builder. The
 * four permission and update dialogs differ only in message, cancelability and button texts. A
 * screen checks isPermissionAllow and calls requestPermission when it is false. From the
 * activity's onRequestPermissionsResult it then calls showDenyDialog or showRememberDialog, and
 * both of those feed into showDialog.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

/**
 * Static helpers shared by the screens: runtime permissions and their dialogs, update dialogs,
 * locale, version code, tracking, server-error logging and image display.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    public static boolean isPermissionAllow(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so the check is skipped and the
        // method reports true.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The single permission is wrapped in a one-element array because the platform call takes
        // a list.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry) {
        // With a null onCancel the Cancel button is still shown, because its text id is non-zero;
        // tapping it only dismisses the dialog.
        showDenyDialog(activity, onRetry, null);
    }

    /**
     * Explains why the permission is needed; Retry runs onRetry, Cancel runs onCancel when given.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry,
                                      DialogInterface.OnClickListener onCancel) {
        showDialog(activity, R.string.message_permission_deny, true,
                R.string.text_button_retry, onRetry, R.string.text_button_cancel, onCancel);
    }

    public static void showRememberDialog(final Activity activity) {
        // The default Settings action opens this app's own settings page, looked up by its package
        // name.
        showRememberDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(activity, activity.getPackageName());
            }
        }, null);
    }

    /**
     * Shown after "don't ask again": only the app settings can grant the permission now.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener onOpenSettings,
                                          DialogInterface.OnClickListener onCancel) {
        showDialog(activity, R.string.message_permission_remember, true,
                R.string.text_button_settings, onOpenSettings, R.string.text_button_cancel, onCancel);
    }

    public static void showForceUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate) {
        // Not cancelable and given no second button, so Update is the only way out; back and
        // outside taps do not dismiss it.
        showDialog(activity, R.string.message_update_force, false,
                R.string.text_button_update, onUpdate, 0, null);
    }

    public static void showUpdateDialog(Activity activity, DialogInterface.OnClickListener onUpdate,
                                        DialogInterface.OnClickListener onLater) {
        showDialog(activity, R.string.message_update_optional, true,
                R.string.text_button_update, onUpdate, R.string.text_button_later, onLater);
    }

    /**
     * A negativeText of 0 leaves out the second button.
     */
    private static void showDialog(Activity activity, int message, boolean cancelable,
                                   int positiveText, DialogInterface.OnClickListener onPositive,
                                   int negativeText, DialogInterface.OnClickListener onNegative) {
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so the
        // call quietly does nothing.
        if (activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, onPositive);
        if (negativeText != 0)
            builder.setNegativeButton(negativeText, onNegative);
        builder.show();
    }

    /**
     * No analytics library is linked, so the screen view is only logged.
     */
    public static void sendTracker(Application application) {
        L.d(TAG, "sendTracker " + application.getPackageName());
    }

    /**
     * Language code only, such as "en" or "vi".
     */
    public static String getCurrentLocale() {
        // Read on every call, so a change of the system language is seen the next time without
        // restarting.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isLocaleVn() {
        // Compares only the language part, so any Vietnamese region variant counts.
        return "vi".equalsIgnoreCase(getCurrentLocale());
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static void printLogServerError(String tag, NetworkError error) {
        // Only the error's message is logged under the caller's tag; the error itself is not
        // rethrown.
        L.e(tag, "SERVER ERROR > " + error.getMessage());
    }

    public static void displayImage(Context context, ImageView target, String url) {
        // Glide ties the load to the given context's lifecycle, so passing an Activity stops the
        // request when that Activity is destroyed.
        Glide.with(context).load(url).into(target);
    }
}
