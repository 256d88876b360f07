/*
 * Stand-in for MPAndroidChart's Transformer (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. Maps chart values to pixels of the data
 * area and back, for the part of the data that is in view.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /**
     * Sets the values shown at the edges of the data area: x from xMin to xMin + xRange left to
     * right, y from yMin to yMin + yRange bottom to top.
     */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange;
        this.yMin = yMin;
        this.yRange = yRange;
    }

    public float getPixelX(float x) {
        RectF content = viewPortHandler.getContentRect();
        return content.left + (x - xMin) / xRange * content.width();
    }

    public float getPixelY(float y) {
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - (y - yMin) / yRange * content.height();
    }

    public float getValueX(float pixelX) {
        RectF content = viewPortHandler.getContentRect();
        return xMin + (pixelX - content.left) / content.width() * xRange;
    }

    public float getValueY(float pixelY) {
        RectF content = viewPortHandler.getContentRect();
        return yMin + (content.bottom - pixelY) / content.height() * yRange;
    }
}
