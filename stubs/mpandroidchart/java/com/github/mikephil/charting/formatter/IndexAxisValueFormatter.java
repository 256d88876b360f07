/*
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (com.github.mikephil.charting), written for this
 * project because the library is not served by any reachable registry. Labels the axis with a list of
 * strings, one per whole x value.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(List<String> values) {
        this.values = values.toArray(new String[0]);
    }

    /**
     * Returns the label at the value's index. The value must round and truncate to the same index
     * (for example 2.3 gives label 2, while 2.7 rounds to 3 but truncates to 2 and gives ""), and an
     * index outside the list gives "" too.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= values.length || index != (int) value) {
            return "";
        }
        return values[index];
    }
}
