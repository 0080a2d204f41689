/*
 * Outcome of a banner session; its name is sent back as the result intent action.
 */
package com.weldano.tad.sdk.activity;

public enum BannerState {
	BannerShowed,
	BannerNotShowed
}
