package com.selravik.picture.grid.art.frame.ui.model;

import java.io.Serializable;

/**
 * Frames start..end (1-based, inclusive) of a category use the photo layout with id result.
 */
public class DefineFrameForFrame implements Serializable {
    public int start;
    public int end;
    public int result;
}
