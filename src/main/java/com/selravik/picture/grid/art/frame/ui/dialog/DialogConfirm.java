/*
 * Builds, at construction time, an alert dialog asking whether to save the edited photo, and shows
 * it on demand. The dialog has three buttons. Save dismisses it and calls the activity's
 * OnSaveClick. Cancel only dismisses. Discard dismisses and calls gotoMenuScreen to leave the
 * editor. The activity both themes the builder and receives these callbacks.
 */
package com.selravik.picture.grid.art.frame.ui.dialog;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.selravik.picture.grid.art.frame.R;
import com.selravik.picture.grid.art.frame.ui.activity.PhotoEditorActivity;

public class DialogConfirm {
	private PhotoEditorActivity photoEditorActivity;
	private AlertDialog mDialog;
	/**
	 * -1 means no style was given, so the builder uses the activity's default alert dialog theme.
	 */
	private int styleDialog = -1;

	public DialogConfirm(final PhotoEditorActivity photoEditorActivity) {
		this.photoEditorActivity = photoEditorActivity;
		this.styleDialog = -1;
		setUpDialog();
	}

	public DialogConfirm(final PhotoEditorActivity photoEditorActivity, int styleId) {
		this.photoEditorActivity = photoEditorActivity;
		this.styleDialog = styleId;
		setUpDialog();
	}

	private void setUpDialog() {
		AlertDialog.Builder mBuilder = null;
		if (styleDialog != -1) {
			mBuilder = new AlertDialog.Builder(photoEditorActivity, styleDialog);
		} else {
			mBuilder = new AlertDialog.Builder(photoEditorActivity);
		}
		mBuilder.setCancelable(true);
		mBuilder.setMessage(R.string.message_confirm_save);
		mBuilder.setPositiveButton(R.string.text_button_save, new DialogInterface.OnClickListener() {

			@Override	
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the activity callback runs, so it is closed
				// whatever the callback then does.
				dialog.dismiss();
				if (photoEditorActivity != null) {
					photoEditorActivity.OnSaveClick();
				}

			}
		});
		mBuilder.setNeutralButton(R.string.text_button_cancel_dialog_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mBuilder.setNegativeButton(R.string.text_button_discard_photo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (photoEditorActivity != null) {
					photoEditorActivity.gotoMenuScreen();
				}
			}
		});

		mDialog = mBuilder.create();
		// This runs after create() but before show(). Window features must be requested before the
		// dialog installs its content.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	public void show() {
		if (mDialog != null)
			mDialog.show();
	}

	public AlertDialog getDialog() {
		return mDialog;
	}
}
