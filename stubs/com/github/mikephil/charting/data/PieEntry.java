// Stands in for MPAndroidChart's PieEntry: one slice's value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0, value);
    }

    public float getValue() {
        return getY();
    }
}
