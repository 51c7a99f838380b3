package com.selravik.picture.grid.art.frame.ui.components;

/**
 * Editor mode: one photo, a collage of the picked photos, or photos under a downloaded frame.
 */
public enum TYPE_PHOTO_EDITOR {
    PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME
}
