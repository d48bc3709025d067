// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * A value axis with labels outside the chart, on the left or on the right side.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    // Kept as set; labels are always drawn outside the chart.
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean customAxisMin;
    private float axisMinValue;
    private YAxisValueFormatter valueFormatter;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /**
     * Fixes the lowest value of the axis; without it the axis starts at 0 or at the lowest value
     * below 0.
     */
    public void setAxisMinValue(float min) {
        customAxisMin = true;
        axisMinValue = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: from the app's formatter, else the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#.#").format(value);
    }
}
