/*
 * Holds app-wide constants: server URL templates built on LINK_ROOT, local storage paths, bundle
 * and preference keys, grid and selection limits, and file extensions. Derived strings are
 * computed once, in declaration order, when the class loads. A few fields stay mutable, such as
 * NAME_STORE, which BaseActivityAndengine.updateApp overwrites from server data. Templates
 * containing %s and %d are filled with String.format, passing a folder name and then an integer
 * index.
 */
package com.selravik.picture.grid.art.frame;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ALL")
public class AppConst {

    public static final String BASE_GOOGLE_PLAY             = "https://play.google.com/store/apps/details?id=";
    /**
     * BuildConfig.SERVER_ENDPOINT reads a system property, so LINK_ROOT is not a compile-time
     * constant; it and every URL built from it are fixed when this class first initializes, and
     * changing the property later has no effect.
     */
    public static final String LINK_ROOT                    = BuildConfig.SERVER_ENDPOINT + "APP_DG";
    /**
     * These two paths carry no LINK_ROOT, unlike the URL fields below, so a root has to be
     * prepended wherever they are used.
     */
    public static final String FOLDER_FILTER                = "/APP/PhotoEditor/Filter/";
    public static final String URL_LAYOUT                   = "/APP/PhotoEditor/Layout/";
    public static final String URL_TO_CATEGORY_ICON         = LINK_ROOT + "/APP/PhotoEditor/Frames/IconAndCover/"; // +path_cover
    /**
     * For example, String.format(URL_PHOTO_FRAME_THUMB, "Cake", 3) gives LINK_ROOT followed by
     * /APP/PhotoEditor/Frames/Cake/Thumb/frame3.png; URL_PHOTO_FRAME_IMAGE is the same without
     * /Thumb.
     */
    public static final String URL_PHOTO_FRAME_THUMB        = LINK_ROOT + "/APP/PhotoEditor/Frames/%s/Thumb/frame%d.png"; // format path, key API
    public static final String URL_PHOTO_FRAME_IMAGE        = LINK_ROOT + "/APP/PhotoEditor/Frames/%s/frame%d.png"; // format path, key API
    public static final String URL_TAB_STICKER_ICON         = LINK_ROOT + "/APP/PhotoEditor/Sticker/IconSticker/%s"; // path inject in url API
    /**
     * Folder name first, then sticker id, so id 7 in folder Tattoo ends in
     * /Sticker/Tattoo/image_7.png.
     */
    public static final String URL_IMAGE_STICKER            = LINK_ROOT + "/APP/PhotoEditor/Sticker/%s/image_%d.png"; // Format path_folder_name[s, ...], id sticker
    public static final String MESSAGE_SHARE                = "Photo create by: ";
    public static final String MESSAGE_SHARE_VI             = "Ảnh được tạo bởi: ";
    public static final String URL_TO_PHOTO_FRAMES          = LINK_ROOT + "/APP/PhotoEditor/Frames";

    public static final int ACTION_SAVE                     = 0;
    public static final int ACTION_SHARE                    = 1;
    public static final int ACTION_BLUR                     = 3;

    public static final int TYPE_PHOTO                      = 1;
    public static final int TYPE_STICKER                    = 2;
    public static final int TYPE_TEXT                       = 3;

    public static final int COLUMNS_GRID_STICKER            = 3;
    public static final int COLUMNS_GRID_FRAME              = 3;
    public static final int COLUMNS_GRID_GALLERY            = 4;
    public static final int COLUMNS_STATUS                  = 3;

    /**
     * Selection count limits, at least 1 and at most 9 photos.
     */
    public static final int MAX_SIZE_SELECT_PHOTO           = 9;
    public static final int MIN_SIZE_SELECT_PHOTO           = 1;
    public static final int LIMIT_STICKER_PAGE_LOAD         = 3;

    public static final float ZOOM_MAX                      = 5.0f;
    public static final float ZOOM_MIN                      = 0.1f;
    public static final int FRAME_COVER_HEIGHT              = 316;

    public static final int ALPHA_FILTER                    = 20;
    public static final int ALPHA_STICKER_TATTOO            = 50;
    public static final String FIRST_TAB_STICKER_NAME       = "Tattoo";

    /**
     * Some values differ from their field names (BUNDLE_KEY_IMAGE_SELECTED is "IMAGE_SELECTED"),
     * so sender and receiver must both use the constant rather than retype the name.
     */
    public static final String BUNDLE_KEY_IS_SORT_TAB           = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_PATH_FILE_FRAME       = "BUNDLE_KEY_PATH_FILE_FRAME";
    public static final String BUNDLE_KEY_PATH_FILE_CROP        = "BUNDLE_KEY_PATH_FILE_CROP";
    public static final String BUNDLE_KEY_PATH_FILE_BLUR        = "BUNDLE_KEY_PATH_FILE_BLUR";
    public static final String BUNDLE_KEY_PATH_FILE_EDITOR      = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String BUNDLE_KEY_TYPE_PHOTO_EDITOR     = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";
    public static final String BUNDLE_KEY_IMAGE_INDEX           = "BUNDLE_KEY_IMAGE_INDEX";
    public static final String BUNDLE_KEY_LIST_IMG_PICK         = "BUNDLE_KEY_LIST_IMG_PICK";
    public static final String BUNDLE_KEY_IMAGE_SELECTED        = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_PHOTO_SAVED_PATH      = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String BUNDLE_KEY_PHOTO_FRAME_TYPE      = "BUNDLE_KEY_PHOTO_FRAME_TYPE";
    public static final String BUNDLE_KEY_GRID_STYLE            = "BUNDLE_KEY_GRID_STYLE";
    public static final String BUNDLE_KEY_PHOTO_FRAME_SELECTED  = "BUNDLE_KEY_FRAME_SELECTED";
    public static final String BUNDLE_KEY_PHOTO_FRAME_PATH      = "BUNDLE_KEY_FRAME_PATH";
    public static final String BUNDLE_KEY_STICKER_PATH          = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_LIST_PHOTO            = "LIST_PHOTO";

