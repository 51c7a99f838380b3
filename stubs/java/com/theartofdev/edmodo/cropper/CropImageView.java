/*
 * Differs from the library's CropImageView, which is a FrameLayout wrapping an image view and a
 * crop overlay: this single view draws the image and the window itself with no guidelines, and the
 * window moves only from its interior or its four corners, while the library also lets single
 * edges be dragged.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView: shows an image loaded from a Uri, keeps a crop window
 * (fixed aspect ratio or free, rectangle or oval) that the user drags (inside: move, near a corner: resize),
 * rotates the image and crops it in the background. Results are delivered on the main looper.
 */
public class CropImageView extends View {

    public enum CropShape {RECTANGLE, OVAL}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final int MAX_SIZE = 2048;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private final RectF crop = new RectF();
    private final RectF imageRect = new RectF();
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixAspectRatio;
    private int aspectX = 1, aspectY = 1;
    private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
    private OnCropImageCompleteListener onCropImageCompleteListener;
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        onSetImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        onCropImageCompleteListener = listener;
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    /** Fixes the window to the last ratio given (1:1 by default) and refits it, or frees it. */
    public void setFixedAspectRatio(boolean fixed) {
        fixAspectRatio = fixed;
        resetCropWindow();
    }

    /** Sets the ratio and fixes the window to it. */
    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        setFixedAspectRatio(true);
    }

    public void clearAspectRatio() {
        aspectX = 1;
        aspectY = 1;
        setFixedAspectRatio(false);
    }

    /** Loads the image in the background; the view shows it (and calls the listener) on the main looper. */
    public void setImageUriAsync(final Uri uri) {
        // Each call starts its own thread and none is cancelled, so an earlier, slower load can be
        // shown after a later one; the library cancels a pending load, and it also applies the
        // image's EXIF orientation, which this decode ignores.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                Exception error = null;
                try {
                    loaded = decode(uri);
                    if (loaded == null) {
                        error = new IllegalArgumentException("Cannot decode " + uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = loaded;
                final Exception resultError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmap = result;
                            resetCropWindow();
                        }
                        if (onSetImageUriCompleteListener != null) {
                            onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, resultError);
                        }
                    }
                });
            }
        }).start();
    }

    private InputStream open(Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContext().getContentResolver().openInputStream(uri);
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = open(uri);
        Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return decoded;
    }

    /** Rotates the image clockwise by the given degrees and refits the crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetCropWindow();
    }

    /** Crops in the background; the listener receives the Bitmap (transparent outside an oval) on the main looper. */
    public void getCroppedImageAsync() {
        // Crops this in-memory bitmap, which decode may have downsampled, so a large photo yields
        // at most about MAX_SIZE pixels on its longer side, whereas the library reads the Uri
        // again to crop at the original resolution.
        final Bitmap source = bitmap;
        final Rect area = new Rect();
        crop.round(area);
        final CropShape shape = cropShape;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                Exception error = null;
                try {
                    if (source == null) {
                        throw new IllegalStateException("No image set");
                    }
                    area.intersect(0, 0, source.getWidth(), source.getHeight());
                    result = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                    // The library returns a rectangular crop even for OVAL and leaves masking to
                    // the caller; here the pixels outside the oval become transparent.
                    if (shape == CropShape.OVAL) {
                        Bitmap oval = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(oval);
                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                        canvas.drawOval(new RectF(0, 0, area.width(), area.height()), p);
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(result, 0, 0, p);
                        result = oval;
                    }
                } catch (Exception e) {
                    error = e;
                }
                final CropResult cropResult = new CropResult(result, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onCropImageCompleteListener != null) {
                            onCropImageCompleteListener.onCropImageComplete(CropImageView.this, cropResult);
                        }
                    }
                });
            }
        }).start();
    }

    /** The largest window of the ratio (or the whole image when free), centred in the image. */
    private void resetCropWindow() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (fixAspectRatio) {
                float ratio = aspectX / (float) aspectY;
                if (w / h > ratio) {
                    w = h * ratio;
                } else {
                    h = w / ratio;
                }
            }
            crop.set((bitmap.getWidth() - w) / 2f, (bitmap.getHeight() - h) / 2f,
                    (bitmap.getWidth() + w) / 2f, (bitmap.getHeight() + h) / 2f);
        }
        invalidate();
    }

    private float scale() {
        return imageRect.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float s = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * s) / 2f, top = (getHeight() - bitmap.getHeight() * s) / 2f;
        imageRect.set(left, top, left + bitmap.getWidth() * s, top + bitmap.getHeight() * s);
        canvas.drawBitmap(bitmap, null, imageRect, paint);
        RectF window = new RectF(left + crop.left * s, top + crop.top * s, left + crop.right * s, top + crop.bottom * s);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(imageRect, Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            shade.addOval(window, Path.Direction.CW);
        } else {
            shade.addRect(window, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(shade, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(window, paint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(window, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - imageRect.left) / s, y = (event.getY() - imageRect.top) / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 24 * getResources().getDisplayMetrics().density / s;
                float[] corners = {crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - corners[2 * i]) < slop && Math.abs(y - corners[2 * i + 1]) < slop) {
                        dragCorner = i;
                    }
                }
                if (dragCorner < 0 && !crop.contains(x, y)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) {
                    float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else {
                    resizeTo(x, y);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves the dragged corner to (x, y) inside the image, the opposite corner fixed, keeping the ratio when fixed. */
    private void resizeTo(float x, float y) {
        float min = 32 / scale();
        float ax = dragCorner == 0 || dragCorner == 3 ? crop.right : crop.left;
        float ay = dragCorner < 2 ? crop.bottom : crop.top;
        float sx = dragCorner == 0 || dragCorner == 3 ? -1 : 1, sy = dragCorner < 2 ? -1 : 1;
        float w = Math.max(min, Math.min(sx * (x - ax), sx > 0 ? bitmap.getWidth() - ax : ax));
        float h = Math.max(min, Math.min(sy * (y - ay), sy > 0 ? bitmap.getHeight() - ay : ay));
        if (fixAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            float maxW = sx > 0 ? bitmap.getWidth() - ax : ax, maxH = sy > 0 ? bitmap.getHeight() - ay : ay;
            w = Math.min(Math.min(w, maxW), maxH * ratio);
            h = w / ratio;
        }
        crop.set(Math.min(ax, ax + sx * w), Math.min(ay, ay + sy * h), Math.max(ax, ax + sx * w), Math.max(ay, ay + sy * h));
    }
}
