package mylibsutil.myinterface;

import android.graphics.Bitmap;

/** Stand-in for mylibsutil's IOnResourceReady: result of ExtraUtils.displayImage. */
public interface IOnResourceReady {
    public void OnResourceReady(Bitmap drawable);

    public void onLoadFailed();
}
