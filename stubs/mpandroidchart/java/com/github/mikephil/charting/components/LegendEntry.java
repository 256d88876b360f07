/*
 * Stand-in for MPAndroidChart's LegendEntry (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. One caption of the legend and the colour
 * of the square drawn before it.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {

    public String label;
    public int formColor;
}
