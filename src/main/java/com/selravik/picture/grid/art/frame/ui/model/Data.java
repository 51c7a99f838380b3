package com.selravik.picture.grid.art.frame.ui.model;

import java.util.List;

/**
 * Payload of AppService: the frame categories or the sticker tabs, whichever was asked for.
 */
public class Data {
    private List<PhotoFrames> listPhotoFrames;
    private List<ListSticker> listSticker;

    public List<PhotoFrames> getListPhotoFrames() {
        return listPhotoFrames;
    }

    public List<ListSticker> getListSticker() {
        return listSticker;
    }
}
