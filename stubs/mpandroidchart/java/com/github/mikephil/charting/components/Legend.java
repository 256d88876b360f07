/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), written for this project because the
 * library is not served by any reachable registry. The captions above the chart: one coloured square and
 * label per series, or the entries set with setCustom.
 */
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    private float formSize = 8f;
    private boolean wordWrapEnabled;
    private List<LegendEntry> custom;

    /**
     * The legend is always drawn above the chart, aligned right, the one place this app asks for.
     */
    public void setPosition(LegendPosition position) {
    }

    /**
     * See setPosition: the legend is always at the top.
     */
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    /**
     * See setPosition: the legend is always aligned right.
     */
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    /**
     * @param size the side of the coloured square in dp
     */
    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * Lets the entries continue on a new line when they don't fit the chart's width.
     */
    public void setWordWrapEnabled(boolean enabled) {
        this.wordWrapEnabled = enabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    /**
     * Shows these entries instead of the series' labels and colours.
     */
    public void setCustom(List<LegendEntry> entries) {
        this.custom = entries;
    }

    /**
     * The entries set with setCustom, or null.
     */
    public List<LegendEntry> getCustom() {
        return custom;
    }
}
