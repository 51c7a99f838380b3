package mylibsutil.util;

import android.util.Log;

/** Stand-in for mylibsutil's L: log helpers. */
public class L {
    private static final String TAG = "mylibsutil";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
