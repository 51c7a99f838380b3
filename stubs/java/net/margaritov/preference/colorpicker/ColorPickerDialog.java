package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Stand-in for margaritov's ColorPickerDialog: sliders for hue, saturation, value and (when enabled) alpha,
 * a preview swatch and an OK button that reports the chosen ARGB colour to OnColorChangedListener.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        public void onColorChanged(int color);
    }

    private final SeekBar hue, saturation, value, alpha;
    private final View alphaLabel, preview;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        // The window has no title here, whereas the library's dialog shows a colour-picker title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        hue = slider(root, "Hue", 360, Math.round(hsv[0]));
        int[] rainbow = new int[7];
        for (int i = 0; i < 7; i++) {
            rainbow[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        hue.setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainbow));
        saturation = slider(root, "Saturation", 100, Math.round(hsv[1] * 100));
        value = slider(root, "Value", 100, Math.round(hsv[2] * 100));
        alpha = slider(root, "Alpha", 255, Color.alpha(initialColor));
        alphaLabel = root.getChildAt(root.getChildCount() - 2);
        setAlphaSliderVisible(false);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    private SeekBar slider(LinearLayout root, String label, int max, int progress) {
        TextView text = new TextView(getContext());
        text.setText(label);
        root.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(this);
        root.addView(bar);
        return bar;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
        alphaLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        onProgressChanged(null, 0, false);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Private in this stub, whereas the library's ColorPickerDialog exposes getColor publicly.
     */
    private int getColor() {
        int a = alpha.getVisibility() == View.VISIBLE ? alpha.getProgress() : 255;
        return Color.HSVToColor(a, new float[]{hue.getProgress(), saturation.getProgress() / 100f, value.getProgress() / 100f});
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
