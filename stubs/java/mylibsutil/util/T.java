package mylibsutil.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Stand-in for mylibsutil's T: short toasts on the application context, shown on the main thread. */
public class T {
    public static void show(int resId) {
        show(SharePrefUtils.context().getString(resId));
    }

    public static void show(final String msg) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SharePrefUtils.context(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
