// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/**
 * Turns a y axis value into its label text.
 */
public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
