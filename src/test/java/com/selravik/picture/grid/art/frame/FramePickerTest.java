/*
 * Walks the frame picker from the menu button, through the category list and a frame grid, to the
 * intent that opens the editor in frame mode. Categories come from the server AppHost runs or from
 * a shared-preference cache governed by a counter. Tests preload both keys to choose which source
 * answers. Network state is set through the ConnectivityManager shadow, and setUp starts the
 * server and grants storage permissions before each test. Helpers locate the screen's ListView and
 * GridView and read names and the title from them. tearDown restarts the server and resets Glide
 * so image loads left pending do not carry into the next test.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.selravik.picture.grid.art.frame.ui.model.PhotoFrames;

import mylibsutil.util.SharePrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame picker, from the menu's button to the editor in frame mode. */
@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {
    /**
     * One category named "Cached" (folder Couple, two frames, no ranges), a name that tells the
     * cache apart from the server's three.
     */
    private static final String MARKER = "{\"listPhotoFrames\":[{\"nameEn\":\"Cached\",\"nameVi\":\"Cached\","
            + "\"nameFolder\":\"Couple\",\"pathCover\":\"Couple.png\",\"totalFrame\":2,\"defineFrame\":[]}]}";

    /** Server on, storage permissions granted (as the menu asks for them). */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Server on again; Glide's singleton outlives the test's looper, whose pending answers are dropped: reset it. */
    @After
    public void tearDown() throws Exception {
        AppHost.startServer();
        // Invoked reflectively with setAccessible, as a static method, so the invoke target is
        // null.
        Method reset = Glide.class.getDeclaredMethod("tearDown");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** Makes the device online (Wi-Fi) or offline. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active, connected Wi-Fi NetworkInfo; offline means no active network at
        // all.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void pickedFrameOpensTheEditorInFrameMode() throws Exception {
        // The save path is built from the folder name and the frame number. It is deleted first so
        // the file can only come from this test's download.
        File saved = new File(String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH, "Birthday", 2));
        saved.delete();
        MenuActivity menu = AppHost.launch(MenuActivity.class, new Intent());
        menu.findViewById(R.id.btnPhotoFrames).performClick();
        PhotoFrameActivity frames = (PhotoFrameActivity) AppHost.follow(menu);
        assertEquals("[Birthday, Couple, Flower]", names(frames).toString());
        ImageView cover = (ImageView) list(frames).getChildAt(0).findViewById(R.id.image_frame_cover);
        // The first category's cover must load within 10 s.
        assertTrue(AppHost.waitFor(() -> cover.getDrawable() != null, 10000));
        pickCategory(frames, 0);
        assertEquals("Birthday", title(frames));
        GridView grid = grid(frames);
        assertEquals(3, grid.getCount());
        // Waits for the third thumbnail, showing that the grid's images have loaded.
        assertTrue(AppHost.waitFor(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.image_sticker))
                .getDrawable() != null, 10000));
        // Grid position 1 is frame 2, the frame whose save path was built above.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(AppHost.waitFor(frames::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals(saved.getPath(), result.getStringExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_PATH));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("\u0089PNG"));

        AppHost.deliverResult(menu, frames);
        // Once the menu has the result, it starts the editor.
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_FRAME, editor.getSerializableExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR));
        assertEquals(saved.getPath(), editor.getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_FRAME));
        PhotoFrames category = (PhotoFrames) editor.getSerializableExtra(AppConst.BUNDLE_KEY_PHOTO_FRAME_SELECTED);
        assertEquals("Birthday", category.getNameFolder());
        // positionClick holds the frame number 2, not the grid index 1.
        assertEquals(2, category.getPositionClick());
        saved.delete();
    }

    /** CacheCounter with AppConst's keys: the server is asked on the first open (no cache), then every 5th open. */
    @Test
    public void categoriesAreCachedAndRefreshedEveryFifthOpen() throws Exception {
        assertEquals(3, names(open()).size());
        // The first open finds no cache, asks the server and stores its answer.
        assertTrue(SharePrefUtils.getString(AppConst.SHARF_CACHE_FRAMES, "").contains("\"nameFolder\":\"Flower\""));

        SharePrefUtils.putString(AppConst.SHARF_CACHE_FRAMES, MARKER);
        SharePrefUtils.putInt(AppConst.SHARF_CACHE_FRAMES_COUNTER, 3);
        // With the counter at 3 the cache answers and the counter goes up to 4.
        assertEquals("[Cached]", names(open()).toString());
        assertEquals(4, SharePrefUtils.getInt(AppConst.SHARF_CACHE_FRAMES_COUNTER, -1));
        assertEquals("[Birthday, Couple, Flower]", names(open()).toString());
        // With the counter at 4 the next open asks the server, the counter resets to 0 and the
        // cached list is replaced.
        assertEquals(0, SharePrefUtils.getInt(AppConst.SHARF_CACHE_FRAMES_COUNTER, -1));
        assertFalse(SharePrefUtils.getString(AppConst.SHARF_CACHE_FRAMES, "").contains("Cached"));
    }

    /** Offline or a failed request: the cache if any, else a message and close; a failed frame download stays. */
    @Test
    public void offlineOrFailedRequestUsesTheCacheElseCloses() throws Exception {
        setOnline(false);
        PhotoFrameActivity offline = AppHost.launch(PhotoFrameActivity.class, new Intent());
        // Offline, with no cache set in this test, the picker shows a toast and finishes at once.
        assertTrue(offline.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_not_connect_network),
                ShadowToast.getTextOfLatestToast());
        setOnline(true);

        AppHost.stopServer();
        PhotoFrameActivity failed = AppHost.launch(PhotoFrameActivity.class, new Intent());
        // With the server stopped, the request fails and the picker finishes within 10 s.
        assertTrue(AppHost.waitFor(failed::isFinishing, 10000));

        SharePrefUtils.putString(AppConst.SHARF_CACHE_FRAMES, MARKER);
        SharePrefUtils.putInt(AppConst.SHARF_CACHE_FRAMES_COUNTER, 4);
        // The counter at 4 calls for a refresh, but the server is down, so the cached list
        // answers.
        PhotoFrameActivity cached = open();
        assertEquals("[Cached]", names(cached).toString());
        pickCategory(cached, 0);
        grid(cached).performItemClick(grid(cached).getChildAt(1), 1, 0);
        String error = cached.getString(R.string.error_save_image);
        assertTrue(AppHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The frame download fails, so an error toast is shown and the picker stays open.
        assertFalse(cached.isFinishing());
    }

    /** Any locale but English shows the other-locale names, in the list and in the frames page's title. */
    @Test
    public void otherLocaleShowsTheOtherNames() throws Exception {
        Locale english = Locale.getDefault();
        // The try/finally restores the default locale for the tests that follow.
        Locale.setDefault(new Locale("vi"));
        try {
            PhotoFrameActivity frames = open();
            // The names come from the categories' other-locale fields.
            assertEquals("[Sinh nhật, Đôi lứa, Hoa]", names(frames).toString());
            pickCategory(frames, 2);
            assertEquals("Hoa", title(frames));
        } finally {
            Locale.setDefault(english);
        }
    }

    /** Back: frames -> categories -> cancelled, and the menu opens nothing; a second category refills the grid. */
    @Test
    public void backStepsFromFramesToCategoriesToCancel() throws Exception {
        MenuActivity menu = AppHost.launch(MenuActivity.class, new Intent());
        menu.findViewById(R.id.btnPhotoFrames).performClick();
        PhotoFrameActivity frames = (PhotoFrameActivity) AppHost.follow(menu);
        // The wait's result is ignored; the later steps fail if the rows never appear.
        AppHost.waitFor(() -> list(frames).getChildCount() == 3, 10000);
        pickCategory(frames, 0);
        View back = frames.findViewById(R.id.image_back);
        back.performClick();
        assertEquals(frames.getString(R.string.text_title_photo_frames), title(frames));
        // Back from the grid returns to the category list and its title, and the activity stays
        // open.
        assertFalse(frames.isFinishing());

        pickCategory(frames, 1);
        assertEquals("Couple", title(frames));
        assertEquals(2, grid(frames).getCount());
        back.performClick();
        back.performClick();
        assertTrue(frames.isFinishing());
        // The second Back closes the grid and the third finishes the picker with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frames).getResultCode());
        AppHost.deliverResult(menu, frames);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** Rebuilt by the system (as after a configuration change), its restored pages find their activity. */
    @Test
    public void rebuiltPickerKeepsRunning() throws Exception {
        ActivityController<PhotoFrameActivity> controller = Robolectric.buildActivity(PhotoFrameActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> list(controller.get()) != null && list(controller.get()).getChildCount() > 0, 10000));
        // setup drives the activity to resumed; recreate destroys it and builds a new instance
        // that restores its state.
        PhotoFrameActivity rebuilt = controller.recreate().get();
        AppHost.waitFor(() -> false, 300);
        assertFalse(rebuilt.isFinishing());
    }

    private static PhotoFrameActivity open() throws Exception {
        PhotoFrameActivity frames = AppHost.launch(PhotoFrameActivity.class, new Intent());
        // Waits until the picker is either finishing or showing rows, so callers also get it back
        // in the offline and failure cases.
        AppHost.waitFor(() -> frames.isFinishing() || list(frames) != null && list(frames).getChildCount() > 0, 10000);
        return frames;
    }

    private static ListView list(Activity frames) {
        return AppHost.findView(frames, ListView.class);
    }

    private static GridView grid(Activity frames) {
        return AppHost.findView(frames, GridView.class);
    }

    private static String title(Activity frames) {
        return ((TextView) frames.findViewById(R.id.text_action_bar_title)).getText().toString();
    }

    private static List<String> names(Activity frames) throws Exception {
        ListView list = list(frames);
        // The timeout is ignored here; an empty list then fails the caller's comparison.
        AppHost.waitFor(() -> list.getChildCount() > 0, 10000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows laid out as children, in display order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text_category_name)).getText().toString());
        }
        return names;
    }

    private static void pickCategory(Activity frames, int position) throws Exception {
        ListView list = list(frames);
        list.performItemClick(list.getChildAt(position), position, 0);
        // After the click, waits up to 10 s for the grid to be shown with its items.
        AppHost.waitFor(() -> grid(frames).getChildCount() > 0 && grid(frames).isShown(), 10000);
    }
}
