package net.daum.adam.publisher.impl;

/**
 * The priority of the SDK's command threads; null keeps the default.
 */
public class t {
	public static Integer a = null;
}
