/*
 * Checked exception with an optional message; it adds no fields or behaviour to Exception.
 */
package kr.welvilin.karaoke.kpop.image;

public class ImageException extends Exception {

	public ImageException() {
		super();
	}

	public ImageException(String msg) {
		super(msg);
	}
}
