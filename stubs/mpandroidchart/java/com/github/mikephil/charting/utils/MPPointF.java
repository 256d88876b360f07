/*
 * Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. A pair of floats, used as a text anchor: 0 is the
 * left or top edge of the text, 1 its right or bottom edge.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
