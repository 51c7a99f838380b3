/*
 * Drives the crop and blur screens under Robolectric and checks the pictures they save and hand
 * back. They are opened either from the editor's tool buttons or directly by intent. The helpers
 * wait on rendered state. cropShown draws the crop view into a bitmap until its centre shows the
 * photo colour, and blurShown waits for the blur rectangle's four children. applyCrop taps Apply
 * and reads the result intent. Editor tests follow the same order: launch, wait, act, apply, hand
 * the result back, then wait for the editor's selected bitmap to change size. tearDown deletes the
 * two temp files the crop and blur steps write, so a later test does not read an earlier one's
 * output.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import base.libs.andengine.ConfigScreen;

import dg.admob.AdMobAd;

import com.selravik.picture.grid.art.frame.ui.activity.BlurActivity;
import com.selravik.picture.grid.art.frame.ui.activity.CropActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.selravik.picture.grid.art.frame.TextAndFilterTest.jpeg;
import static com.selravik.picture.grid.art.frame.TextAndFilterTest.near;
import static com.selravik.picture.grid.art.frame.TextAndFilterTest.openEditor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Crop and blur, from the editor's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class CropBlurTest {

    @After
    public void tearDown() {
        // File.delete returns false without throwing when the file is absent, so this teardown
        // works whichever step a test reached.
        new File(AppConst.PATH_FILE_SAVE_PHOTO + AppConst.PATH_FILE_SAVE_TEMP + "/.cropTmp.png").delete();
        new File(AppConst.TEMP_PHOTO + "tmpBlur.jpg").delete();
    }

    /**
     * The bitmap width of the editor's selected cell. Tests read it before and after a crop or
     * blur to see the returned picture replace the old one.
     */
    private static int photoWidth(PhotoEditorActivity editor) {
        return editor.managerRectanglePhoto.getRectanglePhotoSelected().getBitmap().getWidth();
    }

    /** Waits until the crop view draws the photo (its centre in the photo's colour) and the ratio list is there. */
    private static CropActivity cropShown(final CropActivity crop, final int color) throws Exception {
        // Polls for up to 5 s. Drawing the view into a bitmap checks what is actually shown, not
        // just that a bitmap was set. The ratio list must also be filled because tapRatio indexes
        // into it.
        assertTrue(AppHost.waitFor(() -> {
            CropImageView view = AppHost.findView(crop, CropImageView.class);
            if (view == null || view.getWidth() == 0) {
                return false;
            }
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            // A zero width means the view is not laid out yet, so the pixel sampled at its centre
            // would mean nothing.
            return near(shot.getPixel(view.getWidth() / 2, view.getHeight() / 2), color)
                    && ((ViewGroup) crop.findViewById(R.id.listRatio)).getChildCount() > 0;
        }, 5000));
        return crop;
    }

    private static CropActivity openCrop(String name) throws Exception {
        // Write access is granted before launch. The URI extra points at a freshly made green
        // photo, which cropShown then expects at the centre.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(new File(AppHost.makePhoto(name, Color.GREEN))));
        return cropShown(AppHost.launch(CropActivity.class, intent), Color.GREEN);
    }

    private static void tapRatio(CropActivity crop, int index) throws Exception {
        ((ViewGroup) ((ViewGroup) crop.findViewById(R.id.listRatio)).getChildAt(0)).getChildAt(index).performClick();
        // A condition that is never true just runs the looper for 100 ms so the click's effects
        // settle; the false result is ignored.
        AppHost.waitFor(() -> false, 100);
    }

    /** Taps Apply; checks the result (OK, the .cropTmp.png path) and returns the saved picture. */
    private static Bitmap applyCrop(final CropActivity crop) throws Exception {
        crop.findViewById(R.id.cropApply).performClick();
        assertTrue(AppHost.waitFor(crop::isFinishing, 5000));
        // The result code and intent are read only after the activity is finishing, when both have
        // been set.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        // Ties the returned path to the .cropTmp.png file that tearDown removes.
        assertTrue(path.endsWith("/.cropTmp.png"));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void cropJob() throws Exception {
        final PhotoEditorActivity editor = openEditor("t4_crop.jpg", Color.RED);
        // The red photo starts 400 wide. The first ratio turns it into a 300 by 300 square, as
        // tall as the photo.
        assertEquals(400, photoWidth(editor));
        editor.findViewById(R.id.btnToolCrop).performClick();
        // The crop screen is started for a result with request code 111.
        assertEquals(111, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        CropActivity crop = cropShown((CropActivity) AppHost.follow(editor), Color.RED);
        tapRatio(crop, 0);
        Bitmap saved = applyCrop(crop);
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());
        AppHost.deliverResult(editor, crop);
        // Once the result is back with the editor, the selected bitmap's width must fall from 400
        // to 300 within 5 s.
        assertTrue(AppHost.waitFor(() -> photoWidth(editor) == 300, 5000));
    }

    /** Oval: a square with the corners cut away (transparent, in a PNG); rectangle after a ratio, then Free and Rotate:
     *  the whole photo turned. */
    @Test
    public void cropOvalFreeRotate() throws Exception {
        CropActivity crop = openCrop("t4_crop2.jpg");
        crop.findViewById(R.id.cropOval).performClick();
        // Switching to oval redraws the view, so the helper waits again for green at the centre.
        cropShown(crop, Color.GREEN);
        Bitmap oval = applyCrop(crop);
        assertEquals(300, oval.getWidth());
        assertEquals(300, oval.getHeight());
        // Pixel (2, 2) lies outside the circle inscribed in the 300 by 300 square, so alpha 0
        // shows the corners were cut away.
        assertEquals(0, Color.alpha(oval.getPixel(2, 2)));

        // The first crop screen has finished, so a new photo and a new screen are used for the
        // second half.
        crop = openCrop("t4_crop3.jpg");
        tapRatio(crop, 11);
        crop.findViewById(R.id.btnCustomCrop).performClick();
        // Ratio 11, then btnCustomCrop, then Rotate tapped at its local point (5, 5). The 400 by
        // 300 photo comes back 300 by 400, the whole picture turned rather than cropped.
        AppHost.tap(crop.findViewById(R.id.cropRotate), 5, 5);
        Bitmap turned = applyCrop(crop);
        assertEquals(300, turned.getWidth());
        assertEquals(400, turned.getHeight());
    }

    private static RectangularShape rectangleBlur(BlurActivity blur) {
        // The blur rectangle is the first child of the main scene.
        return (RectangularShape) blur.getMainScene().getChildByIndex(0);
    }

    /** The blurred background: first child of the blur rectangle (then the two border rectangles, then the photo). */
    private static Bitmap background(BlurActivity blur) {
        return ((Sprite) rectangleBlur(blur).getChildByIndex(0)).getTextureRegion().getBitmap();
    }

    private static BlurActivity blurShown(final BlurActivity blur) throws Exception {
        // Up to 10 s. The scene must exist and hold the blur rectangle, and that rectangle must
        // hold all four children the background helper relies on.
        assertTrue(AppHost.waitFor(() -> blur.getMainScene() != null && blur.getMainScene().getChildCount() > 0
                && rectangleBlur(blur).getChildCount() == 4, 10000));
        return blur;
    }

    private static void clickBlur(BlurActivity blur, int id) throws Exception {
        AppHost.waitFor(() -> false, 350); // the panel drops clicks less than 300 ms apart
        blur.findViewById(id).performClick();
        // Lets the click's work run before the caller checks.
        AppHost.waitFor(() -> false, 100);
    }

    @Test
    public void blurJob() throws Exception {
        AdMobAd.getInstance().setIsShow(true); // as the splash leaves it: the banner shows
        final PhotoEditorActivity editor = openEditor("t4_blur.jpg", Color.YELLOW);
        // without the write permission, blur asks for it (103) and goes on once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btnToolBlur).performClick();
        // With the permission denied, the click stops at a permission request with code 103 and
        // does not start the blur screen.
        assertEquals(103, shadowOf(editor).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED. The shadow already reports the
        // permission as granted, so the editor carries on to blur.
        editor.onRequestPermissionsResult(103, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(AppHost.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null, 5000));
        // The blur screen is started with the same code 103. Its path extra names tmpBlur.jpg,
        // which tearDown deletes.
        assertEquals(103, shadowOf(editor).peekNextStartedActivityForResult().requestCode);
        String captured = shadowOf(editor).peekNextStartedActivityForResult().intent.getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
        assertTrue(captured.endsWith("/tmpBlur.jpg"));
        // A yellow pixel shows the temp file holds the editor's photo.
        assertTrue(near(BitmapFactory.decodeFile(captured).getPixel(5, 5), Color.YELLOW));

        BlurActivity blur = blurShown((BlurActivity) AppHost.follow(editor));
        // the area is the screen less the tool panel and the 50dp banner, and Apply saves just that area
        int panel = blur.findViewById(R.id.layoutBlur).getHeight();
        assertTrue(panel > 0);
        // Worked example: a 1920 px screen, a 300 px panel and density 3 give 1920 - 300 - 150 =
        // 1470 px.
        int area = ConfigScreen.SCREENHEIGHT - panel - (int) (50 * blur.getResources().getDisplayMetrics().density);
        assertEquals(area, rectangleBlur(blur).getHeight(), 0.5f);
        clickBlur(blur, R.id.blurApply);
        assertTrue(AppHost.waitFor(blur::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
        String saved = shadowOf(blur).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_BLUR");
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size and MIME type without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(area, options.outHeight);
        AppHost.deliverResult(editor, blur);
        // The editor's new bitmap width must match the saved file's width.
        assertTrue(AppHost.waitFor(() -> photoWidth(editor) == options.outWidth, 5000));
        // The delete asserts true, which proves the file was written at that path.
        assertTrue(new File(saved).delete());
    }

    /** On a red | blue photo each level blurs more than the one before; Cancel closes without a result. */
    @Test
    public void blurLevelsAndCancel() throws Exception {
        Bitmap split = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        split.eraseColor(Color.RED);
        Canvas canvas = new Canvas(split);
        // clipRect limits drawColor to x 200 to 399, so the left half stays red and the right half
        // turns blue.
        canvas.clipRect(200, 0, 400, 300);
        canvas.drawColor(Color.BLUE);
        final BlurActivity blur = blurShown(AppHost.launch(BlurActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BlurActivity.class).putExtra("BUNDLE_KEY_PATH_FILE_BLUR", jpeg(split, "t4_split.jpg"))));

        // 256 is above any channel value, so the first level's red always counts as lower.
        int lastRed = 256;
        for (int id : new int[]{R.id.blurLevel1, R.id.blurLevel2, R.id.blurLevel3, R.id.blurLevel4, R.id.blurLevel5}) {
            final Bitmap before = background(blur);
            clickBlur(blur, id);
            // Each level installs a new background bitmap, so comparing identity waits for the
            // swap.
            assertTrue(AppHost.waitFor(() -> background(blur) != before, 5000));
            Bitmap level = background(blur);
            // Sampled 8 px left of the red and blue seam, at the horizontal centre. A stronger
            // blur mixes in more blue, so red must fall strictly at each level.
            int red = Color.red(level.getPixel(level.getWidth() / 2 - 8, level.getHeight() / 2));
            assertTrue(red < lastRed);
            lastRed = red;
        }

        clickBlur(blur, R.id.blurCancel);
        assertTrue(blur.isFinishing());
        // Cancel finishes the screen without RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(blur).getResultCode());
    }
}
