/*
 * Stand-in for TouchImageView (com.ortiz.touchview), written for this project because the library is not
 * served by any reachable registry. An ImageView whose image is fitted to its centre and can be zoomed
 * with two fingers or a double tap and moved with one finger, through its image matrix. A single tap
 * counts as a click. While the zoomed image can still move sideways it reports that it can scroll, so a
 * ViewPager around it leaves the drag to it.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image, 1 to MAX_ZOOM.
     */
    private float zoom = 1f;
    /**
     * Left and top of the image inside the padding, in pixels.
     */
    private float transX;
    private float transY;
    /**
     * Size of the image as drawn, in pixels.
     */
    private float imageWidth;
    private float imageHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float factor = zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM;
                zoomBy(factor, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom <= 1f || scaleDetector.isInProgress()) {
                    return false;
                }
                transX -= distanceX;
                transY -= distanceY;
                updateMatrix();
                return true;
            }
        });
    }

    /**
     * The image is always fitted to the centre at zoom 1 (what FIT_CENTER asks for) and zoomed through
     * the image matrix, so the view keeps the MATRIX scale type whatever is asked.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    /**
     * A new image is shown whole, at zoom 1.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom = 1f;
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * True while the zoomed image can still move in that direction (positive: to show more of its
     * right side).
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (direction > 0) {
            return transX + imageWidth > viewWidth + 0.5f;
        }
        return transX < -0.5f;
    }

    /**
     * Zooms by this factor, between 1 and MAX_ZOOM, keeping the image point under (focusX, focusY)
     * in place.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float applied = newZoom / zoom;
        transX = focusX - (focusX - transX) * applied;
        transY = focusY - (focusY - transY) * applied;
        zoom = newZoom;
        updateMatrix();
    }

    /**
     * Sets the image matrix from the zoom and position: the image is centred along a side where it is
     * smaller than the view, and otherwise kept from showing a gap at either edge.
     */
    private void updateMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Also reached from the ImageView constructor (an image set in XML), before the fields here
        // are initialised; the view has no size then.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float fit = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
        float scale = fit * zoom;
        imageWidth = drawable.getIntrinsicWidth() * scale;
        imageHeight = drawable.getIntrinsicHeight() * scale;
        transX = limit(transX, viewWidth, imageWidth);
        transY = limit(transY, viewHeight, imageHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
    }

    private static float limit(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.max(viewSize - imageSize, Math.min(0f, trans));
    }
}
