// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), because that library is not
// served by the registry. A View that keeps the entries it is given and draws them plainly: one arc
// per entry, clockwise from the top, with the formatted value on each slice when values are drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private boolean usePercentValues;
    private boolean drawMarkers = true;
    private boolean highlightPerTap = true;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        this.drawMarkers = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) total += Math.abs(e.getValue());
        if (total <= 0f) return;

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        valuePaint.setTextSize(set.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        valuePaint.setColor(set.getValueTextColor());
        valuePaint.setTypeface(set.getValueTypeface());
        valuePaint.setTextAlign(Paint.Align.CENTER);
        ValueFormatter formatter = set.getValueFormatter();

        float start = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getValue());
            float sweep = value / total * 360f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, slicePaint);
            if (data.isDrawValuesEnabled() && sweep > 0f) {
                float shown = usePercentValues ? value / total * 100f : value;
                String label = formatter != null ? formatter.getPieLabel(shown, entries.get(i)) : String.valueOf(shown);
                double middle = Math.toRadians(start + sweep / 2f);
                float tx = cx + (float) (Math.cos(middle) * radius * 0.6f);
                float ty = cy + (float) (Math.sin(middle) * radius * 0.6f) - (valuePaint.ascent() + valuePaint.descent()) / 2f;
                canvas.drawText(label, tx, ty, valuePaint);
            }
            start += sweep;
        }
    }
}
