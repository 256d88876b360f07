/*
 * Stand-in for MPAndroidChart's OnChartGestureListener (com.github.mikephil.charting), written for this
 * project because the library is not served by any reachable registry. Told about every touch gesture
 * on a chart, after the chart has applied it.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * @param scaleX the zoom factor of this step along x
     * @param scaleY the zoom factor along y, always 1 (the chart zooms along x only)
     */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /**
     * @param dX finger movement in pixels since the last event, positive to the right
     * @param dY finger movement in pixels since the last event, positive downwards
     */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
