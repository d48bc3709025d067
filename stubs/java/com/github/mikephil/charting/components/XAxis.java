// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The axis of the x labels, drawn below the bars.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    // Kept as set; labels are always drawn below the chart.
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private int labelsToSkip;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /**
     * Labels left out between two drawn ones: 0 draws every label, 1 every second one.
     */
    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
