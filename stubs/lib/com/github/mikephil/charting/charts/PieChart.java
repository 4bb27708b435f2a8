// Small stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;
import java.util.Locale;

/** Draws plain pie slices sized by the entry values, labelled with the value or its percentage. */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = data == null ? null : data.getDataSet();
        // With no data this stub draws nothing, whereas MPAndroidChart's chart draws a no-data
        // message.
        if (set == null) {
            return;
        }
        float total = 0;
        for (Entry e : set.getYVals()) {
            total += Math.max(0, e.getVal());
        }
        if (total <= 0) {
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) * 0.45f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        List<Integer> colors = set.getColors();
        float start = -90;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float val = Math.max(0, set.getYVals().get(i).getVal());
            float sweep = val / total * 360f;
            slicePaint.setColor(colors.isEmpty() ? Color.LTGRAY : colors.get(i % colors.size()));
            // Slices are plain full wedges with no legend, whereas MPAndroidChart's pie chart by
            // default draws a centre hole and a legend.
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2f);
                String label = usePercentValues
                        ? String.format(Locale.US, "%.1f %%", val / total * 100f)
                        : String.format(Locale.US, "%.1f", val);
                canvas.drawText(label, cx + (float) Math.cos(mid) * r * 0.6f,
                        cy + (float) Math.sin(mid) * r * 0.6f, textPaint);
            }
            start += sweep;
        }
    }
}
