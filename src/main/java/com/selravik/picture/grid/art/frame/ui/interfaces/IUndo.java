/*
 * Two no-argument notifications, noItem and addItem, about an undo list.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface IUndo {

	public void noItem();

	public void addItem();
}
