/*
 * Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. Only its gesture names are used; the
 * chart handles its touches itself.
 */
package com.github.mikephil.charting.listener;

public final class ChartTouchListener {

    /**
     * The gesture a touch sequence turned into, passed to OnChartGestureListener.
     */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private ChartTouchListener() {
    }
}
