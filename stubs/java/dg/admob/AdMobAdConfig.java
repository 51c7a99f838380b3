package dg.admob;

import android.content.Context;

/** Stand-in for the maker's AdMob set-up: there is no ads SDK, so it only keeps the app id. */
public class AdMobAdConfig {
    private static String appId;

    public static void initAdMob(Context context, String admobAppId) {
        appId = admobAppId;
    }
}
