package com.weldano.tad.sdk.activity;

/**
 * A status text published while a video is being resolved.
 */
class ProgressInfo {
	final ContentActivityDelegate owner;
	final String text;

	ProgressInfo(ContentActivityDelegate owner, String text) {
		this.owner = owner;
		this.text = text;
	}
}
