/*
 * Stand-in for the code scanner library's CodeScannerView (com.budiyev.android.codescanner), written for
 * this project because the library is not served by any reachable registry. There is no camera here:
 * the view shows, fitted to its centre, the last frame handed to its CodeScanner while the preview runs.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CodeScannerView extends View {

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap frame;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows this frame, or nothing for null.
     */
    void setFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null || frame.isRecycled()) {
            return;
        }
        float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
        float width = frame.getWidth() * scale;
        float height = frame.getHeight() * scale;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        canvas.drawBitmap(frame, null, new RectF(left, top, left + width, top + height), framePaint);
    }
}
