package net.daum.adam.publisher;

/**
 * Stand-in for the Daum Ad@m publisher SDK (outside code, not served): how AdView changes ads.
 */
public enum n {
	NONE, FLIP_HORIZONTAL, FLIP_VERTICAL
}
