// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The slices of a pie, one entry each, colored in turn from the colors.
 */
public class PieDataSet extends DataSet<Entry> {

    // Kept as set; slices are drawn without gaps.
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    /**
     * Pixels a selected slice would move out; the pie leaves this much room around itself.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
