/*
 * Drives the photo picker from the menu's collage and tattoo buttons. The test taps photos in the
 * picker's grid and hands the picker's result back to the menu. It then reads the editor intent
 * the menu starts from that result. Setup and teardown are delegated to a FramePickerTest
 * instance, so both classes begin from the same state.
 */
package com.selravik.picture.grid.art.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.GridView;

import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker as the menu uses it. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Used only for its setUp and tearDown.
     */
    private final FramePickerTest host = new FramePickerTest();

    @Before
    public void setUp() throws Exception {
        host.setUp();
    }

    @After
    public void tearDown() throws Exception {
        host.tearDown();
    }

    /** Collage: several photos -> editor in collage mode; Tattoo: one photo -> single-photo editor; back: nothing. */
    @Test
    public void pickedPhotosOpenTheEditor() throws Exception {
        String red = AppHost.makePhoto("t2_red.jpg", Color.RED);
        String blue = AppHost.makePhoto("t2_blue.jpg", Color.BLUE);
        MenuActivity menu = AppHost.launch(MenuActivity.class, new Intent());

        menu.findViewById(R.id.btnPhotoCollage).performClick();
        Activity picker = AppHost.follow(menu);
        tapPhoto(picker, red);
        tapPhoto(picker, blue);
        // Collage needs an explicit confirm; the picker's Button returns both selections.
        AppHost.findView(picker, Button.class).performClick();
        // Hands the picker's result to the menu, whose response is the editor start read next.
        AppHost.deliverResult(menu, picker);
        Intent collage = editorIntent(menu);
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, collage.getSerializableExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR));
        // Two picked photos are expected to give grid style 2.
        assertEquals(2, collage.getIntExtra(AppConst.BUNDLE_KEY_GRID_STYLE, -1));
        // Compared as sets, so the tap order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(red, blue)),
                new HashSet<>(collage.getStringArrayListExtra(AppConst.BUNDLE_KEY_LIST_IMG_PICK)));

        menu.findViewById(R.id.btnTattoo).performClick();
        picker = AppHost.follow(menu);
        // Tattoo needs no confirm button: one tap produces the result.
        tapPhoto(picker, blue);
        AppHost.deliverResult(menu, picker);
        Intent single = editorIntent(menu);
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, single.getSerializableExtra(AppConst.BUNDLE_KEY_TYPE_PHOTO_EDITOR));
        assertEquals(blue, single.getStringExtra(AppConst.BUNDLE_KEY_PATH_FILE_EDITOR));
        assertTrue(single.getBooleanExtra(AppConst.BUNDLE_KEY_IS_SORT_TAB, false));

        menu.findViewById(R.id.btnPhotoCollage).performClick();
        picker = AppHost.follow(menu);
        // Backing out of the picker must start no editor.
        picker.onBackPressed();
        AppHost.deliverResult(menu, picker);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    private static void tapPhoto(Activity picker, String path) throws Exception {
        GridView grid = AppHost.findView(picker, GridView.class);
        // Waits up to 5 s for grid children; the result is ignored, and a photo that never appears
        // ends in the AssertionError below.
        AppHost.waitFor(() -> grid.getChildCount() > 0, 5000);
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are compared as path strings, so the adapter must hold paths.
            if (path.equals(grid.getItemAtPosition(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("not in the picker: " + path);
    }

    /**
     * Consumes the menu's next started intent and fails unless it targets the editor.
     */
    private static Intent editorIntent(Activity menu) {
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
