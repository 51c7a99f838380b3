package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for mylibsutil's OnCustomClickListener: click of a scale-on-touch view. */
public interface OnCustomClickListener {
    public void OnCustomClick(View v, MotionEvent event);
}
