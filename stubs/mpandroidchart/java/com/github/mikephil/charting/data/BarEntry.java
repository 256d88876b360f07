/*
 * Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. One bar: its centre on the x axis and its height.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
