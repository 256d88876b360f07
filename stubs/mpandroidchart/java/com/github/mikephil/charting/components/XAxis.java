/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), written for this project because the
 * library is not served by any reachable registry. The horizontal axis, drawn below the data, and how
 * its labels are spaced.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Where the labels go. The chart draws them below the data.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * How many labels the renderer computed for the part of the axis in view, set on each draw.
     */
    public int mEntryCount;

    private int labelCount = 6;
    private boolean centerAxisLabels;
    private boolean granularityEnabled;

    /**
     * The labels are always drawn below the data, the one position this app uses.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * About how many labels to show across the part of the axis in view.
     */
    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Puts each label halfway between its value and the next one, for example under the middle of a
     * bar group that spans one unit, instead of at the value itself.
     */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /**
     * Keeps the labels on whole numbers, one unit apart at the least.
     */
    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }
}
