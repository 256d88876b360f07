/*
 * Captures a freehand signature. Touch events build one Path that draw paints in black 5-pixel
 * strokes, clear empties it, and save writes the view's drawing cache to a PNG file. A down event
 * starts a new subpath, moves add smoothed curve segments, and an up event ends the stroke with a
 * straight line to the last accepted point.
 */
package it.alvabex.ioc.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import it.alvabex.ioc.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Custom View to draw freely the signature
 */
public class DrawableView extends View implements View.OnTouchListener {

    private final float STROKE_NORMAL = 5f;

    private Paint paint;

    private Path path;
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * @param context
     * @param attrs
     */
    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_NORMAL);
        paint.setStrokeJoin(Paint.Join.ROUND);

        path = new Path();

        this.setOnTouchListener(this);
        // Needed so that getDrawingCache in save returns the rendered signature.
        this.setDrawingCacheEnabled(true);
    }

    @Override
    public void draw(Canvas c) {
        // The whole accumulated path is redrawn on each invalidate.
        c.drawPath(path, paint);
    }

    private void touch_start(float x, float y) {
        path.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y, float pressure) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Moves under 4 pixels on both axes are ignored and the anchor stays put. Each accepted
        // move curves to the midpoint between the anchor and the new point, using the anchor as
        // control: going from (10,10) to (16,10) adds quadTo(10,10,13,10) and moves the anchor to
        // (16,10).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Ends the stroke at the last accepted point, which can lag the real lift-off point by
        // under 4 pixels.
        path.lineTo(mX, mY);
    }

    /**
     * Method overrides events on touch.
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y, event.getPressure());
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                break;
        }

        invalidate();

        // Returning true consumes ACTION_DOWN, which is what lets this view receive the MOVE and
        // UP events that follow.
        return true;
    }

    /**
     * Reset canvas
     */
    public void clear() {
        path.reset();
        invalidate();
    }

    /**
     * Method to save image to file.
     *
     * @param file_name
     */
    public void save(String file_name) {
        try {
            float density = this.getResources().getDisplayMetrics().density;


            Bitmap bmp = this.getDrawingCache();
            // Dividing by screen density stores the image at dp size; a 600x300 cache at density 2
            // becomes a 300x150 PNG.
            Bitmap b = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / density), (int) (bmp.getHeight() / density), true);
            File file = new File(file_name);
            // createNewFile does nothing if the file already exists; the stream below then
            // truncates and overwrites it.
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
        } catch (Exception e) {
            // Any failure, including a null drawing cache, is only logged, with the message or the
            // class name when there is no message; the caller gets no result back.
            AppLog.e("DrawableView", e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }
}
