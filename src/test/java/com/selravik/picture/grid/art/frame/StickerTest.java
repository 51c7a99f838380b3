/*
 * Robolectric tests for StickerActivity, opened alone or from PhotoEditorActivity's sticker
 * button. The server and online state come from FramePickerTest, whose setUp and tearDown run
 * through an instance. The tests read the tab row, where each tab holds an icon at child 0 and a
 * label at child 1, the grid of the page the ViewPager shows, the result intent with the saved
 * sticker's path, and the sticker cache keys in SharedPreferences. Sticker files are found with
 * AppConst.SAVE_STICKER_PATH and deleted before and after each test, since an existing file lets a
 * tap skip the server.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.StickerActivity;
import com.selravik.picture.grid.art.frame.ui.components.RectangleTextAndSticker;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;

import mylibsutil.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers, from the editor's Sticker button to the item on the photo. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    /**
     * A cached answer with one entry named "Cached", which never appears in the server's list. A
     * "[Cached]" tab row therefore proves the cache was read.
     */
    private static final String MARKER = "{\"listSticker\":[{\"name\":\"Cached\",\"folder\":\"Heart\","
            + "\"icon\":\"Heart.png\",\"totalImage\":2}]}";

    private final FramePickerTest host = new FramePickerTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() throws Exception {
        host.tearDown();
    }

    /** Tattoo editor: Tattoo tab first; a tap saves the sticker and the editor adds it at alpha 50. */
    @Test
    public void tattooStickerIsSavedAndAddedHalfTransparent() throws Exception {
        // The first grid item is saved as id 1, so the file is deleted first to make the tap
        // download it.
        File saved = stickerFile("Tattoo", 1);
        saved.delete();
        PhotoEditorActivity editor = openEditor(true);
        StickerActivity stickers = openStickers(editor);
        // In the tattoo editor the Tattoo tab comes first; the plain editor keeps the server's
        // order.
        assertEquals("[Tattoo, Heart, Star]", tabNames(stickers).toString());
        ImageView icon = (ImageView) ((ViewGroup) tabs(stickers).getChildAt(0)).getChildAt(0);
        // The test waits until the first tab's icon has loaded before tapping.
        assertTrue(AppHost.waitFor(() -> icon.getDrawable() != null, 10000));

        GridView grid = shownGrid(stickers);
        assertEquals(4, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(AppHost.waitFor(stickers::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        assertEquals(saved.getPath(), shadowOf(stickers).getResultIntent().getStringExtra(AppConst.BUNDLE_KEY_STICKER_PATH));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("\u0089PNG"));

        RectangleTextAndSticker layer = editor.getRectangleTextAndSticker();
        int before = layer.getChildCount();
        AppHost.deliverResult(editor, stickers);
        assertEquals(before + 1, layer.getChildCount());
        // The new layer child is the last one added, and the tattoo editor gives it alpha 0.5.
        assertEquals(0.5f, layer.getChildByIndex(before).getAlpha(), 0.001f);
        assertTrue(saved.delete());
    }

    /** Plain editor: tabs in the server's order; a tab tap shows its page; other stickers stay opaque. */
    @Test
    public void tabsFollowTheFoldersAndOtherStickersStayOpaque() throws Exception {
        File saved = stickerFile("Star", 2);
        saved.delete();
        PhotoEditorActivity editor = openEditor(false);
        StickerActivity stickers = openStickers(editor);
        assertEquals("[Heart, Star, Tattoo]", tabNames(stickers).toString());

        // Tapping tab 1 moves the pager to page 1 and colours that tab with #fcd2de.
        tabs(stickers).getChildAt(1).performClick();
        assertEquals(1, AppHost.findView(stickers, ViewPager.class).getCurrentItem());
        assertEquals(Color.parseColor("#fcd2de"), ((ColorDrawable) tabs(stickers).getChildAt(1).getBackground()).getColor());
        GridView grid = shownGrid(stickers);
        assertEquals(3, grid.getCount());
        // Item index 1 is saved as id 2, the file deleted at the start.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(AppHost.waitFor(stickers::isFinishing, 10000));
        assertEquals(saved.getPath(), shadowOf(stickers).getResultIntent().getStringExtra(AppConst.BUNDLE_KEY_STICKER_PATH));

        RectangleTextAndSticker layer = editor.getRectangleTextAndSticker();
        int before = layer.getChildCount();
        AppHost.deliverResult(editor, stickers);
        // In the plain editor the added sticker keeps full alpha.
        assertEquals(1f, layer.getChildByIndex(before).getAlpha(), 0.001f);
        assertTrue(saved.delete());
    }

    /** The sticker cache counter (AppConst's keys): server on the first open, the cache until the 5th. */
    @Test
    public void stickerTabsAreCachedAndRefreshedEveryFifthOpen() throws Exception {
        // First open with no cache: tabs come from the server and the answer is cached, the Tattoo
        // folder included.
        assertEquals("[Heart, Star, Tattoo]", tabNames(open()).toString());
        assertTrue(SharePrefUtils.getString(AppConst.SHARF_CACHE_STICKER, "").contains("\"folder\":\"Tattoo\""));

        SharePrefUtils.putString(AppConst.SHARF_CACHE_STICKER, MARKER);
        // With the counter two below RELOAD_STICKER_TIME_POINT, the next open still reads MARKER.
        // The open after that asks the server again and resets the counter to 0.
        SharePrefUtils.putInt(AppConst.SHARF_CACHE_STICKER_COUNTER, AppConst.RELOAD_STICKER_TIME_POINT - 2);
        assertEquals("[Cached]", tabNames(open()).toString());
        assertEquals("[Heart, Star, Tattoo]", tabNames(open()).toString());
        assertEquals(0, SharePrefUtils.getInt(AppConst.SHARF_CACHE_STICKER_COUNTER, -1));
    }

    /** Offline without cache closes; a failed request uses the cache; a saved sticker needs no server, others fail. */
    @Test
    public void offlineFailedRequestAndSavedStickers() throws Exception {
        // Offline with no cache, the activity finishes at once with the no-network toast.
        FramePickerTest.setOnline(false);
        assertTrue(AppHost.launch(StickerActivity.class, new Intent()).isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_not_connect_network),
                ShadowToast.getTextOfLatestToast());
        FramePickerTest.setOnline(true);

        // With the server down and the counter one below the point, the open tries the request,
        // fails and falls back to MARKER.
        AppHost.stopServer();
        SharePrefUtils.putString(AppConst.SHARF_CACHE_STICKER, MARKER);
        SharePrefUtils.putInt(AppConst.SHARF_CACHE_STICKER_COUNTER, AppConst.RELOAD_STICKER_TIME_POINT - 1);
        StickerActivity stickers = open();
        assertEquals("[Cached]", tabNames(stickers).toString());

        File missing = stickerFile("Heart", 2);
        missing.delete();
        GridView grid = shownGrid(stickers);
        // Item 1 has no saved file and the server is down, so saving fails with error_save_image
        // and the activity stays open.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        String error = stickers.getString(R.string.error_save_image);
        assertTrue(AppHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(stickers.isFinishing());

        File saved = stickerFile("Heart", 1);
        saved.getParentFile().mkdirs();
        // Any existing file counts as saved: one byte is enough for the tap to finish at once with
        // its path, with no wait needed.
        Files.write(saved.toPath(), new byte[]{1});
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(stickers.isFinishing());
        assertEquals(saved.getPath(), shadowOf(stickers).getResultIntent().getStringExtra(AppConst.BUNDLE_KEY_STICKER_PATH));
        assertTrue(saved.delete());
    }

    private static File stickerFile(String folder, int id) {
        // Ids are one-based: grid item 0 maps to id 1 and item 1 to id 2, filled into the format
        // under the default locale.
        return new File(String.format(Locale.getDefault(), AppConst.SAVE_STICKER_PATH, folder, id));
    }

    private static PhotoEditorActivity openEditor(boolean tattoo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR, TYPE_PHOTO_EDITOR.PHOTO_EDITOR)
                .putExtra(AppConst.BUNDLE_KEY_PATH_FILE_EDITOR, AppHost.makePhoto("t2_sticker.jpg", Color.GREEN))
                .putExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, tattoo);
        PhotoEditorActivity editor = AppHost.launch(PhotoEditorActivity.class, intent);
        // The editor is ready only once its text-and-sticker layer exists, since the tests count
        // that layer's children.
        assertTrue(AppHost.waitFor(() -> editor.getRectangleTextAndSticker() != null, 10000));
        return editor;
    }

    private static StickerActivity openStickers(PhotoEditorActivity editor) throws Exception {
        editor.findViewById(R.id.btnToolSticker).performClick();
        StickerActivity stickers = (StickerActivity) AppHost.follow(editor);
        assertNotNull(stickers);
        // waitFor's result is ignored; if no tab appears, the tab assertions that follow fail
        // instead.
        AppHost.waitFor(() -> tabs(stickers).getChildCount() > 0, 10000);
        return stickers;
    }

    private static StickerActivity open() throws Exception {
        StickerActivity stickers = AppHost.launch(StickerActivity.class, new Intent());
        // Waits for either outcome, because an offline open finishes without drawing tabs.
        AppHost.waitFor(() -> stickers.isFinishing() || tabs(stickers).getChildCount() > 0, 10000);
        return stickers;
    }

    private static ViewGroup tabs(Activity stickers) {
        return (ViewGroup) stickers.findViewById(R.id.layout_tab_sticker);
    }

    private static List<String> tabNames(Activity stickers) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs(stickers).getChildCount(); i++) {
            // Each tab's child 1 is its label TextView.
            names.add(((TextView) ((ViewGroup) tabs(stickers).getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return names;
    }

    /** The grid of the page the pager shows. */
    private static GridView shownGrid(StickerActivity stickers) throws Exception {
        ViewPager pager = AppHost.findView(stickers, ViewPager.class);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id plus its
        // position, so this finds the fragment for the page on screen.
        android.support.v4.app.Fragment page = stickers.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_sticker + ":" + pager.getCurrentItem());
        GridView grid = (GridView) page.getView().findViewById(R.id.grid_sticker);
        // The grid must have child views, since the tests pass getChildAt results to
        // performItemClick.
        AppHost.waitFor(() -> grid.getChildCount() > 0, 10000);
        return grid;
    }
}
