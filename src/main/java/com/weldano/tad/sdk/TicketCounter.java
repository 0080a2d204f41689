package com.weldano.tad.sdk;

import com.weldano.tad.sdk.activity.PopupType;

import java.util.HashSet;
import java.util.Set;

/**
 * Lets one pop-up of each type be open at a time.
 */
class TicketCounter {
	private final Set<PopupType> held = new HashSet<PopupType>();

	/**
	 * False while a pop-up of the type holds the ticket.
	 */
	synchronized boolean acquire(PopupType type) {
		return held.add(type);
	}

	synchronized void release(PopupType type) {
		held.remove(type);
	}
}
