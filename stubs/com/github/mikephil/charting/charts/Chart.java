// Stands in for MPAndroidChart's Chart: a view holding chart data, drawn plainly by subclasses;
// a tap shows the marker for the nearest entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Holds the data and paints either the no-data text or the subclass drawing, then the marker for
 * the tapped entry. The description and legend are kept but never drawn. Touch handles only taps,
 * with no drag, zoom or fling, and a second tap on the same entry hides its marker.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;
    protected float mExtraBottomOffset;
    private MarkerView mMarker;
    private Entry mMarkedEntry;
    private float[] mMarkedPoint;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mMarkedEntry = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    protected boolean hasData() {
        return mData != null && !mData.getDataSets().isEmpty();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mNoDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        if (mMarker != null && mMarkedEntry != null && mMarkedPoint != null) {
            mMarker.refreshContent(mMarkedEntry, new Highlight(mMarkedEntry.getX(), mMarkedEntry.getY()));
            MPPointF offset = mMarker.getOffset();
            canvas.save();
            canvas.translate(mMarkedPoint[0] + offset.x, mMarkedPoint[1] + offset.y);
            mMarker.draw(canvas);
            canvas.restore();
        }
    }

    protected abstract void drawData(Canvas canvas);

    /** The entry nearest to a tap and where it is drawn, or null. */
    protected Entry entryAt(float x, float y, float[] point) {
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightPerTap) {
            float[] point = new float[2];
            Entry entry = entryAt(event.getX(), event.getY(), point);
            mMarkedEntry = entry == mMarkedEntry ? null : entry;
            mMarkedPoint = point;
            invalidate();
            performClick();
        }
        return true;
    }
}
