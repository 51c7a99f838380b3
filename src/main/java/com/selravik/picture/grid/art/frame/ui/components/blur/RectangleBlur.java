/*
 * Shows a photo over a blurred copy of itself inside an AndEngine rectangle. reLoad decodes the
 * photo and makes a centred sharp sprite; setBlur shrinks the photo, blurs it on the CPU and
 * rebuilds the children as a cover-scaled background, two border rectangles and the photo. Both
 * public loaders can run their work inline or in UtilLib's background task behind a loading
 * indicator. The border type, the width for each type and the colour survive reloads, and
 * updateBorder reapplies them after any change of photo, type, width or colour.
 */
package com.selravik.picture.grid.art.frame.ui.components.blur;

import android.graphics.Bitmap;
import android.net.Uri;

import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;
import com.selravik.picture.grid.art.frame.ui.components.RectangleBaseClipping;
import com.selravik.picture.grid.art.frame.ui.components.RectanglePhoto;

import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Blurred background: a blurred copy of the photo covers the rectangle and the sharp photo sits
 * centred on top, inside an optional border. Borders: 1 a plain band, 2 a band with a dark inner
 * line, 3 a shadow to the lower right, 4 a half transparent band; the seek bar sets the width of
 * the selected one.
 */
public class RectangleBlur extends Rectangle {
    /**
     * The ordinal sets the radius on the shrunken copy: LEVEL_1 gives 3 and LEVEL_5 gives 15.
     */
    public enum BLUR_LEVEL {LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5}

    /**
     * Longest side of the copy that is blurred; the blur radius grows by RADIUS_STEP per level.
     */
    private static final int SIZE_BLUR = 200;
    private static final int RADIUS_STEP = 3;
    /**
     * The sharp photo takes this part of the rectangle.
     */
    private static final float PERCENT_PHOTO = 0.85f;

    private BlurActivity blurActivity;
    private VertexBufferObjectManager mVertexBufferObjectManager;
    private Bitmap bitmap;
    private Sprite photo;
    private Sprite background;
    private Rectangle borderOuter, borderInner;
    /**
     * Photo and background atlases are kept apart so each can be unloaded before its own
     * replacement is built.
     */
    private ArrayList<BitmapTextureAtlas> atlasPhoto = new ArrayList<BitmapTextureAtlas>();
    private ArrayList<BitmapTextureAtlas> atlasBackground = new ArrayList<BitmapTextureAtlas>();
    /**
     * borderType is used directly as an index into borderProgress, so every value stored here must
     * lie in 0..4; the first slot starts at width 0 and the others at 30.
     */
    private int borderType = ManagerToolsBlur.NONE;
    private int[] borderProgress = {0, 30, 30, 30, 30};
    /**
     * Only the red, green and blue of this colour are used; updateBorder chooses the alpha by
     * border type.
     */
    private int borderColor = 0xFFFFFFFF;
    private ColorPickerDialog mColorPickerDialog;

    public RectangleBlur(BlurActivity blurActivity, float pX, float pY, float pWidth, float pHeight,
                         VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.blurActivity = blurActivity;
        mVertexBufferObjectManager = pVertexBufferObjectManager;
        setColor(0f, 0f, 0f);
        // Both border rectangles are created once at zero size, then only resized, recoloured and
        // reattached.
        borderOuter = new Rectangle(0, 0, 0, 0, pVertexBufferObjectManager);
        borderInner = new Rectangle(0, 0, 0, 0, pVertexBufferObjectManager);
    }

    /**
     * Loads the photo and shows it with the level 1 blur.
     */
    public void reLoad(final Uri uri, boolean isShowLoading) {
        run(isShowLoading, new Runnable() {
            @Override
            public void run() {
                // A failed decode sets the field to null, so later addPhotoBlur calls do nothing
                // while the previous sprites stay on screen.
                bitmap = RectanglePhoto.decode(blurActivity, uri, RectanglePhoto.MAX_SIZE_PHOTO);
                if (bitmap != null) {
                    // The old photo's textures are released before the new region is created, so
                    // atlasPhoto holds only the current photo's atlases.
                    RectangleBaseClipping.unloadAll(atlasPhoto);
                    if (photo != null) {
                        blurActivity.removeEntity(photo);
                    }
                    // Fit scale: a 720x720 rectangle and a 1000x500 bitmap give min(0.72, 1.44) *
                    // 0.85 = 0.612, a 612x306 sprite placed at (54, 207).
                    float scale = Math.min(getWidth() / bitmap.getWidth(), getHeight() / bitmap.getHeight())
                            * PERCENT_PHOTO;
                    float pW = bitmap.getWidth() * scale, pH = bitmap.getHeight() * scale;
                    photo = new Sprite((getWidth() - pW) / 2, (getHeight() - pH) / 2, pW, pH,
                            RectangleBaseClipping.createRegion(blurActivity, bitmap, atlasPhoto),
                            mVertexBufferObjectManager);
                    // A new photo always starts at level 1; setBlur is also what attaches the new
                    // photo sprite.
                    setBlur(BLUR_LEVEL.LEVEL_1);
                }
            }
        });
    }

