package kr.welvilin.karaoke.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Represents an animation that can be drawn on a canvas.
 */
public class FrameAnimation {
	/** The boundaries of the area in the bitmap that corresponds to the current frame. */
	private Rect sourceRect = new Rect(0, 0, 0, 0);

	/** Frame delay in milliseconds. */
	private int frameDelay;

	/** The height of a frame. */
	private int frameHeight;

	/** The number of frames in this animation. */
	private int frameCount;

	/** Whether or not to use this animation. */
	public boolean enabled = false;

	/** The number of the current frame. */
	private int currentFrame = 0;

	/** Whether or not to loop the animation. */
	private boolean looping;

	/** The last time the frame was changed. */
	private long lastFrameTime = 0;

	/** The bitmap with all the frames for the animation. */
	private Bitmap bitmap;

	/** The width of a frame. */
	private int frameWidth;

	/**
	 * Advances the animation.
	 * 
	 * @param gameTime the current game time
	 */
	public void advanceFrame(long gameTime) {
		// A non-looping animation never advances and stays on frame 0. A frame changes only when
		// strictly more than frameDelay ms have passed; at 10 fps that is after 100 ms.
		if (looping && gameTime > lastFrameTime + frameDelay) {
			lastFrameTime = gameTime;
			currentFrame++;

			
			// Wraps to the first frame: with frameCount 4, frame 3 is followed by frame 0.
			if (currentFrame >= frameCount) {
				currentFrame = 0;
			}

			/* Update the left and right values of the source of the next frame */
			
			sourceRect.left = currentFrame * frameWidth;
			// Frames sit side by side in the bitmap: frame 2 at width 64 spans x 128..192.
			sourceRect.right = sourceRect.left + frameWidth;
		}
	}

	/**
	 * Configures the animation.
	 * 
	 * @param bitmap the bitmap with all the frames
	 * @param frameWidth the width of a frame
	 * @param frameHeight the height of a frame
	 * @param frameRate frames per second
	 * @param frameCount total amount of frames
	 * @param isLooping whether or not to loop the animation
	 */
	public void configure(Bitmap bitmap, int frameWidth, int frameHeight, float frameRate, int frameCount, boolean isLooping) {
		// The source rectangle is reset to frame 0, but currentFrame and lastFrameTime keep their
		// values.
		this.bitmap = bitmap;
		this.frameHeight = frameHeight;
		this.frameWidth = frameWidth;

		/* Where to start cutting out the bitmap */
		sourceRect.top = 0;
		sourceRect.bottom = this.frameHeight;
		sourceRect.left = 0;
		sourceRect.right = this.frameWidth;

		/* Frame rate handling */
		frameDelay = (int) (1000.0f / frameRate);

		// The integer division truncates, so 30 fps gives a 33 ms delay.
		this.frameCount = frameCount;

		looping = isLooping;
	}

	/**
	 * Draws the current frame to the given canvas.
	 * 
	 * @param canvas the canvas to draw to
	 */
	public void draw(Canvas canvas) {
		// The frame is drawn at its own size, unscaled, with its top-left corner at the position.
		Rect destRect = new Rect(getPositionX(), getPositionY(), getPositionX() + frameWidth, getPositionY() + frameHeight);
		canvas.drawBitmap(bitmap, sourceRect, destRect, null);
	}

    /** The x position on the screen */
    private int positionX = 0;

	/**
	 * Gets the x position on the screen.
	 * 
	 * @return x position
	 */
	public int getPositionX() {
		return positionX;
	}

	/**
	 * Sets the x position.
	 * 
	 * @param positionX x position
	 */
	public void setPositionX(int positionX) {
		this.positionX = positionX;
	}

    /** The y position on the screen */
    private int positionY = 0;

	/**
	 * Gets the y position on the screen.
	 * 
	 * @return y position
	 */
	public int getPositionY() {
		return positionY;
	}

	/**
	 * Sets the y position.
	 * 
	 * @param positionY y position
	 */
	public void setPositionY(int positionY) {
		this.positionY = positionY;
	}
}
