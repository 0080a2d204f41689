package com.renbetix.widget.util;

/**
 * Numbers the popicon requests of this process: 1, 2, 3 ...
 */
public class Counter {
	private static int lastId = 0;

	public static synchronized int nextId() {
		return ++lastId;
	}
}
