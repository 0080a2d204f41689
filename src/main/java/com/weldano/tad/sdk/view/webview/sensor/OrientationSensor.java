package com.weldano.tad.sdk.view.webview.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorBridge;

/**
 * The orientation (azimuth, pitch, roll in degrees). Type 0 reports only the side the device is
 * tipped to, when it changes (onDelay, the page's gravity_single_way(n)): 0 level, 1 forward,
 * 2 right, 3 back, 4 left, tipped meaning more than TILT degrees. Any other type reports each
 * reading.
 */
public class OrientationSensor extends SensorReader {
	private static final float TILT = 30f;
	private int lastSide = -1;

	@SuppressWarnings("deprecation")
	public OrientationSensor(SensorManager manager, SensorBridge bridge) {
		super(manager, bridge, Sensor.TYPE_ORIENTATION);
	}

	@Override
	void onValues(float azimuth, float pitch, float roll) {
		if (getType() != 0) {
			bridge.onOrientation(azimuth, pitch, roll);
			return;
		}
		int side = 0;
		if (pitch < -TILT) {
			side = 1;
		} else if (roll < -TILT) {
			side = 2;
		} else if (pitch > TILT) {
			side = 3;
		} else if (roll > TILT) {
			side = 4;
		}
		if (side != lastSide) {
			lastSide = side;
			bridge.onDelay(side);
		}
	}
}
