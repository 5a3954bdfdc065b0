// Stands in for MPAndroidChart's YAxis.
package com.github.mikephil.charting.components;

/**
 * Only records which side the axis belongs to.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mDependency;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }
}
