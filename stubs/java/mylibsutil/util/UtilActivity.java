package mylibsutil.util;

import android.app.Activity;
import android.view.WindowManager;

/** Stand-in for mylibsutil's UtilActivity: window helpers. */
public class UtilActivity {
    public static void requestFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
