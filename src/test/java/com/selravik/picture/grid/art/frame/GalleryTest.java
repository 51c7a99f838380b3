/*
 * Drives the saved-photo album end to end under Robolectric. Photos are moved into the save
 * folder, and the menu or a direct launch opens the gallery grid. A grid tap opens the detail
 * pager, whose edit, share, wallpaper and delete buttons are judged by the intents they start, the
 * toast text and the files left on disk. setUp and tearDown both empty the save folder, so each
 * test sees only the photos it saved itself. openDetail and answerDelete hold the tap-and-confirm
 * sequences the tests share.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoDetailActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoGalleryActivity;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;
import mylibsutil.util.SharePrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery: saved photos in a grid, a pager from the tapped one, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Granted before any activity starts so the gallery and pager can read the save folder;
        // rebuiltPagerAndPendingPermission later revokes it to cover the pending case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clearSavedPhotos();
        // FILE_CHANGED is static and outlives a test, so it is cleared here to keep a value left
        // by an earlier test out of this one.
        PhotoGalleryActivity.FILE_CHANGED = false;
    }

    @After
    public void tearDown() {
        clearSavedPhotos();
    }

    @Test
    public void albumShowsSavedPhotosAndPagerEditsSharesSetsWallpaperAndDeletes() throws Exception {
        save("t1_a.jpg");
        save("t1_b.jpg");
        MenuActivity menu = AppHost.launch(MenuActivity.class, new Intent());
        menu.findViewById(R.id.btnMyAlbum).performClick();
        ShadowLooper.idleMainLooper();
        PhotoGalleryActivity gallery = (PhotoGalleryActivity) AppHost.follow(menu);
        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        // The adapter may arrive after launch, so the test polls for up to 5 s before counting the
        // two photos.
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null, 5000));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(4, grid.getNumColumns());

        // Which file sits at position 1 depends on the gallery's own ordering, so it is read back
        // from the adapter rather than assumed to be t1_b.jpg.
        File tapped = (File) grid.getAdapter().getItem(1);
        PhotoDetailActivity detail = openDetail(gallery, 1);
        ViewPager pager = detail.findViewById(R.id.pager_photo);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        detail.findViewById(R.id.image_edit_photo).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), edit.getComponent().getClassName());
        // Edit hands the tapped file's absolute path and the single-photo mode to the editor.
        assertEquals(tapped.getAbsolutePath(), edit.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, edit.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        detail.findViewById(R.id.image_share_photo).performClick();
        // Share starts a chooser; the real send intent is nested in its EXTRA_INTENT and carries
        // the file URI as the stream.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(tapped), share.getParcelableExtra(Intent.EXTRA_STREAM));
        detail.findViewById(R.id.image_set_wallpaper).performClick();
        Intent wallpaper = shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        // Setting the wallpaper does two things: it opens the live wallpaper chooser and stores
        // the tapped path in shared preferences.
        assertEquals(tapped.getAbsolutePath(), SharePrefUtils.getString("KEY_SAVE_PATH_PHOTO_BACKGROUND", ""));

        // Kept so the test can check that deleting installs a new adapter instead of updating the
        // old one.
        Object oldAdapter = pager.getAdapter();
        answerDelete(detail, DialogInterface.BUTTON_POSITIVE);
        assertFalse(tapped.exists());
        assertEquals(detail.getString(R.string.message_photo_deleted), ShadowToast.getTextOfLatestToast());
        assertNotSame(oldAdapter, pager.getAdapter());
        assertEquals(1, pager.getAdapter().getCount());
        // With one photo left the pager falls back to position 0 and stays open.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(detail.isFinishing());
        // The grid is checked only after the gallery is resumed by hand, the point at which it is
        // expected to reload, here down to one photo.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
    }

    @Test
    public void noPhotosOrLastPhotoDeletedShowsMessageAndCloses() throws Exception {
        PhotoGalleryActivity empty = AppHost.launch(PhotoGalleryActivity.class, new Intent());
        // With an empty save folder the gallery closes itself with the no-photo toast instead of
        // showing an empty grid.
        assertTrue(AppHost.waitFor(empty::isFinishing, 5000));
        assertEquals(empty.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());

        File only = save("t1_only.jpg");
        PhotoGalleryActivity gallery = AppHost.launch(PhotoGalleryActivity.class, new Intent());
        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null, 5000));
        PhotoDetailActivity detail = openDetail(gallery, 0);
        // Cancel leaves both the file and the pager; only the confirmed delete below removes the
        // last photo, which also closes the detail screen.
        answerDelete(detail, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(only.exists());
        assertFalse(detail.isFinishing());
        answerDelete(detail, DialogInterface.BUTTON_POSITIVE);
        assertFalse(only.exists());
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
    }

    /** Rebuilt by the system, the pager shows its photo again; while the read permission is pending, its actions
     *  do nothing. */
    @Test
    public void rebuiltPagerAndPendingPermission() throws Exception {
        File photo = save("t1_c.jpg");
        // The same extras the gallery passes: the selected path and the full file list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("IMAGE_SELECTED", photo.getAbsolutePath())
                .putExtra("LIST_PHOTO", new ArrayList<>(Arrays.asList(photo)));
        // recreate() destroys and rebuilds the activity as a configuration change would, so the
        // single page must survive the rebuild.
        PhotoDetailActivity rebuilt = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) rebuilt.findViewById(R.id.pager_photo)).getAdapter().getCount());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoDetailActivity waiting = AppHost.launch(PhotoDetailActivity.class, intent);
        shadowOf(waiting).clearNextStartedActivities(); // the permission request
        // All four actions are tapped while the permission request is pending; none may start
        // anything, and delete must not remove the file.
        for (int id : new int[]{R.id.image_edit_photo, R.id.image_share_photo, R.id.image_set_wallpaper, R.id.image_delete_photo}) {
            waiting.findViewById(id).performClick();
        }
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertTrue(photo.exists());
    }

    private static PhotoDetailActivity openDetail(PhotoGalleryActivity gallery, int position) throws Exception {
        GridView grid = gallery.findViewById(R.id.grid_gallery_photo);
        // The view is null and the id 0, so the gallery's click handling must work from the
        // position alone.
        grid.performItemClick(null, position, 0);
        PhotoDetailActivity detail = (PhotoDetailActivity) AppHost.follow(gallery);
        // Runs queued main-thread tasks so the pager is ready before the caller inspects it.
        ShadowLooper.idleMainLooper();
        return detail;
    }

    private static void answerDelete(PhotoDetailActivity detail, int button) {
        detail.findViewById(R.id.image_delete_photo).performClick();
        // The delete button must open a confirmation; the latest dialog shown is taken to be it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        // Lets the button handler and the dismissal finish before the dialog state is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private static File save(String name) throws Exception {
        File file = new File(AppConst.PATH_FILE_SAVE_PHOTO, name);
        // Covers a first run where the save folder does not exist yet; the result is ignored.
        file.getParentFile().mkdirs();
        // Files.move without REPLACE_EXISTING fails if the name is already taken, so the folder
        // must be emptied beforehand.
        Files.move(Paths.get(AppHost.makePhoto(name, 0xFF3366CC)), file.toPath());
        return file;
    }

    private static void clearSavedPhotos() {
        // listFiles returns null when the folder is missing, hence the check; only direct entries
        // are deleted and failures are ignored.
        File[] files = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
