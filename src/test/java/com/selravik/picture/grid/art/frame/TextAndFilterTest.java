/*
 * Robolectric tests of the photo editor's text tool and filter strip. Every test opens the editor
 * through openEditor, which launches it with a photo path and the single-photo type as extras,
 * then polls with AppHost.waitFor until the selected rectangle holds a photo. Later steps click
 * views and poll again. Text checks read pixels from the sprite that Apply adds to
 * rectangleTextAndSticker. Filter checks compare the centre pixel of the shown filter with
 * filterN.jpg under the server.data folder and compare its alpha with the seek bar. setUp starts
 * the server before each test; the failure test stops it and restarts it in finally.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.interfaces.OnLoadImageFromURL;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text and filter, from the editor's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class TextAndFilterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** The editor in single-photo mode, started with the menu's extras, once its photo shows. */
    static PhotoEditorActivity openEditor(String name, int color) throws Exception {
        // Granted before launch, so the editor starts with storage write access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", AppHost.makePhoto(name, color))
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        final PhotoEditorActivity editor = AppHost.launch(PhotoEditorActivity.class, intent);
        // Launch only counts as done once the selected rectangle has a photo; assertTrue fails the
        // test if waitFor returns false within its 10000 limit.
        assertTrue(AppHost.waitFor(() -> editor.managerRectanglePhoto != null
                && editor.managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null, 10000));
        return editor;
    }

    /** Writes the bitmap as a JPEG in the app's cache folder and returns its path. */
    static String jpeg(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 95, so pixels read back can differ slightly from the
            // bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Compares red, green and blue separately, each within 29, and ignores alpha. For example,
     * #2196F3 (33,150,243) against (40,150,240) differs by 7,0,3 and matches; against white, red
     * differs by 222 and fails.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 30 && Math.abs(Color.green(a) - Color.green(b)) < 30
                && Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /**
     * Scans every texture pixel and returns on the first hit. Only fully opaque pixels count, so
     * edge pixels blended with transparency never match; an empty bitmap gives false.
     */
    private static boolean hasColor(Sprite sprite, int color) {
        Bitmap bitmap = sprite.getTextureRegion().getBitmap();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) == 255 && near(bitmap.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Dialog openText(PhotoEditorActivity editor) throws Exception {
        click(editor, R.id.btnToolText);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static int items(PhotoEditorActivity editor) {
        return editor.rectangleTextAndSticker.getChildCount();
    }

    /**
     * Counts the sticker layer's children before Apply and requires exactly one more after it,
     * with the dialog closed. It returns the child at the old count, which assumes the new item is
     * appended last.
     */
    private static Sprite apply(Dialog dialog, PhotoEditorActivity editor, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.edtInput)).setText(text);
        // A condition that is never true makes waitFor a plain 200 pause, letting the typed text
        // settle before Apply.
        AppHost.waitFor(() -> false, 200);
        int before = items(editor);
        dialog.findViewById(R.id.inputTextApply).performClick();
        assertEquals(before + 1, items(editor));
        assertFalse(dialog.isShowing());
        return (Sprite) editor.rectangleTextAndSticker.getChildByIndex(before);
    }

    @Test
    public void textJob() throws Exception {
        PhotoEditorActivity editor = openEditor("t4_text.jpg", Color.BLUE);
        Dialog dialog = openText(editor);
        // the typed text stands out from its box: a corner of the box, as the dialog shows it, against the text colour
        EditText input = dialog.findViewById(R.id.edtInput);
        View root = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        int[] at = new int[2];
        input.getLocationInWindow(at);
        // The dialog is drawn into an offscreen bitmap. The pixel 4,4 inside the input's top-left
        // corner, in window coordinates, is taken as the box colour.
        int box = shot.getPixel(at[0] + 4, at[1] + 4);
        // 4.5 is the WCAG AA minimum for normal-size text.
        assertTrue(contrast(box, input.getCurrentTextColor()) >= 4.5);
        // On the blue photo, text left at its default colour renders with white pixels.
        assertTrue(hasColor(apply(dialog, editor, "Hello"), Color.WHITE));
    }

    /** The WCAG contrast ratio of two opaque colours. */
    private static double contrast(int a, int b) {
        // Color.luminance gives relative luminance from 0 to 1, so the ratio runs from 1 to 21;
        // white on black gives 1.05 / 0.05 = 21.
        double la = Color.luminance(a), lb = Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** Empty text: toast, nothing added; font and grid colour reach the text; the item moves with a finger. */
    @Test
    public void textRules() throws Exception {
        PhotoEditorActivity editor = openEditor("t4_text2.jpg", Color.DKGRAY);
        Dialog dialog = openText(editor);
        // Apply with an empty input must show the toast, add no item and leave the dialog open.
        dialog.findViewById(R.id.inputTextApply).performClick();
        assertEquals(editor.getString(R.string.message_not_input_text), ShadowToast.getTextOfLatestToast());
        assertEquals(0, items(editor));
        assertTrue(dialog.isShowing());

        EditText input = dialog.findViewById(R.id.edtInput);
        Typeface typeface = input.getTypeface();
        dialog.findViewById(R.id.btnTabFont).performClick();
        AppHost.waitFor(() -> false, 200);
        ((ViewGroup) dialog.findViewById(R.id.gridViewFont)).getChildAt(0).performClick();
        // Picking the first font cell must replace the input's starting typeface.
        assertNotEquals(typeface, input.getTypeface());
        dialog.findViewById(R.id.btnTabColor).performClick();
        AppHost.waitFor(() -> false, 200);
        ((ViewGroup) dialog.findViewById(R.id.gridViewColor)).getChildAt(20).performClick();
        int blue = Color.parseColor("#2196F3");
        Sprite item = apply(dialog, editor, "Hi");
        assertTrue(hasColor(item, blue));
        // No white pixel left shows the chosen colour replaced the default one rather than being
        // added to it.
        assertFalse(hasColor(item, Color.WHITE));

        float x = item.getX(), y = item.getY();
        // The drag starts at the item's centre, converted to scene coordinates.
        float[] at = item.convertLocalToSceneCoordinates(item.getWidth() / 2, item.getHeight() / 2);
        RenderSurfaceView view = AppHost.findView(editor, RenderSurfaceView.class);
        // Scale factors from the screen-sized camera to the surface's pixels. For example, a
        // 540-pixel-wide view with SCREENWIDTH 1080 gives kx 0.5, so scene x 300 is sent as 150.
        float kx = view.getWidth() / (float) ConfigScreen.SCREENWIDTH, ky = view.getHeight() / (float) ConfigScreen.SCREENHEIGHT;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down lands on the centre; move and up both land 30 and 40 scene units away, so the
            // item should end shifted by exactly that much.
            int moved = action == MotionEvent.ACTION_DOWN ? 0 : 1;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * action, action, (at[0] + 30 * moved) * kx, (at[1] + 40 * moved) * ky, 0));
        }
        // A tolerance of 1 absorbs rounding through the scale factors.
        assertEquals(x + 30, item.getX(), 1f);
        assertEquals(y + 40, item.getY(), 1f);
    }

    private static void click(PhotoEditorActivity editor, int id) throws Exception {
        editor.findViewById(id).performClick();
        AppHost.waitFor(() -> false, 200);
    }

    private static PhotoEditorActivity openFilters(String name) throws Exception {
        PhotoEditorActivity editor = openEditor(name, Color.GRAY);
        showFilters(editor);
        return editor;
    }

    private static void showFilters(final PhotoEditorActivity editor) throws Exception {
        editor.findViewById(R.id.btnToolFilter).performClick();
        // Ready only when the filter panel is visible and the list has at least one child.
        assertTrue(AppHost.waitFor(() -> editor.findViewById(R.id.layoutListFilter).getVisibility() == View.VISIBLE
                && ((ViewGroup) editor.findViewById(R.id.listFilter)).getChildCount() > 0, 5000));
    }

    /**
     * Thumbnails sit inside the list's first child; number is 1-based, so filter 1 is index 0.
     */
    private static void tapFilter(PhotoEditorActivity editor, int number) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.listFilter)).getChildAt(0)).getChildAt(number - 1).performClick();
    }

    /** Taps thumbnail N and waits until the server's filterN.jpg shows and has faded in. */
    private static void pickFilter(final PhotoEditorActivity editor, final int number) throws Exception {
        tapFilter(editor, number);
        // alphaCurrent is a percentage, so 20 must show as sprite alpha 0.2; matching within 0.001
        // means the fade-in has finished. The colour check confirms the downloaded image, not an
        // older one, is shown.
        assertTrue(AppHost.waitFor(() -> editor.rectangleFilter.getPhotoCurrent() != null
                && near(shownFilter(editor), serverFilter(number))
                && Math.abs(alpha(editor) - editor.rectangleFilter.alphaCurrent / 100f) < 0.001f, 10000));
        AppHost.waitFor(() -> false, 100);
    }

    private static int serverFilter(int number) {
        // The server.data property overrides the folder. decodeFile gives null for a missing file,
        // so getPixel then throws and the test fails.
        return BitmapFactory.decodeFile(System.getProperty("server.data", "stubs/server/data")
                + "/APP_DG/APP/PhotoEditor/Filter/filter" + number + ".jpg").getPixel(150, 150);
    }

    private static int shownFilter(PhotoEditorActivity editor) {
        Bitmap bitmap = editor.rectangleFilter.getPhotoCurrent().getTextureRegion().getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static float alpha(PhotoEditorActivity editor) {
        return editor.rectangleFilter.getPhotoCurrent().getAlpha();
    }

    @Test
    public void filterJob() throws Exception {
        PhotoEditorActivity editor = openFilters("t4_filter.jpg");
        pickFilter(editor, 1);
        // A freshly picked filter starts at 20 percent, both on the sprite and in the label.
        assertEquals(0.2f, alpha(editor), 0.01f);
        assertEquals("20 %", ((TextView) editor.findViewById(R.id.txtAlphaFilter)).getText().toString());
    }

    /** Cancel with nothing applied removes (the thumbnail can be picked again); the seek bar sets alpha; Apply keeps;
     *  Cancel returns to the applied filter and alpha; Original removes. */
    @Test
    public void filterApplyCancelOriginal() throws Exception {
        final PhotoEditorActivity editor = openFilters("t4_filter2.jpg");
        pickFilter(editor, 1);
        // Cancel before any Apply leaves no filter. Picking thumbnail 1 again then checks it can
        // still be reselected.
        click(editor, R.id.filterCancel);
        assertNull(editor.rectangleFilter.getPhotoCurrent());
        showFilters(editor);
        pickFilter(editor, 1);
        SeekBar seekBar = editor.findViewById(R.id.seekBarAlphaFilter);
        // Setting progress 60 must change the alpha straight away, to 0.6.
        seekBar.setProgress(60);
        assertEquals(0.6f, alpha(editor), 0.001f);
        click(editor, R.id.filterApply);
        assertEquals(View.GONE, editor.findViewById(R.id.layoutListFilter).getVisibility());
        assertTrue(near(shownFilter(editor), serverFilter(1)));

        showFilters(editor);
        pickFilter(editor, 2);
        seekBar.setProgress(30);
        // After Apply, Cancel restores the applied filter 1 and its 0.6 alpha. This is polled
        // because the earlier image has to show again.
        click(editor, R.id.filterCancel);
        assertTrue(AppHost.waitFor(() -> near(shownFilter(editor), serverFilter(1)) && Math.abs(alpha(editor) - 0.6f) < 0.01f, 5000));
        showFilters(editor);
        seekBar.setProgress(90);
        // Cancel without a new pick must undo only the seek-bar change back to 0.6.
        click(editor, R.id.filterCancel);
        assertEquals(0.6f, alpha(editor), 0.01f);

        showFilters(editor);
        click(editor, R.id.filterOriginal);
        assertNull(editor.rectangleFilter.getPhotoCurrent());
        // Original drops the filter and hides the seek bar as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.layoutSeekBar).getVisibility());
    }

    /** Two filter downloads at once: neither cancels the other, and each arrives once. */
    @Test
    public void overlappingFilterDownloadsEachArriveOnce() throws Exception {
        PhotoEditorActivity editor = openFilters("t4_filter4.jpg");
        // Each slot counts completions for one load.
        int[] arrived = new int[2];
        for (int i = 0; i < 2; i++) {
            final int which = i;
            // Both loads, of filter2 and filter3, start back to back without waiting, so they
            // overlap.
            editor.rectangleFilter.load(AppConst.LINK_ROOT + AppConst.FOLDER_FILTER + "filter" + (i + 2) + ".jpg",
                    new OnLoadImageFromURL() {
                        @Override
                        public void onCompleted(Bitmap normalPhoto) {
                            arrived[which]++;
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
        assertTrue(AppHost.waitFor(() -> arrived[0] > 0 && arrived[1] > 0, 10000));
        // An extra pause after both arrive gives any duplicate callback time to show up before the
        // counts are checked.
        AppHost.waitFor(() -> false, 500);
        assertArrayEquals(new int[]{1, 1}, arrived);
    }

    @Test
    public void filterDownloadFailureShowsNetworkDialog() throws Exception {
        PhotoEditorActivity editor = openFilters("t4_filter3.jpg");
        // With the server stopped, tapping a filter makes its download fail.
        AppHost.stopServer();
        try {
            tapFilter(editor, 4);
            // ProgressDialog extends AlertDialog, so the loading spinner is skipped until the
            // error dialog appears.
            assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(editor.getString(R.string.message_not_connect_network), shadowOf(dialog).getMessage().toString());
            assertNull(editor.rectangleFilter.getPhotoCurrent());
        } finally {
            // Restarting in finally keeps the server up even when an assertion above fails.
            AppHost.startServer();
        }
    }
}
