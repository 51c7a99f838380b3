/*
 * One frame category as read from AppService data and passed between screens as Serializable.
 * Apart from positionClick it is read-only. getUrlCover builds the cover address from AppConst's
 * base, and defineFrame maps ranges of frame numbers to photo layouts.
 */
package com.selravik.picture.grid.art.frame.ui.model;

import com.selravik.picture.grid.art.frame.AppConst;

import java.io.Serializable;
import java.util.List;

/**
 * One frame category: the server folder holding frame1.png..frameN.png. positionClick is set on
 * the client and travels with the object in intents.
 */
public class PhotoFrames implements Serializable {
    private String nameEn;
    private String nameVi;
    private String nameFolder;
    private String pathCover;
    private int totalFrame;
    /**
     * Each entry maps a 1-based, inclusive range of frame numbers to a photo layout id.
     */
    private List<DefineFrameForFrame> defineFrame;
    private int positionClick;

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getNameFolder() {
        return nameFolder;
    }

    public String getUrlCover() {
        // This is plain concatenation with no separator added, and a null pathCover yields the
        // base followed by "null".
        return AppConst.URL_TO_CATEGORY_ICON + pathCover;
    }

    public int getTotalFrame() {
        return totalFrame;
    }

    public List<DefineFrameForFrame> getDefineFrame() {
        return defineFrame;
    }

    public int getPositionClick() {
        return positionClick;
    }

    public void setPositionClick(int positionClick) {
        this.positionClick = positionClick;
    }
}
