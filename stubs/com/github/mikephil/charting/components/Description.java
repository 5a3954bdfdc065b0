// Stands in for MPAndroidChart's Description: the chart's corner text (not drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
