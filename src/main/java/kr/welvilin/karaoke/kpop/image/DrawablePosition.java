/*
 * Names the TextView side that gets a loaded image as its compound drawable.
 */
package kr.welvilin.karaoke.kpop.image;

public enum DrawablePosition{
	left,
	top,
	right,
	bottom
}
