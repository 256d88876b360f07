/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. What the x and y axes share: whether the axis is
 * drawn, its lines, a fixed minimum or maximum, and the formatter of its labels.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase {

    private boolean enabled = true;
    private int gridColor = Color.GRAY;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private boolean drawAxisLine = true;
    private boolean axisMinimumCustom;
    private float axisMinimum;
    private boolean axisMaximumCustom;
    private float axisMaximum;
    private ValueFormatter valueFormatter = new ValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#,##0.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /**
     * @param width the line width in dp
     */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /**
     * Fixes the lowest value of the axis instead of taking it from the data.
     */
    public void setAxisMinimum(float min) {
        this.axisMinimumCustom = true;
        this.axisMinimum = min;
    }

    public boolean isAxisMinimumCustom() {
        return axisMinimumCustom;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Fixes the highest value of the axis instead of taking it from the data.
     */
    public void setAxisMaximum(float max) {
        this.axisMaximumCustom = true;
        this.axisMaximum = max;
    }

    public boolean isAxisMaximumCustom() {
        return axisMaximumCustom;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * The formatter of the labels; until one is set, numbers are written like 1,234.5.
     */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
