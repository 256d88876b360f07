/*
 * Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. Turns an axis value into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value, AxisBase axis);
}
