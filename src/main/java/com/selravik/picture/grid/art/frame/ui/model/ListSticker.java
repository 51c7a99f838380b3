package com.selravik.picture.grid.art.frame.ui.model;

import java.io.Serializable;

/**
 * One sticker tab: the server folder holding image_1.png..image_N.png and the tab icon file.
 */
public class ListSticker implements Serializable {
    private String name;
    private String folder;
    private String icon;
    private int totalImage;

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public String getIcon() {
        return icon;
    }

    public int getTotalImage() {
        return totalImage;
    }
}
