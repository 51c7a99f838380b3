package com.selravik.picture.grid.art.frame.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.selravik.picture.grid.art.frame.R;

/**
 * Small dialogs shared by the editor parts.
 */
public class CommonDialog {
    /**
     * Must run on the UI thread.
     */
    public static void netWorkNotConnect(Activity activity) {
        if (activity.isFinishing())
            return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_not_connect_network)
                .setPositiveButton(R.string.text_button_ok, null)
                .show();
    }
}
