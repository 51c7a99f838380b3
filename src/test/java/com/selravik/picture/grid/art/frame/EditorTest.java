/*
 * Exercises the photo editor in its three modes (single photo, collage and frame) by launching it
 * with built intents. The open helper waits until the cells, photos, frame and background lists
 * are ready. The tests then drive the editor with touch events dispatched to the render surface at
 * scene coordinates, converted from an entity's local point. Colours are checked by drawing that
 * surface into a bitmap, so the assertions see what is rendered. The picker and sticker screens
 * are answered through shadow results instead of being run. Two tests call DefinePhotoCollage
 * directly to check every style and id.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import base.libs.andengine.ConfigScreen;

import com.google.gson.Gson;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.components.DefinePhotoCollage;
import com.selravik.picture.grid.art.frame.ui.components.ItemFrame;
import com.selravik.picture.grid.art.frame.ui.components.ListFrame;
import com.selravik.picture.grid.art.frame.ui.components.RectangleFrame;
import com.selravik.picture.grid.art.frame.ui.components.RectanglePhoto;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor in its three modes, and the cell rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * A category template in which frames 1 to 2 map to result 1 and frames 3 to 4 to result 3; %d
     * fills positionClick.
     */
    private static final String FLOWER = "{\"nameEn\":\"Flower\",\"nameFolder\":\"Flower\",\"totalFrame\":4,"
            + "\"defineFrame\":[{\"start\":1,\"end\":2,\"result\":1},{\"start\":3,\"end\":4,\"result\":3}],"
            + "\"positionClick\":%d}";

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test in the class.
        AppHost.startServer();
    }

    @Test
    public void singlePhotoFillsTheRectangleAndToolsActOnIt() throws Exception {
        Intent intent = intent(TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", AppHost.makePhoto("t3_single.jpg", Color.RED));
        // A single photo gives exactly one cell.
        PhotoEditorActivity editor = open(intent, 1);
        RectanglePhoto cell = editor.managerRectanglePhoto.getRectanglePhotoSelected();
        Sprite photo = cell.getPhoto();
        // 400x300 fitted into the rectangle (as wide as the screen), centred
        assertEquals(editor.getRectangleMain().getWidth(), photo.getWidth(), 0.5f);
        assertEquals(photo.getWidth() * 3 / 4, photo.getHeight(), 0.5f);
        // The 400 by 300 photo is scaled to the rectangle's width, so its height is 3/4 of that,
        // and it is centred vertically. For example, a cell 800 high and a photo 540 high give y =
        // (800 - 540) / 2 = 130.
        assertEquals((cell.getHeight() - photo.getHeight()) / 2, photo.getY(), 0.5f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnToolCrop).getVisibility());
        // Single-photo mode shows Crop and hides Layout.
        assertEquals(View.GONE, editor.findViewById(R.id.btnToolLayout).getVisibility());

        tap(editor, cell);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutToolsBottom).getVisibility());
        // The scale grows while the zoom button is held.
        hold(editor.findViewById(R.id.btnZoomIn));
        float scale = photo.getScaleX();
        assertTrue(scale > 1f);
        AppHost.waitFor(() -> false, 200);
        // A delta of 0 requires the scale to stay exactly unchanged for 200 ms after release.
        assertEquals("zoom stops on release", scale, photo.getScaleX(), 0f);
        hold(editor.findViewById(R.id.btnRotateR));
        assertTrue(photo.getRotation() > 0f);
        editor.findViewById(R.id.btnFlipH).performClick();
        assertTrue(photo.isFlippedHorizontal());
        hold(editor.findViewById(R.id.btnRotate90));
        // Rotate90 swaps the bitmap's sides, so 400 by 300 becomes 300 by 400.
        assertEquals(300, cell.getBitmap().getWidth());
        assertEquals(400, cell.getBitmap().getHeight());
        // The static isSave flag is still false after these edits.
        assertFalse(PhotoEditorActivity.isSave);
        hold(editor.findViewById(R.id.btnZoomIn));
        // cell.getPhoto() is read again, not through photo, so the check follows whatever sprite
        // the cell holds after the turn.
        assertTrue("the tools act on the turned photo", cell.getPhoto().getScaleX() > 1f);
        // Change Photo starts the picker, which pick answers with a blue photo.
        editor.findViewById(R.id.btnChangePhoto).performClick();
        pick(editor, Color.BLUE);
        // Waits until the cell shows blue and the latest dialog has closed.
        assertTrue(AppHost.waitFor(() -> same(Color.BLUE, cell.getBitmap().getPixel(5, 5))
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        editor.findViewById(R.id.btnFlipV).performClick();
        assertTrue("the tools act on the new photo", cell.getPhoto().isFlippedVertical());
    }

    @Test
    public void collageLayoutColourAndSelection() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            paths.add(AppHost.makePhoto("t3_cell" + i + ".jpg", colors[i]));
        }
        Intent intent = intent(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE);
        intent.putExtra("BUNDLE_KEY_GRID_STYLE", 3);
        intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
        intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", paths);
        // Grid style 3 with three photos gives three cells, each in its own colour.
        PhotoEditorActivity editor = open(intent, 3);
        // 5% of screen height plus the top bar; for example, 1920 and 150 give 96 + 150 = 246.
        assertEquals("the square starts below the top bar", ConfigScreen.SCREENHEIGHT / 100f * 5f + topBar(editor),
                editor.getRectangleMain().getY(), 0.01f);
        List<RectanglePhoto> cells = cells(editor);
        for (int i = 0; i < 3; i++) {
            assertTrue(same(colors[i], cells.get(i).getBitmap().getPixel(5, 5)));
            // In the starting layout each cell lies below the one before; cell 0 has nothing to
            // compare with.
            assertTrue("layout 16: rows", i == 0 || cells.get(i).getY() > cells.get(i - 1).getY());
        }

        editor.findViewById(R.id.btnToolLayout).performClick();
        ViewGroup strip = editor.findViewById(R.id.listLayout);
        // The layout strip holds one inner group of 12 layouts, and child 1 is the second layout.
        assertTrue(AppHost.waitFor(() -> editor.findViewById(R.id.layoutListLayout).getVisibility() == View.VISIBLE
                && strip.getChildCount() == 1 && ((ViewGroup) strip.getChildAt(0)).getChildCount() == 12, 5000));
        ((ViewGroup) strip.getChildAt(0)).getChildAt(1).performClick();
        // After the switch the x values rise from cell to cell and cells 0 and 2 share a y.
        assertTrue("layout 17: columns", AppHost.waitFor(() -> cells.get(1).getX() > cells.get(0).getX()
                && cells.get(2).getX() > cells.get(1).getX() && cells.get(0).getY() == cells.get(2).getY(), 5000));

        editor.findViewById(R.id.btnToolColor).performClick();
        ViewGroup swatches = editor.findViewById(R.id.listColor);
        // The colour strip holds one inner group of 70 swatches; swatch 47 is the one tapped.
        assertTrue(AppHost.waitFor(() -> swatches.getChildCount() == 1
                && ((ViewGroup) swatches.getChildAt(0)).getChildCount() == 70, 5000));
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(47).performClick();
        // The frame and the cells both take the swatch's packed ARGB value.
        assertEquals(0xFF2196F3, frame(editor).getColor().getARGBPackedInt());
        assertEquals(0xFF2196F3, cells.get(0).getColor().getARGBPackedInt());
        Sprite overlay = frame(editor);
        // Sampled 2% in from the frame's left edge at mid-height, where the border is drawn.
        assertEquals("the border shows the swatch", 0xFF2196F3,
                pixel(editor, overlay, overlay.getWidth() * 0.02f, overlay.getHeight() / 2));

        RectanglePhoto third = cells.get(2);
        tap(editor, third);
        assertSame(third, editor.managerRectanglePhoto.getRectanglePhotoSelected());
        assertTrue("selected cell unmasked", same(Color.BLUE, pixel(editor, third)));
        // Cell 0 is red, so a red channel near 0x80 (within 6) instead of 0xFF shows the
        // unselected cell is dimmed.
        assertEquals("other cells masked", 0x80, Color.red(pixel(editor, cells.get(0))), 6);
    }

    @Test
    public void framePhotoCellsAndFramePanel() throws Exception {
        // positionClick 3 gives style 3 (see frameRangesPickTheGridStyle), which lays out two
        // cells here.
        PhotoEditorActivity editor = open(frameIntent(3), 2);
        // Unlike the collage, the frame has no 5% offset above it.
        assertEquals("the frame lies below the top bar", topBar(editor), editor.getRectangleMain().getY(), 0.01f);
        List<RectanglePhoto> cells = cells(editor);
        assertTrue("id 3: two columns", cells.get(1).getX() > cells.get(0).getX());
        assertEquals(ConfigScreen.SCREENWIDTH, frame(editor).getWidth(), 0.5f);
        // The frame spans the screen width, and the main rectangle takes the frame's height.
        assertEquals(frame(editor).getHeight(), editor.getRectangleMain().getHeight(), 0.5f);

        RectanglePhoto cell = cells.get(0);
        tap(editor, cell);
        pick(editor, Color.RED);
        // Frame-mode cells may start empty, so the test waits for the picked photo to arrive in
        // cell 0.
        assertTrue(AppHost.waitFor(() -> cell.getPhoto() != null, 5000));
        touch(editor, cell, MotionEvent.ACTION_DOWN);
        assertEquals(0.7f, frame(editor).getAlpha(), 0.01f);
        touch(editor, cell, MotionEvent.ACTION_UP);
        // Pressing a cell dims the frame to alpha 0.7, and release restores 1.
        assertEquals(1f, frame(editor).getAlpha(), 0.01f);

        editor.findViewById(R.id.btnToolSticker).performClick();
        ShadowActivity.IntentForResult stickers = shadowOf(editor).getNextStartedActivityForResult();
        // The sticker screen uses request code 109. Its result carries a green image path, which
        // becomes the first child of the text and sticker rectangle.
        assertEquals(109, stickers.requestCode);
        shadowOf(editor).receiveResult(stickers.intent, Activity.RESULT_OK,
                new Intent().putExtra("BUNDLE_KEY_STICKER_PATH", AppHost.makePhoto("t3_sticker.jpg", Color.GREEN)));
        Sprite sticker = (Sprite) editor.getRectangleTextAndSticker().getChildByIndex(0);

        editor.findViewById(R.id.btnToolFrame).performClick();
        RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
        assertTrue(AppHost.waitFor(() -> list.isShown() && list.getChildCount() > 0, 5000));
        // Four items, matching totalFrame in the category.
        assertEquals(4, list.getAdapter().getItemCount());
        Sprite old = frame(editor);
        list.getChildAt(0).findViewById(R.id.image_thumb_frame).performClick();
        assertTrue("frame 1: one cell", AppHost.waitFor(() -> frame(editor) != old && cells(editor).size() == 1, 5000));
        // Frame 1 gives one cell as wide as the main rectangle.
        assertEquals(editor.getRectangleMain().getWidth(), cells(editor).get(0).getWidth(), 0.5f);

        // back to frame 4: its new right cell lies beneath the sticker's right half, which a tap still selects
        list.getChildAt(3).findViewById(R.id.image_thumb_frame).performClick();
        assertTrue(AppHost.waitFor(() -> cells(editor).size() == 2, 5000));
        editor.getRectangleTextAndSticker().hideRectangBorderAndButtonDeleted();
        // The tap lands at 80% of the sticker's width, at mid-height.
        tap(editor, sticker, sticker.getWidth() * 0.8f, sticker.getHeight() / 2);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // No picker request is started, and the sticker gains children, so the tap reached the
        // sticker rather than the cell beneath it.
        assertTrue(sticker.getChildCount() > 0);
        RectanglePhoto right = cells(editor).get(1);
        // A point 5 px in from the right cell's top-right corner. The picker request this tap
        // records is answered by pick after the frame switch.
        tap(editor, right, right.getWidth() - 5, 5);
        // the selected right cell goes with frame 1: the photo picked for it comes to the cell that stays
        list.getChildAt(0).findViewById(R.id.image_thumb_frame).performClick();
        assertTrue(AppHost.waitFor(() -> cells(editor).size() == 1, 5000));
        pick(editor, Color.BLUE);
        assertTrue(AppHost.waitFor(() -> same(Color.BLUE, cells(editor).get(0).getBitmap().getPixel(5, 5)), 5000));
    }

    /** The category's inclusive ranges (1-2 -> 1, 3-4 -> 3) at each boundary, in the editor and its frame list. */
    @Test
    public void frameRangesPickTheGridStyle() throws Exception {
        int[] inEditor = new int[6];
        int[] inList = new int[6];
        for (int position = 0; position < 6; position++) {
            // Only create() runs, which is enough for both the editor's style and its frame list
            // adapter.
            PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, frameIntent(position))
                    .create().get();
            RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
            inEditor[position] = editor.getDefineStyle();
            inList[position] = ((ListFrame.ListFrameAdapter) list.getAdapter()).getDefineStyle(position);
            editor.finish();
            // Waits for settled so the list loading started in onCreate finishes before the next
            // editor is built.
            assertTrue(AppHost.waitFor(() -> settled(editor), 5000));
        }
        // Positions 0 and 5 fall in neither range and give 0, positions 1 and 2 give 1, and
        // positions 3 and 4 give 3.
        assertArrayEquals(new int[]{0, 1, 1, 3, 3, 0}, inEditor);
        assertArrayEquals(new int[]{0, 1, 1, 3, 3, 0}, inList);
    }

    /** Every id of grid style N gives N cells inside the picture; any other id one full cell. */
    @Test
    public void everyLayoutIdHasItsCellCount() {
        // A 600 by 500 rectangle with no frame is enough for the layout table.
        RectangleFrame main = new RectangleFrame(Robolectric.buildActivity(PhotoEditorActivity.class).get(), 0, 0, 600, 500, null);
        for (int style = 1; style <= 9; style++) {
            for (int index = 0; index < 12; index++) {
                List<ItemFrame> cells = DefinePhotoCollage.getDefine(main, style, index);
                assertEquals("style " + style + " #" + index, style, cells.size());
                for (ItemFrame a : cells) {
                    // Each cell needs positive size and must lie inside 600 by 500; the 0.01 slack
                    // absorbs float rounding.
                    assertTrue("style " + style + " #" + index, a.getpXStart() >= 0 && a.getpYStart() >= 0 && a.getpWidth() > 0
                            && a.getpHeight() > 0 && a.getpXStart() + a.getpWidth() <= 600.01f && a.getpYStart() + a.getpHeight() <= 500.01f);
                }
            }
        }
        for (int id : new int[]{0, 1, 5, 125}) {
            List<ItemFrame> cells = DefinePhotoCollage.getDefine(main, id);
            assertEquals(1, cells.size());
            // Each id here gives one cell covering the full 600 x 500 = 300000 area, compared
            // exactly.
            assertEquals(600f * 500f, cells.get(0).getpWidth() * cells.get(0).getpHeight(), 0f);
        }
    }

    private static Intent intent(TYPE_PHOTO_EDITOR type) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", type);
        intent.putExtra("IS_SORT_TAB", false);
        return intent;
    }

    private static Intent frameIntent(int positionClick) {
        Intent intent = intent(TYPE_PHOTO_EDITOR.PHOTO_FRAME);
        // The frame PNG is resolved from the stubs folder relative to the working directory.
        intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", new File("stubs/server/data/APP_DG/APP/PhotoEditor/Frames/Flower/frame3.png").getAbsolutePath());
        intent.putExtra("BUNDLE_KEY_PHOTO_FRAME_TYPE", 3);
        // Gson builds the category from the template, with positionClick filled in.
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", new Gson().fromJson(String.format(FLOWER, positionClick), PhotoFrames.class));
        return intent;
    }

    /** Starts the editor and waits for its cells, their photos and the frame (as the mode has them). */
    private static PhotoEditorActivity open(Intent intent, int cellCount) throws Exception {
        PhotoEditorActivity editor = AppHost.launch(PhotoEditorActivity.class, intent);
        // The mode is read back to decide what the wait must cover.
        TYPE_PHOTO_EDITOR type = (TYPE_PHOTO_EDITOR) intent.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
        assertTrue(AppHost.waitFor(() -> {
            if (editor.getRectangleMain() == null || editor.rectangleFilter == null || cells(editor).size() != cellCount) {
                return false;
            }
            for (RectanglePhoto cell : cells(editor)) {
                // Frame-mode cells start empty, so only the other modes require a photo in every
                // cell.
                if (cell.getPhoto() == null && type != TYPE_PHOTO_EDITOR.PHOTO_FRAME) {
                    return false;
                }
            }
            // Single-photo mode has no frame, so only the other modes wait for one.
            return settled(editor) && (type == TYPE_PHOTO_EDITOR.PHOTO_EDITOR || frame(editor) != null);
        }, 15000));
        return editor;
    }

    /** The picker (110) answers with a new photo of that colour. */
    private static void pick(Activity caller, int color) throws Exception {
        // getNextStartedActivityForResult removes the request, so the next call sees a later one.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(110, request.requestCode);
        String path = AppHost.makePhoto("t3_pick" + Integer.toHexString(color) + ".jpg", color);
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", path));
    }

    /** Same colour, give or take JPEG rounding. */
    private static boolean same(int expected, int actual) {
        // The mask keeps the top three bits of each colour channel and drops alpha. For example,
        // 0xFF and 0xE5 both give 0xE0 and match, while 0xDF gives 0xC0 and does not.
        return (expected & 0xE0E0E0) == (actual & 0xE0E0E0);
    }

    /** The filter and colour lists, loaded in the background from onCreate, are in place. */
    private static boolean settled(PhotoEditorActivity editor) {
        return ((ViewGroup) editor.findViewById(R.id.listFilter)).getChildCount() > 0
                && ((ViewGroup) editor.findViewById(R.id.listColor)).getChildCount() > 0;
    }

    private static int topBar(PhotoEditorActivity editor) {
        int height = editor.findViewById(R.id.layoutTopPhotoEditor).getHeight();
        assertTrue(height > 0);
        return height;
    }

    private static List<RectanglePhoto> cells(PhotoEditorActivity editor) {
        List<RectanglePhoto> cells = new ArrayList<>();
        // The cells are the children of the main rectangle's first child.
        IEntity group = editor.getRectangleMain().getChildByIndex(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            cells.add((RectanglePhoto) group.getChildByIndex(i));
        }
        return cells;
    }

    private static Sprite frame(PhotoEditorActivity editor) {
        // Returns the sprite of the first RectangleFrame child, or null when there is none; open
        // waits until it is not null outside single-photo mode.
        for (int i = 0; i < editor.getRectangleMain().getChildCount(); i++) {
            if (editor.getRectangleMain().getChildByIndex(i) instanceof RectangleFrame) {
                return ((RectangleFrame) editor.getRectangleMain().getChildByIndex(i)).getFrame();
            }
        }
        return null;
    }

    private static void tap(PhotoEditorActivity editor, RectanglePhoto cell) throws Exception {
        tap(editor, cell, cell.getWidth() / 2, cell.getHeight() / 2);
    }

    /** A tap on the scene at the entity's local point x, y. */
    private static void tap(PhotoEditorActivity editor, IEntity entity, float x, float y) throws Exception {
        touch(editor, entity, x, y, MotionEvent.ACTION_DOWN);
        touch(editor, entity, x, y, MotionEvent.ACTION_UP);
        // Lets the tap's effects run before the caller checks.
        AppHost.waitFor(() -> false, 100);
    }

    /** A touch on the scene at the cell's centre. */
    private static void touch(PhotoEditorActivity editor, RectanglePhoto cell, int action) {
        touch(editor, cell, cell.getWidth() / 2, cell.getHeight() / 2, action);
    }

    private static void touch(PhotoEditorActivity editor, IEntity entity, float x, float y, int action) {
        float[] at = entity.convertLocalToSceneCoordinates(x, y);
        long now = SystemClock.uptimeMillis();
        // The scene point is dispatched as the surface's touch position, with down time and event
        // time both set to now.
        AppHost.findView(editor, RenderSurfaceView.class).dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
    }

    /** Presses a tool button for a moment. */
    private static void hold(View button) throws Exception {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Holds for 100 ms of looper time so the held tool acts before ACTION_UP, which carries an
        // event time 100 ms later.
        AppHost.waitFor(() -> false, 100);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The colour shown at the cell's centre. */
    private static int pixel(PhotoEditorActivity editor, RectanglePhoto cell) {
        return pixel(editor, cell, cell.getWidth() / 2, cell.getHeight() / 2);
    }

    /** The colour shown at the entity's local point x, y. */
    private static int pixel(PhotoEditorActivity editor, IEntity entity, float x, float y) {
        View surface = AppHost.findView(editor, RenderSurfaceView.class);
        Bitmap screen = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(screen));
        float[] at = entity.convertLocalToSceneCoordinates(x, y);
        // The scene point is cut to whole pixels before the read.
        return screen.getPixel((int) at[0], (int) at[1]);
    }
}
