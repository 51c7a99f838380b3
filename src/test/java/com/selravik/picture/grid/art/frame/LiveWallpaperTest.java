/*
 * Runs the live wallpaper service under Robolectric and checks its scene. First, the saved-photo
 * screen's wallpaper button must offer this service. The engine is then created, made visible and
 * driven by offset, touch and visibility calls, while the looper clock is advanced by hand. Layer
 * 0 of the scene holds the background sprite and layer 1 the star effects; each test calls
 * startWallpaper before reading them.
 */
package com.selravik.picture.grid.art.frame;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.selravik.picture.grid.art.frame.ui.activity.SavedPhotoActivity;
import com.selravik.picture.grid.art.frame.ui.livewallpaper.MainLiveWallpaperService;

import dg.baselivewallpaperandengine.ConfigLibsWallpaper;

import mylibsutil.util.SharePrefUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The live wallpaper service, its engine, background, falling stars and touch stars. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private static final String KEY = MainLiveWallpaperService.KEY_SAVE_PATH_PHOTO_BACKGROUND;
    private MainLiveWallpaperService service;
    private WallpaperService.Engine engine;

    /**
     * Creates the service and engine, calls onCreate with the engine's own surface holder and
     * marks it visible; the idle runs queued main-thread tasks before the scene is read.
     */
    private void startWallpaper() {
        service = Robolectric.setupService(MainLiveWallpaperService.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper();
    }

    private Sprite background() {
        IEntity layer = service.getmScene().getChildByIndex(0);
        // Null means no background has been loaded, as when no path is saved.
        return layer.getChildCount() == 0 ? null : (Sprite) layer.getChildByIndex(0);
    }

    /** Sprites on the effects layer: falling stars (64 wide) or touch stars (at most 40). */
    private List<Sprite> effects(boolean falling) {
        IEntity layer = service.getmScene().getChildByIndex(1);
        List<Sprite> found = new ArrayList<>();
        for (int i = 0; i < layer.getChildCount(); i++) {
            Sprite sprite = (Sprite) layer.getChildByIndex(i);
            // Parsed as falling == (width > 40), so one method serves both kinds: true keeps
            // sprites wider than 40, false keeps the rest.
            if (falling == sprite.getWidth() > 40) {
                found.add(sprite);
            }
        }
        return found;
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due in that span, so
        // timed effects are reached without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void liveWallpaperJob() throws Exception {
        SavedPhotoActivity saved = AppHost.launch(SavedPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SavedPhotoActivity.class).putExtra("BUNDLE_KEY_PHOTO_SAVED_PATH", AppHost.makePhoto("t4_wall.jpg", Color.MAGENTA)));
        saved.findViewById(R.id.image_set_wallpaper).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(MainLiveWallpaperService.class.getName(), ((ComponentName) chooser
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());

        startWallpaper();
        Sprite bg = background();
        // The 400x300 photo is scaled to the full camera height with its aspect kept: a 1280 high
        // camera gives a width of about 1706.7.
        float height = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL, width = height * 400 / 300;
        assertEquals(height, bg.getHeight(), 0.5f);
        assertEquals(width, bg.getWidth(), 0.5f);
        assertTrue(TextAndFilterTest.near(bg.getTextureRegion().getBitmap().getPixel(200, 150), Color.MAGENTA));
        // Offset 1 scrolls fully right, putting the left edge at -(width - camera width); both
        // offset checks fit x = -xOffset * (width - camera width).
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        assertEquals(-(width - ConfigLibsWallpaper.CAMERA_WIDTH_REAL), bg.getX(), 0.5f);
    }

    /** A falling star every 5 s, removed when down; stars burst where touched and fade away. */
    @Test
    public void fallingAndTouchStars() throws Exception {
        startWallpaper();
        // Nothing at 4.8 s and one star at 5.1 s pins the first star between those two times.
        idle(4800);
        assertEquals(0, effects(true).size());
        idle(300);
        assertEquals(1, effects(true).size());
        assertTrue(effects(true).get(0).getY() < 0);
        // By 8.2 s in, that star has already been removed from the layer.
        idle(3100);
        assertEquals(0, effects(true).size());

        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        List<Sprite> stars = effects(false);
        // Centre is x + width/2 and y + height/2, so each of the three stars must be centred on
        // the touch point (100, 200).
        assertEquals(3, stars.size());
        for (Sprite touched : stars) {
            assertEquals(100, touched.getX() + touched.getWidth() / 2, 0.5f);
            assertEquals(200, touched.getY() + touched.getHeight() / 2, 0.5f);
        }
        idle(1000);
        // After 1 s every touch star is gone from the layer.
        assertEquals(0, effects(false).size());
    }

    /** No saved photo: no background; a photo chosen later shows on resume; same or empty path keeps it. */
    @Test
    public void newPhotoPickedUpOnResume() throws Exception {
        startWallpaper();
        assertNull(background());

        Bitmap tall = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.CYAN);
        SharePrefUtils.putString(KEY, TextAndFilterTest.jpeg(tall, "t4_tall.jpg"));
        // Hiding and showing the engine again is what makes it re-read the saved path.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        Sprite bg = background();
        // narrower than the screen at full height: widened by 100 px so that it still scrolls
        float width = ConfigLibsWallpaper.CAMERA_WIDTH_REAL + 100;
        assertEquals(width, bg.getWidth(), 0.5f);
        // Height stays twice the width, keeping the 1:2 aspect of the 300x600 image.
        assertEquals(width * 2, bg.getHeight(), 0.5f);
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        // Width exceeds the camera by 100, so offset 0.5 gives -0.5 * 100 = -50.
        assertEquals(-50, bg.getX(), 0.5f);

        // An unchanged path keeps the same sprite, and an empty path leaves the current background
        // in place rather than clearing it.
        engine.onVisibilityChanged(true);
        assertSame(bg, background());
        SharePrefUtils.putString(KEY, "");
        engine.onVisibilityChanged(true);
        assertSame(bg, background());
    }
}
