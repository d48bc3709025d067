// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * What the charts read from a data set to draw it.
 */
public interface IDataSet<E extends Entry> {

    String getLabel();

    int getEntryCount();

    E getEntryForIndex(int index);

    /** The color of the entry at index; colors repeat when there are fewer colors than entries. */
    int getColor(int index);

    boolean isHighlightEnabled();
}
