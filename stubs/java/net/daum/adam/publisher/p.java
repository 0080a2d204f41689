package net.daum.adam.publisher;

/**
 * Stand-in for the Daum Ad@m publisher SDK (outside code, not served): told that AdView loaded an
 * ad, or closed one (setOnAdLoadedListener, setOnAdClosedListener).
 */
public interface p {
	void a();
}
