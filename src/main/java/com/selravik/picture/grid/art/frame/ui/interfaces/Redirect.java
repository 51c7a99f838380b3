package com.selravik.picture.grid.art.frame.ui.interfaces;

/**
 * Tags the data passed to ICommunicateActivity.onPassDataToActivity: none, frame category click or
 * photo frame item click.
 */
public enum Redirect {
	NONE, FRAME_CATEGORY_CLICK, PHOTO_FRAME_ITEM_CLICK
}
