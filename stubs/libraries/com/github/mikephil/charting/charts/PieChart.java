// Stand-in for the MPAndroidChart library (not served by any registry here):
// a View that draws a pie with a white centre hole and centre text, writes each value and
// label on its slice, grows in with animateY and reports taps on slices to a listener.
package com.github.mikephil.charting.charts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChart extends View {

    private static final float MARGIN_DP = 4f;
    private static final float HOLE_RATIO = 0.5f;
    private static final float LABEL_TEXT_SP = 12f;

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private OnChartValueSelectedListener listener;
    private String centerText;
    private float centerTextSize = 12f;
    private boolean usePercentValues;
    private float phase = 1f;
    private ValueAnimator animator;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public String getCenterText() {
        return centerText;
    }

    /** Size in sp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        phase = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                phase = 1f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setContentRect(0, 0, w, h);
    }

    private float radius() {
        RectF r = viewPortHandler.getContentRect();
        return Math.min(r.width(), r.height()) / 2f
                - MARGIN_DP * getResources().getDisplayMetrics().density;
    }

    private float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
    }

    private static float total(PieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.max(0f, set.getEntryForIndex(i).getValue());
        }
        return sum;
    }

    /**
     * No legend and no description text are drawn in this stub, whereas the library draws both by
     * default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float hole = radius * HOLE_RATIO;
        PieDataSet set = data == null ? null : data.getDataSet();
        float sum = set == null ? 0f : total(set);
        if (sum > 0) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            IValueFormatter formatter = data.getValueFormatter();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(sp(data.getValueTextSize()));
            float textMid = (textPaint.ascent() + textPaint.descent()) / 2f;
            float start = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = 360f * Math.max(0f, e.getValue()) / sum * phase;
                slicePaint.setColor(set.getColor(i));
                canvas.drawArc(oval, start - 90f, sweep, true, slicePaint);
                double mid = Math.toRadians(start + sweep / 2f);
                float r = (hole + radius) / 2f;
                float x = cx + r * (float) Math.sin(mid);
                float y = cy - r * (float) Math.cos(mid) - textMid;
                if (data.isDrawValues()) {
                    float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
                    String text = formatter == null ? String.valueOf(value)
                            : formatter.getFormattedValue(value, e, 0, viewPortHandler);
                    canvas.drawText(text, x, y, textPaint);
                }
                // The entry's label under its value, so a slice tells which it is.
                float valueSize = textPaint.getTextSize();
                textPaint.setTextSize(sp(LABEL_TEXT_SP));
                // Here the entry label is always drawn under the value at a fixed 12 sp, with no
                // setting to turn it off as the library's setDrawEntryLabels does.
                canvas.drawText(e.getLabel(), x, y + valueSize, textPaint);
                textPaint.setTextSize(valueSize);
                start += sweep;
            }
        }
        slicePaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, hole, slicePaint);
        if (centerText != null) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(sp(centerTextSize));
            canvas.drawText(centerText, cx,
                    cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void onTap(float x, float y) {
        if (listener == null || data == null || data.getDataSet() == null) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        float radius = radius();
        double dx = x - content.centerX();
        double dy = y - content.centerY();
        double dist = Math.hypot(dx, dy);
        PieDataSet set = data.getDataSet();
        int index = -1;
        if (radius > 0 && dist >= radius * HOLE_RATIO && dist <= radius) {
            double angle = Math.toDegrees(Math.atan2(dx, -dy));
            index = indexAtAngle(set, angle < 0 ? angle + 360 : angle);
        }
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            PieEntry e = set.getEntryForIndex(index);
            // Nothing is highlighted or pushed out, and a second tap on the same slice reports it
            // again, whereas the library marks the chosen slice and clears the selection on a
            // repeated tap.
            listener.onValueSelected(e, new Highlight(index, e.getValue(), 0));
        }
    }

    /** Slice covering the angle, in degrees clockwise from 12 o'clock, or -1. */
    private static int indexAtAngle(PieDataSet set, double angle) {
        float sum = total(set);
        if (sum <= 0) {
            return -1;
        }
        int last = -1;
        double end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float v = Math.max(0f, set.getEntryForIndex(i).getValue());
            if (v <= 0) {
                continue;
            }
            end += 360.0 * v / sum;
            last = i;
            if (angle < end) {
                return i;
            }
        }
        return last;
    }
}
