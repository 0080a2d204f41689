package com.renbetix.sdk.api;

/**
 * The outcome of a popicon request as PopiconListener.onReward hands it on (com.a.a.a.h.StatusInfo).
 */
public interface StatusListener {
	int getCode();

	boolean isEnabled();

	String getValue();
}
