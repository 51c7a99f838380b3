package com.selravik.picture.grid.art.frame.ui.components.crop;

import android.util.Pair;

/**
 * Crop-window settings that CropFragment applies: a fixed aspect ratio or a free one.
 */
public class CropImageViewOptions {
    public boolean fixAspectRatio = false;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
}
