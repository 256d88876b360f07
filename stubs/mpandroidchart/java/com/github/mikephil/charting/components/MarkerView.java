/*
 * Stand-in for MPAndroidChart's MarkerView (com.github.mikephil.charting), written for this project because
 * the library is not served by any reachable registry. A view inflated from a layout that the chart
 * draws over the selected bar, moved by an offset.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    private float offsetX;
    private float offsetY;

    /**
     * Inflates the layout into this view and sizes it to its content, so subclasses can find their
     * views as soon as this constructor returns.
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        measureAndLayout();
    }

    /**
     * Moves the marker by this many pixels from the top of the selected bar, for example
     * (-width / 2, -height) puts it centred above the bar.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Called before each draw with the selected entry, so a subclass can show its values.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /**
     * Draws the marker with its offset from the point (posX, posY) of the canvas, kept inside the
     * canvas when it would stick out.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        measureAndLayout();
        float x = Math.max(0f, Math.min(canvas.getWidth() - getWidth(), posX + offsetX));
        float y = Math.max(0f, Math.min(canvas.getHeight() - getHeight(), posY + offsetY));
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }

    private void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
