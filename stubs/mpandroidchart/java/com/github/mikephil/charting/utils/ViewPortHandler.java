/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. Holds the area of the chart where the
 * data is drawn and the largest zoom allowed along x.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float maximumScaleX = Float.MAX_VALUE;

    /**
     * The data area in pixels inside the chart view, set by the chart on each draw.
     */
    public RectF getContentRect() {
        return contentRect;
    }

    /**
     * Limits the zoom along x: at scale s the chart shows 1/s of the whole x range.
     */
    public void setMaximumScaleX(float xScale) {
        this.maximumScaleX = xScale;
    }

    public float getMaximumScaleX() {
        return maximumScaleX;
    }
}
