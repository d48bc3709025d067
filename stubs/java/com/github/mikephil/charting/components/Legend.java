// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * One line of color squares with their labels, centred below the chart. Sizes are in dp.
 */
public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    // Kept as set; the legend is always drawn below the chart, centred.
    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private float formSize = 8f;
    private float xEntrySpace = 6f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
