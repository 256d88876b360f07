/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. A line of text drawn at the bottom right
 * of the chart when it is not empty.
 */
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
