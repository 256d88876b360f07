/*
 * Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. The bar series of one chart, their common bar
 * width, and the grouping that puts the n-th bars of all series side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    /**
     * Width of one bar in x-axis units.
     */
    private float barWidth = 0.85f;
    private boolean highlightEnabled = true;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * Whether a tap on the chart selects a bar.
     */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /**
     * Moves the entries so that entry i of every series lands in group i. Group i starts at
     * fromX + i * groupWidth, where groupWidth = series * (barWidth + barSpace) + groupSpace; inside a
     * group, half the group space comes first, then each bar with half the bar space on both sides.
     * For example two series, bar width 0.45, group space 0.05 and bar space 0.025 give a group width of
     * 1.0 and bar centres at i + 0.2625 and i + 0.7375.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        for (int i = 0; i < groups; i++) {
            float groupStart = fromX + i * groupWidth;
            for (int s = 0; s < dataSets.size(); s++) {
                IBarDataSet set = dataSets.get(s);
                if (i < set.getEntryCount()) {
                    float centre = groupStart + groupSpace / 2f + s * (barWidth + barSpace)
                            + barSpace / 2f + barWidth / 2f;
                    set.getEntryForIndex(i).setX(centre);
                }
            }
        }
    }

    /**
     * Returns the series that holds this very entry object, or null.
     */
    public IBarDataSet getDataSetForEntry(Entry e) {
        for (IBarDataSet set : dataSets) {
            if (set.getEntryIndex(e) >= 0) {
                return set;
            }
        }
        return null;
    }
}
