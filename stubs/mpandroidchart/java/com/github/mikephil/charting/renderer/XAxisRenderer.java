/*
 * Stand-in for MPAndroidChart's XAxisRenderer (com.github.mikephil.charting), written for this project
 * because the library is not served by any reachable registry. Draws the x axis below the data area: its
 * line, a vertical grid line at each label value and the labels. Subclasses change how one label is
 * drawn by overriding drawLabel.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;

    private final Paint gridPaint;
    private final Paint axisLinePaint;
    /**
     * The values that get a label, from computeAxis.
     */
    private float[] entries = new float[0];
    /**
     * Distance from a label's value to where it is drawn: half the label interval when the labels
     * are centred, else 0.
     */
    private float labelShift;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        this.mViewPortHandler = viewPortHandler;
        this.mXAxis = xAxis;
        this.mTrans = trans;

        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setColor(Color.BLACK);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10f));

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));

        axisLinePaint = new Paint();
        axisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Height of one line of label text in pixels.
     */
    public float getLabelLineHeight() {
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /**
     * Works out the labels for the values min..max in view: about getLabelCount() of them, evenly
     * spaced (on whole numbers when granularity is on), and stores their count in mEntryCount.
     */
    public void computeAxis(float min, float max) {
        float interval = (max - min) / Math.max(1, mXAxis.getLabelCount());
        if (mXAxis.isGranularityEnabled()) {
            interval = Math.max(1f, (float) Math.ceil(interval - 1e-4f));
        }
        if (interval <= 0f) {
            entries = new float[0];
            mXAxis.mEntryCount = 0;
            return;
        }
        labelShift = mXAxis.isCenterAxisLabelsEnabled() ? interval / 2f : 0f;
        float tolerance = interval * 1e-4f;
        long first = (long) Math.ceil((min - labelShift - tolerance) / interval);
        long last = (long) Math.floor((max - labelShift + tolerance) / interval);
        int count = (int) Math.max(0, last - first + 1);
        entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (first + i) * interval;
        }
        mXAxis.mEntryCount = count;
    }

    public void renderGridLines(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        gridPaint.setColor(mXAxis.getGridColor());
        for (float value : entries) {
            float x = mTrans.getPixelX(value);
            if (x >= content.left && x <= content.right) {
                c.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        axisLinePaint.setColor(mXAxis.getAxisLineColor());
        axisLinePaint.setStrokeWidth(Utils.convertDpToPixel(mXAxis.getAxisLineWidth()));
        c.drawLine(content.left, content.bottom, content.right, content.bottom, axisLinePaint);
    }

    /**
     * Draws each label centred below its position, just under the data area.
     */
    public void renderAxisLabels(Canvas c) {
        RectF content = mViewPortHandler.getContentRect();
        float y = content.bottom + Utils.convertDpToPixel(4f);
        MPPointF anchor = new MPPointF(0.5f, 0f);
        for (float value : entries) {
            float x = mTrans.getPixelX(value + labelShift);
            if (x < content.left - 1f || x > content.right + 1f) {
                continue;
            }
            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            drawLabel(c, label, x, y, anchor, 0f);
        }
    }

    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
