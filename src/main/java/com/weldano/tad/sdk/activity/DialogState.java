package com.weldano.tad.sdk.activity;

/**
 * finishActivity puts the name of the value into the result Intent action.
 */
public enum DialogState {
	DialogNotShowed,
	DialogShowed
}
