package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

/**
 * Stand-in for mylibsutil's UtilLib: main-thread posts, background work, the loading and percent
 * dialogs, permissions, scale-on-touch listeners, bitmap helpers and store/share intents.
 */
public class UtilLib {
    private static UtilLib instance;
    private final Random random = new Random();
    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public static UtilLib getInstance() {
        if (instance == null) {
            instance = new UtilLib();
        }
        return instance;
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public void handlerDoWork(final IHandler iHandler) {
        mainHandler().post(iHandler::doWork);
    }

    public void handlerDelay(final IHandler iHandler, long delayMillis) {
        mainHandler().postDelayed(iHandler::doWork, delayMillis);
    }

    /** onDoBackGround on a worker thread, then onCompleted on the main thread. */
    public void doBackGround(final IDoBackGround iDoBackGround) {
        new Thread(() -> {
            iDoBackGround.onDoBackGround(false);
            mainHandler().post(iDoBackGround::onCompleted);
        }).start();
    }

    public void showLoading(Activity activity) {
        showLoading(activity, "Loading...", null);
    }

    public void showLoading(final Activity activity, final String message, final DialogInterface.OnCancelListener onCancel) {
        onMain(() -> {
            dismiss(loadingDialog);
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(onCancel != null);
            loadingDialog.setOnCancelListener(onCancel);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        onMain(() -> dismiss(loadingDialog));
    }

    public void showLoadingProgress(final Activity activity) {
        onMain(() -> {
            dismiss(progressDialog);
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        });
    }

    public void updateDialogProgress(final int percent) {
        onMain(() -> {
            if (progressDialog != null) {
                progressDialog.setProgress(percent);
            }
        });
    }

    public void hideLoadingDownload() {
        onMain(() -> dismiss(progressDialog));
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean haveNetworkConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isPermissionAllow(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; otherwise asks for it with requestCode and answers false. */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (isPermissionAllow(activity, permission)) {
            return true;
        }
        requestPermission(activity, permission, requestCode);
        return false;
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void requestAllPermission(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionAllow(activity, permission)) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

    /** Scales the view down while pressed; a release inside it clicks (performClick ends in the listener). */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        setScaleTouch(view, listener, false);
    }

    /** As setOnCustomTouchViewScale, except that other actions (a second finger) leave the view scaled down. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        setScaleTouch(view, listener, true);
    }

    private void setScaleTouch(View view, final OnCustomClickListener listener, final boolean notOther) {
        final MotionEvent[] upEvent = new MotionEvent[1];
        view.setOnClickListener(v -> listener.OnCustomClick(v, upEvent[0]));
        setOnCustomTouchView(view, new OnCustomTouchListener() {
            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                OnCustomTouchMoveOut(v, event);
                upEvent[0] = event;
                v.performClick();
                upEvent[0] = null;
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {
                if (!notOther) {
                    OnCustomTouchMoveOut(v, event);
                }
            }
        });
    }

    /** Down on press; MoveOut once the finger leaves the view or the touch is cancelled (the press ends); Up on release inside; Other otherwise. */
    public void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean pressed;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        pressed = true;
                        listener.OnCustomTouchDown(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (pressed && (event.getX() < 0 || event.getY() < 0
                                || event.getX() > v.getWidth() || event.getY() > v.getHeight())) {
                            pressed = false;
                            listener.OnCustomTouchMoveOut(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (pressed) {
                            pressed = false;
                            listener.OnCustomTouchMoveOut(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (pressed) {
                            pressed = false;
                            listener.OnCustomTouchUp(v, event);
                        }
                        break;
                    default:
                        if (pressed) {
                            listener.OnCustomTouchOther(v, event);
                        }
                }
                return true;
            }
        });
    }

    /** A random int from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareImageAndText(Activity activity, String imagePath, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** This app's store page (rate). */
    public void showDetailApp(Activity activity, String packageName) {
        ExtraUtils.openMarket(activity, packageName);
    }

    /** The developer's page on the store. */
    public void nextMyListAppOnGooglePlay(Activity activity, String storeName) {
        ExtraUtils.openStore(activity, "market://search?q=pub:" + storeName,
                "https://play.google.com/store/apps/developer?id=" + storeName);
    }

    /** The system preview of the given live-wallpaper service, from which the user sets it. */
    public void nextChoseLiveWallpaper(Context context, Class<?> wallpaperService) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, wallpaperService));
        context.startActivity(intent);
    }
}
