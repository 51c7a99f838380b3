package com.libmoreutil.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's more-apps library full-screen banner: a "More apps" panel with a Close button.
 * Closing it (button or Back) makes isBack() true and calls OnClickDialog.onClose().
 */
public class MoreAppFullBannerDialog extends DialogFragment {

    public interface OnClickDialog {
        public void onClose();
    }

    private OnClickDialog listener;
    private boolean back;

    public static MoreAppFullBannerDialog newInstance() {
        return new MoreAppFullBannerDialog();
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    public boolean isBack() {
        return back;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(30, 60, 110));
        Button close = new Button(getActivity());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                close();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        TextView banner = new TextView(getActivity());
        banner.setText("More apps");
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(28);
        banner.setGravity(Gravity.CENTER);
        root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        close();
    }

    private void close() {
        back = true;
        if (listener != null) {
            listener.onClose();
        }
    }
}
