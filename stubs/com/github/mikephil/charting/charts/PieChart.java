// Stands in for MPAndroidChart's PieChart: the slices as a ring around a hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the slices as arcs starting at the top. The rotation and percent-value flags are only
 * stored, so the pie cannot be turned by touch. No labels or centre text are drawn. The
 * see-through circle is drawn at the hole's radius and then covered by the hole, where the library
 * draws it as a translucent ring slightly wider than the hole.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private boolean mRotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float ring = mDrawHole ? radius * (1 - mHoleRadius / 100f) : 0;
        RectF oval = new RectF(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
        // With a hole the slices are drawn as arcs of a ring, so a see-through hole shows what is behind.
        paint.setStyle(mDrawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(ring);
        for (PieDataSet set : mData.getDataSets()) {
            float total = 0;
            for (PieEntry e : set.getValues()) total += Math.max(0, e.getValue());
            if (total <= 0) continue;
            float gap = set.getValues().size() > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0;
            float angle = 270f;
            for (int i = 0; i < set.getValues().size(); i++) {
                float sweep = Math.max(0, set.getValues().get(i).getValue()) / total * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, Math.max(0, sweep - gap), !mDrawHole, paint);
                angle += sweep;
            }
        }
        if (mDrawHole) {
            float hole = radius * mHoleRadius / 100f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mTransparentCircleColor);
            canvas.drawCircle(cx, cy, hole, paint);
            paint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
    }
}