    public void addPhotoBlur(final BLUR_LEVEL level, boolean isShowLoading) {
        run(isShowLoading, new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    setBlur(level);
                }
            }
        });
    }

    /**
     * With loading on, the work runs through doBackGround and the indicator is hidden in
     * onCompleted; otherwise it runs on the caller's thread. The isCancelled flag does not stop
     * the work.
     */
    private void run(boolean isShowLoading, final Runnable work) {
        if (isShowLoading) {
            UtilLib.getInstance().showLoading(blurActivity);
            UtilLib.getInstance().doBackGround(new IDoBackGround() {
                @Override
                public void onDoBackGround(boolean isCancelled) {
                    work.run();
                }

                @Override
                public void onCompleted() {
                    UtilLib.getInstance().hideLoading();
                }
            });
        } else {
            work.run();
        }
    }

    /**
     * Rebuilds the children in drawing order: blurred background, border, photo.
     */
    private void setBlur(BLUR_LEVEL level) {
        Bitmap blur = blur(bitmap, (level.ordinal() + 1) * RADIUS_STEP);
        RectangleBaseClipping.unloadAll(atlasBackground);
        // Removing every child and reattaching in this order sets the drawing order, because later
        // children are drawn on top.
        detachChildren();
        // Cover scale, so the blurred copy fills the whole rectangle: 720x720 with a 200x100 copy
        // gives max(3.6, 7.2) = 7.2, a 1440x720 sprite at x = -360, so its sides are cut off.
        float scale = Math.max(getWidth() / blur.getWidth(), getHeight() / blur.getHeight());
        float pW = blur.getWidth() * scale, pH = blur.getHeight() * scale;
        background = new Sprite((getWidth() - pW) / 2, (getHeight() - pH) / 2, pW, pH,
                RectangleBaseClipping.createRegion(blurActivity, blur, atlasBackground),
                mVertexBufferObjectManager);
        attachChild(background);
        attachChild(borderOuter);
        attachChild(borderInner);
        attachChild(photo);
        // Border geometry depends on the photo sprite, so it is recomputed after every rebuild.
        updateBorder();
    }

    /**
     * Box blur run three times each way (close to a gaussian) on a copy at most SIZE_BLUR wide.
     */
    private static Bitmap blur(Bitmap source, int radius) {
        // Scaled so the longer side is 200: 1000x500 gives 0.2, so 200x100, and a smaller source
        // is scaled up. Math.max keeps each side at least 1 pixel for very thin images.
        float scale = (float) SIZE_BLUR / Math.max(source.getWidth(), source.getHeight());
        int w = Math.max(1, (int) (source.getWidth() * scale)), h = Math.max(1, (int) (source.getHeight() * scale));
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows and then columns are blurred in turn, in place on the same array, three times.
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, w, h, radius, true);
            boxBlur(pixels, w, h, radius, false);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each pixel of every row (or column) becomes the mean of the 2 * radius + 1 pixels around it,
     * edges repeated.
     */
    private static void boxBlur(int[] pixels, int w, int h, int radius, boolean isRow) {
        // For rows the step is 1 and a line is w long; for columns the step is w, so the same
        // index arithmetic walks down one column. Radius 3 gives a window of 7.
        int length = isRow ? w : h, lines = isRow ? h : w, step = isRow ? 1 : w, size = 2 * radius + 1;
        // The line is copied out first because the array is overwritten as the window moves, and
        // the running sums must use the unblurred values.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = isRow ? l * w : l;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            int[] sum = new int[4];
            // The window for i = 0 is primed with clamped indices, so the edge pixel is counted
            // radius + 1 times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, line[Math.max(0, Math.min(length - 1, i))], 1);
            }
            for (int i = 0; i < length; i++) {
                // Each channel mean stays within 0..255, so the shifted parts never overlap;
                // integer division truncates.
                pixels[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16
                        | (sum[2] / size) << 8 | sum[3] / size;
                // The window slides by removing the pixel at i - radius and adding the one at i +
                // radius + 1, both clamped to the line, which matches the clamping used when it
                // was primed.
                add(sum, line[Math.max(0, i - radius)], -1);
                add(sum, line[Math.min(length - 1, i + radius + 1)], 1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // The unsigned shift keeps alpha positive; a signed shift would make any alpha of 128 or
        // more negative.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xFF);
        sum[2] += sign * (color >> 8 & 0xFF);
        sum[3] += sign * (color & 0xFF);
    }

    /**
     * NONE removes the border, BORDER_1..4 select one (the seek bar takes its width), COLOR picks
     * the border colour.
     */
    public void OnBorderClick(int borderType) {
        // COLOR leaves the border type unchanged and only opens the picker. The dialog is built
        // once through handlerDoWork and then reused, and every colour change redraws the border
        // at once.
        if (borderType == ManagerToolsBlur.COLOR) {
            UtilLib.getInstance().handlerDoWork(new IHandler() {
                @Override
                public void doWork() {
                    if (mColorPickerDialog == null) {
                        mColorPickerDialog = new ColorPickerDialog(blurActivity, borderColor);
                        mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                borderColor = color;
                                updateBorder();
                            }
                        });
                    }
                    mColorPickerDialog.show();
                }
            });
            return;
        }
        this.borderType = borderType;
        // The seek bar jumps to the stored width of the chosen type, so each border keeps its own
        // width; NONE leaves the bar as it is.
        if (borderType != ManagerToolsBlur.NONE) {
            blurActivity.getManagerToolsBlur().updateProgress(borderProgress[borderType]);
        }
        updateBorder();
    }

    public void resizeBorder(int progress) {
        borderProgress[borderType] = progress;
        updateBorder();
    }

    private void updateBorder() {
        // Before the first photo there is nothing to frame; a colour or width set now takes effect
        // at the next setBlur.
        if (photo == null) {
            return;
        }
        // progress 100 gives a tenth of the photo's shorter side
        float width = borderProgress[borderType] / 100f * Math.min(photo.getWidth(), photo.getHeight()) * 0.1f;
        float r = android.graphics.Color.red(borderColor) / 255f, g = android.graphics.Color.green(borderColor) / 255f,
                b = android.graphics.Color.blue(borderColor) / 255f;
        // BORDER_3 keeps the photo's size and shifts the rectangle by the width to the lower
        // right, leaving a visible edge only there; the other types grow by the width on every
        // side without shifting.
        float offset = borderType == ManagerToolsBlur.BORDER_3 ? width : 0;
        float grow = borderType == ManagerToolsBlur.BORDER_3 ? 0 : width;
        borderOuter.setVisible(borderType != ManagerToolsBlur.NONE);
        borderOuter.setPosition(photo.getX() - grow + offset, photo.getY() - grow + offset);
        borderOuter.setSize(photo.getWidth() + 2 * grow, photo.getHeight() + 2 * grow);
        if (borderType == ManagerToolsBlur.BORDER_3) {
            // The shadow is always black at 60 percent, whatever colour was picked.
            borderOuter.setColor(0f, 0f, 0f, 0.6f);
        } else {
            borderOuter.setColor(r, g, b, borderType == ManagerToolsBlur.BORDER_4 ? 0.5f : 1f);
        }
        // For BORDER_2 the black rectangle reaches a third of the band beyond the photo and is
        // drawn over the outer band and under the photo: a 9 pixel band shows 3 dark pixels next
        // to the photo and 6 coloured pixels outside.
        borderInner.setVisible(borderType == ManagerToolsBlur.BORDER_2);
        borderInner.setPosition(photo.getX() - grow / 3, photo.getY() - grow / 3);
        borderInner.setSize(photo.getWidth() + 2 * grow / 3, photo.getHeight() + 2 * grow / 3);
        borderInner.setColor(0f, 0f, 0f);
    }
}
