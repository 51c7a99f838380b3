package base.libs.andengine;

import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * Stand-in for the maker's ConfigScreen (base.libs): the screen size and engine settings shared by
 * the game screens; BaseGame.iniConfigScreen fills the size.
 */
public class ConfigScreen {
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    public static ScreenOrientation mScreenOrientation;
    public static RatioResolutionPolicy mRatioResolutionPolicy;
}
