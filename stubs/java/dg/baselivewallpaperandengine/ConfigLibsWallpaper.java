package dg.baselivewallpaperandengine;

/**
 * Stand-in for the maker's ConfigLibsWallpaper (dg.baselivewallpaperandengine): the wallpaper's
 * camera size, written by the service from the display.
 */
public class ConfigLibsWallpaper {
    public static int CAMERA_WIDTH_REAL;
    public static int CAMERA_HEIGHT_REAL;
}
