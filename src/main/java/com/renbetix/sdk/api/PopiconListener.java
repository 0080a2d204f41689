package com.renbetix.sdk.api;

/**
 * The app's side of the popicon: told of each click and of each popicon reply.
 */
public interface PopiconListener {
	void notifyClick();

	void onReward(StatusListener result);
}
