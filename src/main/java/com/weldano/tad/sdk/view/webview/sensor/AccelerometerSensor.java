package com.weldano.tad.sdk.view.webview.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorBridge;

/**
 * The accelerometer. Type 0 reports shakes (onStop, the page's shake()): a change of the force of
 * more than SHAKE_THRESHOLD m/s^2 between two readings. Any other type reports each reading.
 */
public class AccelerometerSensor extends SensorReader {
	private static final float SHAKE_THRESHOLD = 12f;
	private float lastForce = -1f;

	public AccelerometerSensor(SensorManager manager, SensorBridge bridge) {
		super(manager, bridge, Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	void onValues(float x, float y, float z) {
		if (getType() != 0) {
			bridge.onAccelerometer(x, y, z);
			return;
		}
		float force = (float) Math.sqrt(x * x + y * y + z * z);
		if (lastForce >= 0 && Math.abs(force - lastForce) > SHAKE_THRESHOLD) {
			bridge.onStop();
		}
		lastForce = force;
	}
}
