package com.weldano.tad.sdk.view.webview.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorBridge;

/**
 * The magnetic field (micro tesla on x, y and z), each reading reported.
 */
public class MagneticSensor extends SensorReader {
	public MagneticSensor(SensorManager manager, SensorBridge bridge) {
		super(manager, bridge, Sensor.TYPE_MAGNETIC_FIELD);
	}

	@Override
	void onValues(float x, float y, float z) {
		bridge.onMagnetic(x, y, z);
	}
}
