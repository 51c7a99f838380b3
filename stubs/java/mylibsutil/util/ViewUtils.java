package mylibsutil.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Stand-in for mylibsutil's ViewUtils: unbinds the drawables of a screen that is going away. */
public class ViewUtils {
    public static void clearActivity(Activity activity) {
        clearRootView(activity.findViewById(android.R.id.content));
    }

    public static void clearRootView(View view) {
        if (view == null) {
            return;
        }
        unbind(view.getBackground());
        if (view instanceof ImageView) {
            unbind(((ImageView) view).getDrawable());
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearRootView(group.getChildAt(i));
            }
        }
    }

    private static void unbind(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }
}