    public static final int RELOAD_FRAMES_TIME_POINT        = 5;
    public static final int RELOAD_STICKER_TIME_POINT       = 5;
    public static final String FORMAT_LAYOUT                = ".png";
    public static final String FORMAT_FRAME                 = ".png";
    public static final String FORMAT_FILTER                = ".jpg";
    public static final String FORMAT_SAVE                  = ".jpg";

    public static final String ASSET_FOLDER_FILTER_NAME     = "filter";

    /**
     * Non-final so that BaseActivityAndengine.updateApp can replace it with AppInfo.getAcc() at
     * runtime; this value holds until then.
     */
    public static String NAME_STORE                         = "SampleStudio";
    public static final String FOLDER_APP                   = "/SampleStudio/";
    private static final String folderSavePhoto             = "Pictures_HappyBirthdayFrame";
    /**
     * A relative path without a leading slash; TEMP_PHOTO copies its value at class load, so
     * reassigning this field later does not move TEMP_PHOTO or any path derived from it.
     */
    public static String PATH_FILE_SAVE_PHOTO               = "mnt/sdcard/" + folderSavePhoto + "/";
    public static String PATH_FILE_SAVE_TEMP                = "Temp";
    public static String PATH_FILE_SAVE_SHARE_PHOTO         = "mnt/sdcard/" + ".Share" + "/";

    public static final String ASSETS                       = "file:///android_asset";


    public static final String DOT                          = ".";
    /**
     * The media scanner skips any folder containing a .nomedia file, and HIDE_FOLDER_TEMP_PHOTO
     * and HIDE_FOLDER_SHARE point at such a file.
     */
    public static final String NO_MEDIA                     = ".nomedia";
    public static final String SHARF_CACHE_STICKER          = "CACHE_STICKER";
    public static final String SHARF_CACHE_FRAMES           = "CACHE_FRAMES";
    public static final String SHARF_CACHE_STICKER_COUNTER  = "CACHE_STICKER_COUNTER";
    public static final String SHARF_CACHE_FRAMES_COUNTER   = "CACHE_FRAMES_COUNTER";
    public static final String PREFIX_THUMB_FRAME           = "frame";

    public static final String ASSET_FOLDER_LAYOUT_NAME     = "layout/";

    public static final String NAME_PHOTO_SHARE = ".share.png";
    public static final String NAME_PHOTO_SAVE = "Picture";
    public static final int INDEX_ADS_CATEGORY_FRAME = 2;
    public static final String TEMP_PHOTO                   = PATH_FILE_SAVE_PHOTO + ".IMG/";
    public static final String HIDE_FOLDER_TEMP_PHOTO       = TEMP_PHOTO + NO_MEDIA;
    public static final String HIDE_FOLDER_SHARE            = PATH_FILE_SAVE_SHARE_PHOTO + NO_MEDIA;
    public static final String ROOT_SAVE_STICKER            = TEMP_PHOTO + "Stickers";
    /**
     * DOT prefixes the file name: String.format(SAVE_STICKER_PATH, "Tattoo", 2) gives
     * mnt/sdcard/Pictures_HappyBirthdayFrame/.IMG/Stickers/Tattoo/.image_2.png, and
     * SAVE_PHOTO_FRAMES_PATH builds the same shape under Frames.
     */
    public static final String SAVE_STICKER_PATH            = ROOT_SAVE_STICKER + "/%s/" + DOT + "image_%d.png";
    public static final String ROOT_SAVE_FRAMES             = TEMP_PHOTO + "Frames";
    public static final String SAVE_PHOTO_FRAMES_PATH       = ROOT_SAVE_FRAMES + "/%s/" + DOT + "image_%d.png";
    public static final String[] COLOR_ITEMS                = new String[]{"#f5f5f5", "#e7e7e7"};
    public static final String SHARE_PREFS_CACHE_NAVIGATE_APP  = "CACHE_NAVIGATE_APP";
    public static final String SHARF_RELOAD_NAVIGATE_AD             = "RELOAD_NAVIGATE_AD";
    /**
     * The entries are lowercase and carry no dot, so a file extension must be stripped of its dot
     * and lowercased before it can match.
     */
    public static String[] IMAGE_ACCEPT_EXTENSIONS = {"jpg", "png", "gif", "jpeg"};
    public static String CAPTURE_IMAGE_FILE_PROVIDER = "";
    public static final String SHARE_PREFS_MORE_APP         = "MORE_APP";
    /**
     * Arrays.asList returns a fixed-size list: add or remove throws UnsupportedOperationException,
     * and only set on an existing index works.
     */
    public static final List<String> LIST_PERMISSION_REQUEST = Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
}
