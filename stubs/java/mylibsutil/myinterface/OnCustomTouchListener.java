package mylibsutil.myinterface;

import android.view.MotionEvent;
import android.view.View;

/** Stand-in for mylibsutil's OnCustomTouchListener: the phases of a touch on a view. */
public interface OnCustomTouchListener {
    public void OnCustomTouchDown(View v, MotionEvent event);

    public void OnCustomTouchMoveOut(View v, MotionEvent event);

    public void OnCustomTouchUp(View v, MotionEvent event);

    public void OnCustomTouchOther(View v, MotionEvent event);
}
