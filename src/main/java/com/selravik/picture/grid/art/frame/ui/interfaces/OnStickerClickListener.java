/*
 * Sticker click callback passing the sticker as an Object plus its index.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface OnStickerClickListener {

	public void onStickerClick(Object sticker, int index);
}
