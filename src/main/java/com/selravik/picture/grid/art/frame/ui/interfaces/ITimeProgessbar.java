/*
 * Single no-argument callback, endTimeAttach, with no result.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface ITimeProgessbar {

	public void endTimeAttach();
}
