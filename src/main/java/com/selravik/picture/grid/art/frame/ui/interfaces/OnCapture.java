/*
 * Capture outcome callback: onSuccess carries a file name string, onFail nothing.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface OnCapture {
	public void onSuccess(String strFileName);

	public void onFail();
}
