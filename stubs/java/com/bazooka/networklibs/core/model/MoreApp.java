/*
 * Read-only Gson holder for one more-apps entry.
 */
package com.bazooka.networklibs.core.model;

/** Stand-in for the maker's more-apps item (Gson). */
public class MoreApp {
    private String name;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
