package com.weldano.tad.sdk.view;

/**
 * Told when a pop-up or the terms are to close.
 */
public interface CloseListener {
	void onClose();
}
