package net.daum.adam.publisher;

/**
 * Stand-in for the Daum Ad@m publisher SDK (outside code, not served): told the URL of the ad
 * AdView is about to load.
 */
public interface s {
	void a(String url);
}
