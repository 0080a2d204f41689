package net.daum.adam.publisher;

/**
 * Stand-in for the Daum Ad@m publisher SDK (outside code, not served): told that AdView got no ad,
 * and why.
 */
public interface q {
	void a(String message);
}
