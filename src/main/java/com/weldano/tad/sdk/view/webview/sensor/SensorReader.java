package com.weldano.tad.sdk.view.webview.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.weldano.tad.sdk.view.webview.SensorBridge;

/**
 * One device sensor read through SensorManager for the web pop-up's page. The delay is a
 * SensorManager.SENSOR_DELAY_* value; the type is the page's choice of report (0 the default).
 */
public abstract class SensorReader implements SensorEventListener {
	final SensorManager manager;
	final SensorBridge bridge;
	private final int sensorType;
	private int delay = SensorManager.SENSOR_DELAY_UI;
	private int type = 0;
	private boolean running = false;

	SensorReader(SensorManager manager, SensorBridge bridge, int sensorType) {
		this.manager = manager;
		this.bridge = bridge;
		this.sensorType = sensorType;
	}

	/**
	 * Starts reading; the reader stays off when the device has no such sensor.
	 */
	public void start() {
		Sensor sensor = (manager == null) ? null : manager.getDefaultSensor(sensorType);
		if (sensor != null && !running) {
			running = manager.registerListener(this, sensor, delay);
		}
	}

	public void stop() {
		if (running) {
			manager.unregisterListener(this);
			running = false;
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * A running reader starts again at the new delay.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
		if (running) {
			stop();
			start();
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		onValues(event.values[0], event.values[1], event.values[2]);
	}

	abstract void onValues(float x, float y, float z);
}
