// Stands in for MPAndroidChart's BarLineChartBase: a chart with a left value axis and an x axis,
// drawn as grid lines and labels around the data area.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

/**
 * Only the left axis and the x-axis labels are drawn. The right axis, the axis lines, the x grid
 * lines and the x-axis position setting are ignored, and labels on the left axis are always evenly
 * spaced. The y range gets no extra space at the top or bottom, and touch gives only taps, with no
 * drag or zoom.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final XAxis mXAxis = new XAxis();
    private boolean mDrawGridBackground;
    protected final RectF content = new RectF();
    protected float yMin;
    protected float yMax;
    protected float xMin;
    protected float xMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    protected float xStart() {
        return mXAxis.minOr(0f);
    }

    protected float xEnd() {
        return mXAxis.maxOr(mData.getXMax());
    }

    protected float px(float x) {
        return content.left + (xEnd() == xStart() ? 0.5f : (x - xStart()) / (xEnd() - xStart())) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (yMax == yMin ? 0f : (y - yMin) / (yMax - yMin)) * content.height();
    }

    @Override
    protected void drawData(Canvas canvas) {
        yMin = mAxisLeft.minOr(Math.min(0f, mData.getYMin()));
        yMax = mAxisLeft.maxOr(mData.getYMax());
        content.set(getPaddingLeft() + 40 * density, getPaddingTop() + 10 * density,
                getWidth() - getPaddingRight() - 16 * density,
                getHeight() - getPaddingBottom() - (20 + mExtraBottomOffset) * density);
        if (mDrawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        if (mAxisLeft.isEnabled()) {
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = yMin + (yMax - yMin) * i / (count - 1);
                float y = py(value);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(mAxisLeft.getGridColor());
                    paint.setStrokeWidth(mAxisLeft.getGridLineWidth() * density);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
                label(canvas, mAxisLeft, mAxisLeft.getValueFormatter().getFormattedValue(value),
                        content.left - 4 * density, y, Paint.Align.RIGHT);
            }
        }
        if (mXAxis.isEnabled()) {
            float step = Math.max(mXAxis.getGranularity(), 1f);
            for (float x = (float) Math.ceil(xStart()); x <= xEnd(); x += step) {
                label(canvas, mXAxis, mXAxis.getValueFormatter().getFormattedValue(x), px(x),
                        content.bottom + 14 * density, Paint.Align.CENTER);
            }
        }
        drawValues(canvas);
    }

    private void label(Canvas canvas, AxisBase axis, String text, float x, float y, Paint.Align align) {
        if (text == null || text.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    protected abstract void drawValues(Canvas canvas);

    @Override
    protected Entry entryAt(float x, float y, float[] point) {
        Entry best = null;
        for (Object set : mData.getDataSets()) {
            for (Object o : ((com.github.mikephil.charting.data.DataSet<?>) set).getValues()) {
                Entry e = (Entry) o;
                if (best == null || Math.abs(px(e.getX()) - x) < Math.abs(px(best.getX()) - x)) best = e;
            }
        }
        if (best != null) {
            point[0] = px(best.getX());
            point[1] = py(best.getY());
        }
        return best;
    }
}
