package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK: the video ad listener (obfuscated name). n_() is called when videos
 * are ready, m_() when one has been watched, c(code) when none can be had; the stand-in has no
 * videos, so it calls c(NO_VIDEO) when asked to keep some ready.
 */
public interface af {
	int NO_VIDEO = 1;

	void n_();
	void m_();
	void c(int code);
}
