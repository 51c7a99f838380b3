package lib.bazookastudio.admanager;

/** Stand-in for the ad manager's Facebook placement ids. */
public class KeyFacebookParameter {
    private String KEY_FACEBOOK_BANNER;
    private String KEY_FACEBOOK_FULL;
    private String KEY_FACEBOOK_ADVANCED;

    public void setKEY_FACEBOOK_BANNER(String KEY_FACEBOOK_BANNER) {
        this.KEY_FACEBOOK_BANNER = KEY_FACEBOOK_BANNER;
    }

    public void setKEY_FACEBOOK_FULL(String KEY_FACEBOOK_FULL) {
        this.KEY_FACEBOOK_FULL = KEY_FACEBOOK_FULL;
    }

    public void setKEY_FACEBOOK_ADVANCED(String KEY_FACEBOOK_ADVANCED) {
        this.KEY_FACEBOOK_ADVANCED = KEY_FACEBOOK_ADVANCED;
    }
}
