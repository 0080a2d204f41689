package com.weldano.tad.sdk;

/**
 * The kind of an ad in the ad list: an image banner, a text banner or a pop-up.
 */
public enum AdType {
	Image,
	Text,
	Popup
}
