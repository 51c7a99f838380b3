package com.bazooka.networklibs.core.model;

/** Stand-in for the maker's app-info model (Gson): store account, latest version, update rule. */
public class AppInfo {
    private String acc;
    private int versionCode;
    private String forceUpdate;
    private String urlSwitch;

    public String getAcc() {
        return acc;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUrlSwitch() {
        return urlSwitch;
    }
}
