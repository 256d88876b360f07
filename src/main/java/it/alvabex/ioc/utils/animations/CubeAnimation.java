package it.alvabex.ioc.utils.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fragment transition in which the leaving and the entering views are two faces of a cube turning
 * vertically. The two views share the edge between them: with UP the content moves up, the leaving
 * view turning about its bottom edge and the entering one rising from below about its top edge;
 * DOWN is the mirror.
 */
public class CubeAnimation extends Animation {
    public static final int UP = 1;
    public static final int DOWN = 2;

    private final int direction;
    private final boolean enter;
    private final Camera camera = new Camera();
    private int width;
    private int height;

    private CubeAnimation(int direction, boolean enter) {
        this.direction = direction;
        this.enter = enter;
    }

    /**
     * direction is UP (1) or DOWN (2); enter tells whether the animated view is the entering one.
     */
    public static Animation create(int direction, boolean enter, long duration) {
        CubeAnimation animation = new CubeAnimation(direction, enter);
        animation.setDuration(duration);
        return animation;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Progress of this face: the entering view goes from -1 to 0, the leaving one from 0 to 1.
        float value = enter ? interpolatedTime - 1 : interpolatedTime;
        float translateY;
        float rotationX;
        float pivotY;
        if (direction == UP) {
            translateY = -height * value;
            rotationX = 90 * value;
            pivotY = enter ? 0 : height;
        } else {
            translateY = height * value;
            rotationX = -90 * value;
            pivotY = enter ? height : 0;
        }

        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateX(rotationX);
        camera.getMatrix(matrix);
        camera.restore();
        // Turn about the shared edge, centred horizontally, then slide along with the cube.
        float pivotX = width / 2f;
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY + translateY);
    }
}
