package com.libmoreutil.fragment;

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
 * Stand-in for the maker's more-apps library exit dialog: a question with Exit and Cancel buttons that call
 * OnClickDialog.onExit() / onCancel() (no app suggestions are shown).
 */
public class MoreAppSuggestDialog extends DialogFragment {

    public interface OnClickDialog {
        public void onExit();

        public void onCancel();
    }

    private OnClickDialog listener;

    public static MoreAppSuggestDialog newInstance() {
        return new MoreAppSuggestDialog();
    }

    public void setListener(OnClickDialog listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        TextView message = new TextView(getActivity());
        message.setText("Do you want to exit?");
        message.setTextSize(18);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(getActivity());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getActivity());
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Button exit = new Button(getActivity());
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExit();
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(exit);
        root.addView(buttons);
        return root;
    }
}
