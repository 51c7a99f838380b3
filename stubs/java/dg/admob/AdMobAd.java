package dg.admob;

/** Stand-in for the maker's AdMob wrapper: only the "AdMob ads are shown" flag; no ad loads. */
public class AdMobAd {
    private static AdMobAd instance;
    private boolean isShow;

    public static AdMobAd getInstance() {
        if (instance == null) {
            instance = new AdMobAd();
        }
        return instance;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
