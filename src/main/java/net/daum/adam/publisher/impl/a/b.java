package net.daum.adam.publisher.impl.a;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * One half of the ad view's flip: turns the view from fromDegrees to toDegrees about its vertical
 * axis (or, when vertical, its horizontal axis) through (centerX, centerY), moved depth back along
 * z at the start (or, when reverse, at the end).
 */
public class b extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean reverse;
	private final boolean vertical;
	private Camera camera;

	public b(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
		this(fromDegrees, toDegrees, centerX, centerY, depth, reverse, false);
	}

	public b(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse, boolean vertical) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
		this.vertical = vertical;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		camera.save();
		camera.translate(0.0F, 0.0F, depth * (reverse ? interpolatedTime : 1.0F - interpolatedTime));
		if (vertical)
			camera.rotateX(degrees);
		else
			camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
