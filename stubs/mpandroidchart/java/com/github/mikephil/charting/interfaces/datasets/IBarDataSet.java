/*
 * Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. The view of a bar series that the chart
 * and the app read: its entries in order, its label and how it is drawn.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /**
     * Returns the position of this very entry object in the series, or -1 if it is not in it.
     */
    int getEntryIndex(Entry e);

    void removeEntry(int index);

    int getColor();

    boolean isDrawValuesEnabled();
}
