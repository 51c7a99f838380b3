/*
 * Lists the six named crop presets a crop component can be configured with.
 */
package com.selravik.picture.grid.art.frame.ui.components.crop;

/**
 * Known crop presets.
 */

public enum CropPreset {

	RECT, CIRCULAR, CUSTOMIZED_OVERLAY, MIN_MAX_OVERRIDE, SCALE_CENTER_INSIDE, CUSTOM,
}
