package com.weldano.tad.sdk.view.webview;

/**
 * The last three values of one sensor, reused for each message.
 */
public class SensorData {
	final SensorBridge bridge;
	float x;
	float y;
	float z;

	public SensorData(SensorBridge bridge) {
		this.bridge = bridge;
	}

	public SensorData set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
}
