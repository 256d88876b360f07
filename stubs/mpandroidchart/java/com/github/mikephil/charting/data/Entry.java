/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. One value of a chart: an x position and a y value.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    /**
     * Moves the entry along the x axis; BarData.groupBars uses it to place grouped bars.
     */
    void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
