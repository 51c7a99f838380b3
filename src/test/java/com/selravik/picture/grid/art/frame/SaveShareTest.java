/*
 * Checks the editor's exit paths. Saving writes the edited picture to a numbered JPEG and opens
 * the saved-photo screen, asking for the write permission first and handling each denial. Sharing
 * goes through a chooser with a locale-dependent text, and leaving is tested with and without
 * unsaved changes. Each test builds a single-photo editor on a red photo through open and waits
 * until it has loaded. Results are read from the activities the editor starts, the dialogs it
 * shows and the files it writes.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.SavedPhotoActivity;
import com.selravik.picture.grid.art.frame.ui.components.RectanglePhoto;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving and sharing the edited picture, and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void saveWritesThePictureAndOpensSavedPhoto() throws Exception {
        // Granted up front so Save writes at once without a permission round trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        PhotoEditorActivity editor = open();
        editor.findViewById(R.id.btnSave).performClick();
        File saved = savedFile(editor);
        try {
            // Picture followed by digits, e.g. Picture42.jpg, placed in the same save folder the
            // gallery reads.
            assertTrue(saved.getName().matches("Picture\\d+\\.jpg"));
            assertEquals(new File(AppConst.PATH_FILE_SAVE_PHOTO).getAbsoluteFile(), saved.getParentFile());
            assertPhoto(saved);
            // The static isSave flag records that the current edit is saved; flip expects it to
            // turn false after a change.
            assertTrue(PhotoEditorActivity.isSave);
            SavedPhotoActivity shown = (SavedPhotoActivity) AppHost.follow(editor);
            TextView path = shown.findViewById(R.id.text_save_path);
            assertTrue(path.getText().toString().contains(saved.getPath()));
        } finally {
            // Deleted even on failure so saved pictures do not pile up in the shared folder.
            saved.delete();
        }
    }

    /** Save without the write permission: asked with 101; a denial shows the settings or the deny dialog; a grant saves. */
    @Test
    public void saveAsksWritePermissionAndHandlesDenial() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        PhotoEditorActivity editor = open();
        editor.findViewById(R.id.btnSave).performClick();
        // Kept to prove later that the deny dialog's retry makes a fresh request.
        Object asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE}, shadowOf(editor).getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A denial with no rationale to show ends in the message_permission_remember dialog.
        editor.onRequestPermissionsResult(101, new String[]{WRITE}, denied);
        assertEquals(editor.getString(R.string.message_permission_remember), latestMessage());

        // Once a rationale would be shown, the same denial switches to the deny dialog instead.
        shadowOf(editor.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        editor.onRequestPermissionsResult(101, new String[]{WRITE}, denied);
        assertEquals(editor.getString(R.string.message_permission_deny), latestMessage());
        // The deny dialog's positive button retries; the always-false wait only gives the retry 50
        // ms to run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> false, 50);
        assertNotSame("retry asks again", asked, shadowOf(editor).getLastRequestedPermission());
        assertEquals(101, shadowOf(editor).getLastRequestedPermission().requestCode);
        // Drains every started intent; one with an explicit component would be a screen opened
        // while denied, so none may have one.
        for (Intent next; (next = shadowOf(editor).getNextStartedActivity()) != null; ) {
            assertNull("nothing saved while denied", next.getComponent());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Granting through the same callback completes the pending save, and the file it writes is
        // removed.
        editor.onRequestPermissionsResult(101, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        savedFile(editor).delete();
    }

    /** Share: the picture captured to .share.png.jpg, sent with the store link; Vietnamese prefix in a vi locale. */
    @Test
    public void shareSendsImageAndText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        PhotoEditorActivity editor = open();
        String link = "https://play.google.com/store/apps/details?id=" + editor.getPackageName();
        File file = new File(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, ".share.png.jpg").getAbsoluteFile();
        // The default locale is global to the JVM, so it is saved here and restored in finally.
        Locale locale = Locale.getDefault();
        try {
            editor.findViewById(R.id.btnToolShare).performClick();
            Intent send = sent(editor);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("Photo create by: " + link, send.getStringExtra(Intent.EXTRA_TEXT));
            assertPhoto(file);

            // Only the default locale changes between the two shares, so the text must be chosen
            // from the current locale when sharing.
            Locale.setDefault(new Locale("vi", "VN"));
            editor.findViewById(R.id.btnToolShare).performClick();
            assertEquals("Ảnh được tạo bởi: " + link, sent(editor).getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            Locale.setDefault(locale);
            file.delete();
        }
    }

    @Test
    public void leaveWithoutChangesGoesToMenu() throws Exception {
        PhotoEditorActivity editor = open();
        editor.findViewById(R.id.btnBack).performClick();
        assertMenu(editor);
    }

    /** Unsaved changes: back first closes the tools, then asks; Cancel stays, Save saves, Discard leaves. */
    @Test
    public void leaveWithChangesAsksSaveCancelDiscard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        PhotoEditorActivity editor = open();
        flip(editor);
        // The first back press after the flip closes the open tools; no support AlertDialog
        // appears and the editor stays.
        editor.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.btnBack).performClick();
        // Neutral is Cancel: the dialog closes, the editor stays and nothing is started.
        confirm(editor, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).peekNextStartedActivity());

        editor.findViewById(R.id.btnBack).performClick();
        // Positive is Save: the picture is written and the saved-photo screen started.
        confirm(editor, DialogInterface.BUTTON_POSITIVE);
        savedFile(editor).delete();
        // savedFile only peeks, so the saved-photo intent is popped here to leave the queue clear
        // for assertMenu.
        shadowOf(editor).getNextStartedActivity();

        // A new flip makes the edit unsaved again, so leaving asks once more.
        flip(editor);
        editor.onBackPressed();
        editor.findViewById(R.id.btnBack).performClick();
        // Negative is Discard: the editor leaves for the menu without saving.
        confirm(editor, DialogInterface.BUTTON_NEGATIVE);
        assertMenu(editor);
    }

    /** A single-photo editor on a 400x300 red photo, started as the menu does. */
    private static PhotoEditorActivity open() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", AppHost.makePhoto("t3_save.jpg", Color.RED));
        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TYPE_PHOTO_EDITOR.PHOTO_EDITOR);
        intent.putExtra("IS_SORT_TAB", false);
        PhotoEditorActivity editor = AppHost.launch(PhotoEditorActivity.class, intent);
        // Allows up to 15 s for the filter rectangle, the selected cell's photo and both the
        // filter and colour lists to appear, since the tests use all of them.
        assertTrue(AppHost.waitFor(() -> editor.rectangleFilter != null
                && editor.managerRectanglePhoto.getRectanglePhotoSelected().getPhoto() != null
                && ((ViewGroup) editor.findViewById(R.id.listFilter)).getChildCount() > 0
                && ((ViewGroup) editor.findViewById(R.id.listColor)).getChildCount() > 0, 15000));
        return editor;
    }

    /** The user taps the photo and flips it. */
    private static void flip(PhotoEditorActivity editor) throws Exception {
        RectanglePhoto cell = editor.managerRectanglePhoto.getRectanglePhotoSelected();
        // The cell's centre is converted from local to scene coordinates, and tapping the render
        // surface there selects the cell.
        float[] at = cell.convertLocalToSceneCoordinates(cell.getWidth() / 2, cell.getHeight() / 2);
        AppHost.tap(AppHost.findView(editor, RenderSurfaceView.class), at[0], at[1]);
        editor.findViewById(R.id.btnFlipH).performClick();
        // After a change isSave is false; the leave tests rely on this to reach the confirmation
        // dialog.
        assertFalse(PhotoEditorActivity.isSave);
    }

    private static void confirm(PhotoEditorActivity editor, int button) throws Exception {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be the save confirmation, read through the platform message view id.
        assertEquals(editor.getString(R.string.message_confirm_save),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // The always-false wait serves only as a 100 ms pause so the click handler and dismissal
        // can finish.
        AppHost.waitFor(() -> false, 100);
        assertFalse(dialog.isShowing());
    }

    /** The file that the started saved-photo screen shows. */
    private static File savedFile(PhotoEditorActivity editor) throws Exception {
        // Polls up to 5 s for the saved-photo screen; peek leaves the intent queued for
        // AppHost.follow or a later pop.
        assertTrue(AppHost.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(editor).peekNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("BUNDLE_KEY_PHOTO_SAVED_PATH"));
        assertTrue(file.isFile());
        return file;
    }

    private static Intent sent(PhotoEditorActivity editor) throws Exception {
        assertTrue(AppHost.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 5000));
        // Unlike savedFile this pops the chooser, so each share consumes its own intent.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file holds the photo alone: fitted to the screen width (4:3), red to its corners. */
    private static void assertPhoto(File file) {
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // Integer width * 3 / 4 keeps the 400x300 aspect: a 1080 wide screen gives 1080x810.
        int w = ConfigScreen.SCREENWIDTH, h = w * 3 / 4;
        assertEquals(w, picture.getWidth());
        assertEquals(h, picture.getHeight());
        // One pixel in from each corner plus the centre, so any border or background around the
        // photo fails.
        for (int[] p : new int[][]{{1, 1}, {w - 2, 1}, {1, h - 2}, {w - 2, h - 2}, {w / 2, h / 2}}) {
            int c = picture.getPixel(p[0], p[1]);
            // Loose bounds allow for JPEG colour error while still requiring red; the hex colour
            // is the failure message.
            assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
        }
    }

    private static String latestMessage() {
        // Reads the platform AlertDialog used for the permission messages, not the support dialog
        // that confirm reads.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    private static void assertMenu(PhotoEditorActivity editor) {
        Intent menu = shadowOf(editor).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // CLEAR_TOP returns to an existing menu instead of stacking another, and the editor must
        // be finishing.
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }
}
