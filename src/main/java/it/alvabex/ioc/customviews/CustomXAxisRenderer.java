package it.alvabex.ioc.customviews;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Custom renderer that splits long labels into multiple lines
 */

public class CustomXAxisRenderer extends XAxisRenderer {

    private int labels;
    private int newlabels;

    /**
     * @param viewPortHandler
     * @param xAxis
     * @param trans
     */
    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }


    @Override
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {

        // The label count is capped by the number of entries, so sparse data gets wider lines.
        newlabels = Math.min(mXAxis.getLabelCount(), mXAxis.mEntryCount);
        // The count is only updated when it moves by more than 1, so small fluctuations between
        // frames don't change the wrapping.
        if (Math.abs(newlabels - labels) > 1) {
            labels = newlabels;
        }

        // Each line holds 72 / labels characters. For example, 6 labels give 12 characters per
        // line. max(…, 1) avoids dividing by zero when no labels are counted.
        String label = insertPeriodically(formattedLabel, "\n", 72 / Math.max(labels, 1));
        String[] lines = label.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Each extra line is moved down by one text height below y.
            float vOffset = i * mAxisLabelPaint.getTextSize();
            Utils.drawXAxisValue(c, lines[i], x, y + vOffset, mAxisLabelPaint, anchor, angleDegrees);
        }
    }

    /**
     * Insert text element periodically.
     *
     * @param text
     * @param insert
     * @param period
     * @return
     */
    public static String insertPeriodically(
            String text, String insert, int period) {
        StringBuilder builder = new StringBuilder(
                text.length() + insert.length() * (text.length() / period) + 1);

        int index = 0;
        String prefix = "";
        // period must be positive. For example, ("abcdefg", "\n", 3) gives "abc\ndef\ng", and
        // empty text gives "".
        while (index < text.length()) {
            // Don't put the insert in the very first iteration.
            // This is easier than appending it *after* each substring
            builder.append(prefix);
            prefix = insert;
            builder.append(text.substring(index,
                    Math.min(index + period, text.length())));
            index += period;
        }
        return builder.toString();
    }
}
