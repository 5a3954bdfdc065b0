// Stands in for MPAndroidChart's BarChart: one bar per entry, stacked values in their colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Bars are 0.7 of an x step wide here against the library's default 0.85, and no value text is
 * written above them.
 */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xStart() {
        return getXAxis().minOr(-0.5f);
    }

    @Override
    protected float xEnd() {
        return getXAxis().maxOr(mData.getXMax() + 0.5f);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float half = (px(1) - px(0)) * 0.35f;
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float x = px(e.getX());
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0;
                for (int i = 0; i < parts.length; i++) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(x - half, py(base + parts[i]), x + half, py(base), paint);
                    base += parts[i];
                }
            }
        }
    }
}
