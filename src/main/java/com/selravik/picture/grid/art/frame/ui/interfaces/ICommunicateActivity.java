/*
 * Data exchange with an activity: push an Object tagged by a Redirect value and request index, or
 * pull an Object back.
 */
package com.selravik.picture.grid.art.frame.ui.interfaces;

public interface ICommunicateActivity {
	public void onPassDataToActivity(Redirect redirect, Object mObject, int pRequestIndex);

	public Object getDataFromActivity();
}
