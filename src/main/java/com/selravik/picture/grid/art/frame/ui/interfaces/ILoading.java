/*
 * Two no-argument callbacks for showing and closing a loading display.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface ILoading {

	public void showLoadingCompleted();

	public void closeLoadingCompleted();
}
