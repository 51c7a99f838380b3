package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for mylibsutil's SharePrefUtils: key/value store in the app's shared preferences
 * (one file, named after the package, shared by the activities and the wallpaper service).
 */
public class SharePrefUtils {
    private static Context context;

    public static void init(Context mContext) {
        context = mContext.getApplicationContext();
    }

    /**
     * The running application (a host that creates no providers, such as Robolectric, never calls
     * init, and starts a new application per test), else the context given to init.
     */
    static Context context() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app != null ? app : context;
        } catch (ReflectiveOperationException e) {
            return context;
        }
    }

    private static SharedPreferences prefs() {
        Context app = context();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
