package com.renbetix.sdk.api;

public interface TracerListener {
	void onTraceResult(boolean isResult, String resultMessage, int resultCode);
}
