/*
 * Draws each entry as a stacked bar from one data set with an empty label and no value text. The
 * three colours are applied in order to the segments of each stack.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.ixdarex.common.R;

import java.util.List;

/**
 * Stacked bar chart of comment counts: each entry stacks high, middle and low scores, in the
 * colours green, yellow and red.
 */
public class StackBarChart extends BarChart {

    public StackBarChart(Context context) {
        super(context);
    }

    public StackBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBarDataSet(List<BarEntry> values) {
        BarDataSet dataSet = new BarDataSet(values, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(ContextCompat.getColor(getContext(), R.color.cFF52C41A),
                ContextCompat.getColor(getContext(), R.color.cFFFFBA19),
                ContextCompat.getColor(getContext(), R.color.cFFF5222D));
        // setData replaces any earlier data, and invalidate redraws the chart with the new
        // entries.
        setData(new BarData(dataSet));
        invalidate();
    }
}
