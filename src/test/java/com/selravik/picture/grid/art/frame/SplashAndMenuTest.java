/*
 * Robolectric tests that drive the launcher splash and the menu against the server that
 * AppHost.startServer brings up, while RECORDER sits on RestClient's own OkHttp client, logging
 * every requested path and answering the ipinfo.io country lookup itself. Every test depends on
 * setUp running first. It starts the server, reaches the client through RestClient's private
 * Retrofit, adds the interceptor, clears the log, grants storage reading and empties the
 * saved-photo folder. tearDown takes the interceptor off and restores the two static values a test
 * may change. Results are read from SharedPreferences keys, from the intents queued on activity
 * shadows and from the main looper, which the tests idle explicitly.
 */
package com.selravik.picture.grid.art.frame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.RestClient;
import com.libmoreutil.fragment.MoreAppSuggestDialog;
import com.selravik.picture.grid.art.frame.ui.activity.LoadingActivity;
import com.selravik.picture.grid.art.frame.ui.activity.MenuActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoFrameActivity;
import com.selravik.picture.grid.art.frame.ui.components.TYPE_PHOTO_EDITOR;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.andengine.opengl.view.RenderSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import base.libs.andengine.ConfigScreen;
import dg.facebook.FacebookAd;
import lib.bazookastudio.admanager.AdManager;
import mylibsutil.util.SharePrefUtils;
import retrofit.Retrofit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash and the menu, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndMenuTest {
    /** Paths the app asked for; ipinfo.io (the country lookup) is answered here, never reached. */
    private static final List<String> ASKED = new CopyOnWriteArrayList<>();
    /** Makes the country lookup fail: the connection drops while its answer is read. */
    private static volatile boolean countryFails;
    /**
     * The path is logged before the host check, so the intercepted lookup shows up in ASKED as
     * "/country", which the failure test waits for. For ipinfo.io no chain.proceed call is made,
     * and the body is the plain text "US". With countryFails set, the response still arrives with
     * code 200, and only reading the body fails.
     */
    private static final Interceptor RECORDER = chain -> {
        Request request = chain.request();
        ASKED.add(request.httpUrl().encodedPath());
        if ("ipinfo.io".equals(request.httpUrl().host())) {
            ResponseBody country = ResponseBody.create(MediaType.parse("text/plain"), "US");
            if (countryFails) {
                country = new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        // A null type and a length of -1 tell OkHttp both are unknown, so nothing
                        // about the body is read until source() is called.
                        return null;
                    }

                    @Override
                    public long contentLength() {
                        return -1;
                    }

                    @Override
                    public okio.BufferedSource source() throws java.io.IOException {
                        // The exception is thrown from source(), not from the interceptor, so the
                        // call itself succeeds and the error reaches only the code that reads the
                        // country.
                        throw new java.io.IOException("connection reset");
                    }
                };
            }
            // Response.Builder needs the request, protocol and code set before build(), or it
            // throws.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                    .body(country).build();
        }
        // Every other host gets the request unchanged, so the app's own server calls still reach
        // the server AppHost started.
        return chain.proceed(request);
    };
    /**
     * Path of the ad-settings request; its absence from ASKED is how the tests prove the cache was
     * used.
     */
    private static final String NAV = "/APP_DG/APP/Ads/NavigateAds.php";
    /**
     * Path of the more-app list request, checked the same way for the drawer's cache.
     */
    private static final String MORE = "/APP_DG/APP/MoreApp/ListMoreApp.php";
    /**
     * The client lives inside RestClient's singleton, so an interceptor added here stays for the
     * app's later requests until tearDown removes it.
     */
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Private field read by reflection; renaming "retrofit" in RestClient makes every test
        // fail here.
        java.lang.reflect.Field field = RestClient.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        client = ((Retrofit) field.get(RestClient.getInstance())).client();
        // OkHttp 2's interceptors() is the client's live list, so adding to it changes the client
        // in place.
        client.interceptors().add(RECORDER);
        ASKED.clear();
        // Granted on the application's shadow before any activity starts, so permission checks
        // made at launch already see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the folder empty, My Album has nothing to show, which the menu tests expect as the
        // message_no_photo toast.
        clearSavedPhotos();
    }

    @After
    public void tearDown() {
        client.interceptors().remove(RECORDER);
        countryFails = false;
        // The update test sees NAME_STORE become the cached "acc" value. The store search link is
        // built from it, so later tests need the default back.
        AppConst.NAME_STORE = "SampleStudio";
    }

    @Test
    public void splashLoadsAdSettingsIgnoresBackAndOpensMenuAfterOneSecond() throws Exception {
        // The first idle stops 900 ms after start, less the time launch already used. Math.max
        // keeps it from going negative when launch took longer. With start 0 and launched 300, it
        // idles 600 ms: the splash must still be open and nothing started. The second idle then
        // runs to 1300, that is launched plus 1000.
        long start = SystemClock.uptimeMillis();
        LoadingActivity splash = AppHost.launch(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        long launched = SystemClock.uptimeMillis();
        // Back during the splash must be ignored; the isFinishing check that follows would catch a
        // finish.
        splash.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, start + 900 - launched)));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(launched + 1000 - SystemClock.uptimeMillis()));
        assertTrue(splash.isFinishing());
        Activity menu = AppHost.follow(splash);
        assertTrue(menu instanceof MenuActivity);
        // Default true, so a missing extra fails just like a true one.
        assertFalse(menu.getIntent().getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        // empty cache, online: asked the server, cached its answer with the country once looked up
        assertTrue(AppHost.waitFor(() -> adCache().contains("\"US\""), 5000));
        assertTrue(adCache().contains("com.samplestudio.gallery"));
        // A fresh fetch resets the launch counter to 0.
        assertEquals(0, launchCounter());
    }

    @Test
    public void navigateAdsComeFromCacheUntilTheLaunchCounterPassesFive() throws Exception {
        String cached = "{\"local\":\"VN\",\"packageName\":\"com.cached\"}";
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", cached);
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", 4);
        AppHost.launch(LoadingActivity.class, new Intent());
        assertFalse(AppHost.waitFor(() -> ASKED.contains(NAV), 1000));
        assertEquals(5, launchCounter());
        assertEquals(cached, adCache());

        // sixth launch: asked again; the new answer replaces the cache and resets the counter
        AppHost.launch(LoadingActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> adCache().contains("\"US\""), 5000));
        assertEquals(0, launchCounter());

        // offline with no cache: nothing asked, nothing cached
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", "");
        ASKED.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app does not try the server. The counter still rises from 0
        // to 1, so it counts every launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.launch(LoadingActivity.class, new Intent());
        assertFalse(AppHost.waitFor(() -> ASKED.contains(NAV), 1000));
        assertEquals("", adCache());
        assertEquals(1, launchCounter());
    }

    /** The country lookup fails: the settings just fetched stay in force, and none are cached. */
    @Test
    public void failedCountryLookupKeepsTheFetchedSettingsUncached() throws Exception {
        java.lang.reflect.Field published = AdManager.class.getDeclaredField("advertisement");
        published.setAccessible(true);
        countryFails = true;
        AppHost.launch(LoadingActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> ASKED.contains("/country"), 5000));
        // A condition that is always false turns waitFor into a plain 300 ms pause, giving the
        // failed body read time to finish before the checks.
        AppHost.waitFor(() -> false, 300);
        assertTrue(String.valueOf(published.get(AdManager.getInstance())).contains("com.samplestudio.gallery"));
        assertEquals("", adCache());
    }

    /** With no interstitial ever set up, finishing through the ad finishes at once. */
    @Test
    public void finishWithoutInterstitialFinishesAtOnce() {
        // A bare Activity is enough, because no interstitial was ever loaded for it.
        Activity activity = AppHost.launch(Activity.class, new Intent());
        new FacebookAd().showInterstitialAd_And_Finish_Activity(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeMenuButtonsOpenTheirScreens() throws Exception {
        String photo = AppHost.makePhoto("t1_menu.jpg", Color.RED);
        MenuActivity menu = launchMenu();
        for (int id : new int[]{R.id.btnPhotoFrames, R.id.btnAdd}) {
            menu.findViewById(id).performClick();
            assertFrames(menu);
        }
        // Collage opens the picker with action 0, which needs the confirm button; the editor gets
        // the collage type, grid style 1 and the one picked path.
        Intent collage = pickFirstAndOpen(menu, () -> menu.findViewById(R.id.btnPhotoCollage).performClick(), 0);
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, collage.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(1, collage.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));
        assertEquals(Arrays.asList(photo), collage.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK"));
        // Tattoo picks with action 1, and the editor is opened with IS_SORT_TAB true.
        Intent tattoo = pickFirstAndOpen(menu, () -> menu.findViewById(R.id.btnTattoo).performClick(), 1);
        assertSingle(tattoo, photo, true);

        menu.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=" + menu.getPackageName(), nextUri(menu));
        menu.findViewById(R.id.btnMore).performClick();
        assertEquals("market://search?q=pub:SampleStudio", nextUri(menu));
        // The photo folder was emptied in setUp, so the album shows a toast and starts nothing.
        menu.findViewById(R.id.btnMyAlbum).performClick();
        idle();
        assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        // Earlier presses were all popped by nextUri, so a null here means the album press queued
        // no activity.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void sceneButtonsOpenTheirScreens() throws Exception {
        String photo = AppHost.makePhoto("t1_scene.jpg", Color.BLUE);
        MenuActivity menu = launchMenu();
        RenderSurfaceView surface = AppHost.findView(menu, RenderSurfaceView.class);
        assertSingle(pickFirstAndOpen(menu, () -> tapScene(surface, 180, 399, true), 1), photo, false);
        Intent collage = pickFirstAndOpen(menu, () -> tapScene(surface, 540, 399, true), 0);
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_COLLAGE, collage.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertSingle(pickFirstAndOpen(menu, () -> tapScene(surface, 600, 133, true), 1), photo, true);
        tapScene(surface, 360, 133, true);
        assertFrames(menu);
        // Taps at y 50 are measured from the top. One opens the store search, and the one at x 574
        // opens the drawer.
        tapScene(surface, 670, 50, false);
        assertEquals("market://search?q=pub:SampleStudio", nextUri(menu));
        tapScene(surface, 120, 133, true);
        idle();
        assertEquals(menu.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        tapScene(surface, 574, 50, false);
        assertTrue(drawerSettles(menu, true));
    }

    @Test
    public void drawerListsMoreAppsOpensThemAndBackClosesItThenAsksToExit() throws Exception {
        // The drawer's grid gets its adapter only after the more-app list arrives, so the test
        // waits for it before reading the server's three entries in order.
        MenuActivity menu = launchMenu();
        GridView list = menu.findViewById(R.id.list_slider_menu);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals(Arrays.asList("com.samplestudio.gallery", "com.samplestudio.camera", "com.samplestudio.music"),
                packages(list.getAdapter()));
        menu.findViewById(R.id.btnTriggerAds).performClick();
        assertTrue(drawerSettles(menu, true));
        // Item 0 opens the store page of its package. Item 2 opens its own target URL, so an entry
        // with a target bypasses the store link.
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.samplestudio.gallery", nextUri(menu));
        list.performItemClick(null, 2, 0);
        assertEquals("https://example.com/music", nextUri(menu));
        menu.findViewById(R.id.image_back).performClick();
        assertTrue(drawerSettles(menu, false));

        menu.findViewById(R.id.btnTriggerAds).performClick();
        assertTrue(drawerSettles(menu, true));
        // With the drawer open, back only closes it, and exitDialog confirms no exit dialog
        // appeared.
        menu.onBackPressed();
        assertTrue(drawerSettles(menu, false));
        assertNull(exitDialog(menu));

        menu.onBackPressed();
        // Cancel dismisses the dialog and leaves the menu running; the next back shows it again,
        // and Exit finishes the activity.
        click(exitDialog(menu), "Cancel");
        assertTrue(AppHost.waitFor(() -> exitDialog(menu) == null, 2000));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        click(exitDialog(menu), "Exit");
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsComeFromTheCacheElseTheServerWithoutInstalledApps() throws Exception {
        // An installed package is left out of the drawer, but the cache still holds it, so the
        // filter applies when the list is shown, not when it is saved.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.samplestudio.camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MenuActivity menu = launchMenu();
        GridView list = menu.findViewById(R.id.list_slider_menu);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 5000));
        assertEquals(Arrays.asList("com.samplestudio.gallery", "com.samplestudio.music"), packages(list.getAdapter()));
        assertTrue(SharePrefUtils.getString("MORE_APP", "").contains("com.samplestudio.camera"));
        // No update dialog appears with the server's answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A cached list is shown as is, and with versionCode 5 no dialog appears. MORE is not
        // asked within a second, so the cache replaces the request.
        SharePrefUtils.putString("MORE_APP", moreApps(5, "no", ""));
        ASKED.clear();
        MenuActivity again = launchMenu();
        assertEquals(Arrays.asList("com.cached.app"),
                packages(((GridView) again.findViewById(R.id.list_slider_menu)).getAdapter()));
        assertFalse(AppHost.waitFor(() -> ASKED.contains(MORE), 1000));
    }

    @Test
    public void newerVersionShowsForcedOrOptionalUpdateDialog() throws Exception {
        // forceUpdate "YES" gives a dialog that cannot be cancelled and has no usable negative
        // button. Its positive button opens the app's own store page and sets NAME_STORE from the
        // cached "acc".
        SharePrefUtils.putString("MORE_APP", moreApps(6, "YES", ""));
        MenuActivity menu = launchMenu();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(menu.getString(R.string.message_update_force), shadowOf(forced).getMessage().toString());
        View later = forced.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(later == null || later.getVisibility() != View.VISIBLE);
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + menu.getPackageName(), nextUri(menu));
        assertEquals("UpdStudio", AppConst.NAME_STORE);

        // forceUpdate "no" with a urlSwitch gives a cancelable dialog with a visible negative
        // button. The positive button opens urlSwitch instead of the store page.
        SharePrefUtils.putString("MORE_APP", moreApps(6, "no", "https://example.com/new"));
        MenuActivity again = launchMenu();
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://example.com/new", nextUri(again));
    }

    /**
     * Returns "" when nothing is cached, the value the offline case compares with.
     */
    private static String adCache() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }

    private static int launchCounter() {
        // Returns -1 when the key is missing, so an unset counter never passes for 0.
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", -1);
    }

    /**
     * Builds a cached more-app answer: appInfo with its acc, versionCode, forceUpdate and
     * urlSwitch, plus one list entry for com.cached.app. The arguments are pasted in unescaped, so
     * they must not contain quotes.
     */
    private static String moreApps(int versionCode, String force, String urlSwitch) {
        return "{\"appInfo\":{\"acc\":\"UpdStudio\",\"versionCode\":" + versionCode + ",\"forceUpdate\":\""
                + force + "\",\"urlSwitch\":\"" + urlSwitch + "\"},\"listMoreApp\":[{\"name\":\"Cached\","
                + "\"packageName\":\"com.cached.app\",\"urlImage\":\"\",\"urlTarget\":\"\"}]}";
    }

    private static MenuActivity launchMenu() throws Exception {
        MenuActivity menu = AppHost.launch(MenuActivity.class, new Intent());
        // tapScene scales by the surface size, so the menu is ready only when the engine has a
        // scene and the surface has been laid out to a non-zero width.
        assertTrue(AppHost.waitFor(() -> menu.getEngine().getScene() != null
                && AppHost.findView(menu, RenderSurfaceView.class).getWidth() > 0, 5000));
        return menu;
    }

    /** Taps the scene at a point of the 720-wide design, its y counted from the top or the bottom. */
    private static void tapScene(RenderSurfaceView surface, float x, float y, boolean fromBottom) {
        // Design units become scene units by SCREENWIDTH / 720, and scene units become view pixels
        // by the surface's size. With a 1440-wide scene, x 180 becomes 360 scene units, and a
        // bottom-counted y of 399 becomes SCREENHEIGHT - 798.
        float scale = ConfigScreen.SCREENWIDTH / 720f;
        float sceneY = fromBottom ? ConfigScreen.SCREENHEIGHT - y * scale : y * scale;
        AppHost.tap(surface, x * scale * surface.getWidth() / ConfigScreen.SCREENWIDTH,
                sceneY * surface.getHeight() / ConfigScreen.SCREENHEIGHT);
    }

    /** Presses a button that opens the picker, ticks its first photo and returns the editor's intent. */
    private static Intent pickFirstAndOpen(MenuActivity menu, Runnable press, int action) throws Exception {
        press.run();
        // The picker must carry the given action and a limit of 1 to 9 photos.
        Activity picker = AppHost.follow(menu);
        assertEquals(action, picker.getIntent().getIntExtra("KEY_ACTION", -1));
        assertEquals(1, picker.getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", -1));
        assertEquals(9, picker.getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", -1));
        AppHost.findView(picker, GridView.class).performItemClick(null, 0, 0);
        // Action 0 picks many photos, so the picker's first Button has to confirm the choice;
        // action 1 finishes on the tap alone.
        if (action == 0) {
            AppHost.findView(picker, Button.class).performClick();
        }
        assertTrue(picker.isFinishing());
        // The picker's result goes back to the menu, which responds by starting
        // PhotoEditorActivity; that start is the intent returned.
        AppHost.deliverResult(menu, picker);
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    private static void assertSingle(Intent editor, String photo, boolean sortTab) {
        assertEquals(TYPE_PHOTO_EDITOR.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(photo, editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
        // The default is the opposite of the expected value, so a missing extra fails.
        assertEquals(sortTab, editor.getBooleanExtra("IS_SORT_TAB", !sortTab));
    }

    private static void assertFrames(Activity menu) {
        ShadowActivity.IntentForResult frames = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(PhotoFrameActivity.class.getName(), frames.intent.getComponent().getClassName());
        // The request code has to match the one the menu uses for this screen.
        assertEquals(106, frames.requestCode);
        // Clears the queued starts, so the next nextUri or getNextStartedActivity sees only later
        // presses.
        shadowOf(menu).clearNextStartedActivities();
    }

    private static String nextUri(Activity activity) {
        // Pops the next started intent, which must be a VIEW, and returns its data; a missing
        // start ends in a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    private static List<String> packages(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item must be a MoreApp, or the cast throws.
            names.add(((MoreApp) adapter.getItem(i)).getPackageName());
        }
        return names;
    }

    private static DialogFragment exitDialog(MenuActivity menu) {
        // Idling first lets pending fragment transactions commit, so a dialog just asked for is
        // found. Null means not added or not showing.
        idle();
        DialogFragment dialog = (DialogFragment) menu.getSupportFragmentManager()
                .findFragmentByTag(MoreAppSuggestDialog.class.getCanonicalName());
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static void click(DialogFragment dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Text matching is case-insensitive and accepts containment. Only Buttons are kept, and
        // get(0) throws when none match.
        dialog.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        found.get(0).performClick();
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, which is what drives it). */
    private static boolean drawerSettles(MenuActivity menu, boolean open) throws Exception {
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        return AppHost.waitFor(() -> {
            drawer.computeScroll();
            // Returns false if the drawer has not reached the wanted state within 3 seconds.
            return drawer.isDrawerOpen(Gravity.START) == open;
        }, 3000);
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(getMainLooper()).idle();
    }

    private static void clearSavedPhotos() {
        // listFiles gives null when the folder is missing. Only plain files go; a subfolder that
        // is not empty stays.
        File[] files = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
