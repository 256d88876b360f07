package it.alvabex.ioc.utils;

import android.view.View;
import android.view.ViewGroup;

public class LayoutWrapContentUpdater {

    /**
     * Measures the group at the size its content wants and lays it out at its current top-left
     * corner, so getWidth() and getHeight() are valid straight away, before any layout pass of the
     * window (for example for a view that is never attached, such as a chart marker).
     */
    public static void wrapContentAgain(ViewGroup subTreeRoot) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        subTreeRoot.measure(unspecified, unspecified);
        subTreeRoot.layout(subTreeRoot.getLeft(), subTreeRoot.getTop(),
                subTreeRoot.getLeft() + subTreeRoot.getMeasuredWidth(),
                subTreeRoot.getTop() + subTreeRoot.getMeasuredHeight());
    }
}
