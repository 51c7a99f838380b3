package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AVLoadingIndicatorView: a looping loading animation redrawn while shown. Indicator names
 * containing "Line" draw five pulsing bars, any other name a rotating arc.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lines;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /**
     * Any name picks one of two drawings here, while the library creates the indicator class that
     * the name gives and draws that indicator's own animation.
     */
    public void setIndicator(String indicatorName) {
        lines = indicatorName != null && indicatorName.contains("Line");
        invalidate();
    }

    /** Makes the view visible with a short fade-in. */
    public void smoothToShow() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        long t = SystemClock.uptimeMillis();
        if (lines) {
            paint.setStyle(Paint.Style.FILL);
            float bar = w / 9f;
            for (int i = 0; i < 5; i++) {
                double phase = (t % 1000) / 1000.0 * 2 * Math.PI - Math.abs(i - 2) * 0.8;
                float bh = h * (0.4f + 0.3f * (float) (1 + Math.sin(phase)));
                canvas.drawRect(bar * (2 * i), (h - bh) / 2f, bar * (2 * i + 1), (h + bh) / 2f, paint);
            }
        } else {
            paint.setStyle(Paint.Style.STROKE);
            float stroke = Math.min(w, h) / 10f;
            paint.setStrokeWidth(stroke);
            canvas.drawArc(new RectF(stroke, stroke, w - stroke, h - stroke), (t % 1000) * 0.36f, 270, false, paint);
        }
        if (isShown()) {
            postInvalidateDelayed(16);
        }
    }
}
