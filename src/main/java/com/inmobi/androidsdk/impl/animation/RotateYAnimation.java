/*
 * Animation that turns a view about the Y axis, moving the angle linearly between two degrees
 * while moving the view along the camera's Z axis. The Camera is made in initialize, which the
 * animation framework calls before applyTransformation, so each frame needs that order. Each frame
 * writes the 3D rotation into the transformation matrix, then shifts it so the turn pivots on the
 * given center.
 */
package com.inmobi.androidsdk.impl.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateYAnimation extends Animation {
    private final float fromDegrees;

    private final float toDegrees;

    private final float centerX;

    private final float centerY;

    private final float depth;

    private final boolean reverse;

    /**
     * Stays null until initialize; applyTransformation uses it unchecked.
     */
    private Camera camera;

    public RotateYAnimation(float fromDegrees, float toDegrees, float centerX,
            float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // From 180 to 0 degrees at time 0.25 gives 135.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = transformation.getMatrix();

        // The save and restore pair keeps this frame's changes off the camera for the next frame.
        camera.save();
        // With reverse set the Z offset grows from 0 to depth; without it, it shrinks from depth
        // to 0.
        if (reverse) {
            camera.translate(0.0F, 0.0F, depth * interpolatedTime);
        } else {
            camera.translate(0.0F, 0.0F, depth * (1.0F - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Rotation happens about the origin, so the pre and post translations move the pivot to
        // the given center.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
