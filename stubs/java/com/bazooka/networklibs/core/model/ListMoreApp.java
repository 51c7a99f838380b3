package com.bazooka.networklibs.core.model;

import java.util.List;

/** Stand-in for the maker's more-apps answer (Gson): app info and the list of apps. */
public class ListMoreApp {
    private AppInfo appInfo;
    private List<MoreApp> listMoreApp;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<MoreApp> getListMoreApp() {
        return listMoreApp;
    }
}
