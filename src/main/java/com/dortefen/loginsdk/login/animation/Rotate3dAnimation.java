/*
 * An Animation that turns a view about the Y axis from fromDegrees to toDegrees, using a Camera
 * for perspective and moving the view along Z by depth. With reverse true the Z offset grows from
 * 0 to depth, so the view recedes. With reverse false it shrinks from depth to 0, so the view
 * comes forward. The pivot is the given centre point, not the view's own.
 */
package com.dortefen.loginsdk.login.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3d翻转
 */
public class Rotate3dAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private Camera camera;
    private final float depth;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
                             float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation relies on the framework calling
        // initialize first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {

        final float fromDegrees = this.fromDegrees;
        // Linear in the already-interpolated time: from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees)
                * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's translate and rotate from adding up on the shared
        // Camera.
        camera.save();
        if (reverse) {
            // With depth 310 at time 0.5 the offset is 155 for reverse and also 155 for the other
            // case, but the two move in opposite directions over time.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the camera matrix and back after it makes the
        // rotation pivot on (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
