/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting), written for this project because the
 * library is not served by any reachable registry. A vertical value axis, drawn on the left or right
 * edge of the data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * The axis a series is plotted against. The chart plots all series against the left one.
     */
    public enum AxisDependency {
        LEFT
    }
}
