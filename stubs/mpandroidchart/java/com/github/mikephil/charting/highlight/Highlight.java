/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. Names a selected value: its x, its y and the
 * index of the series it belongs to.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
