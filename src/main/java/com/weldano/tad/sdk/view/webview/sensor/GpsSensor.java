package com.weldano.tad.sdk.view.webview.sensor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.weldano.tad.sdk.Logger;
import com.weldano.tad.sdk.view.webview.SensorBridge;

/**
 * The position, from LocationManager's GPS provider (or its network provider when asked), reported
 * as a geo URI "geo:&lt;latitude&gt;,&lt;longitude&gt;" (onUrl, the page's gps('..')). Type 0
 * reports the first fix and stops; any other type reports every fix. The delay is the least time
 * between fixes in milliseconds. Without the location permission it stays off.
 */
public class GpsSensor implements LocationListener {
	private final LocationManager manager;
	private final SensorBridge bridge;
	private final String provider;
	private int delay = 0;
	private int type = 0;
	private boolean running = false;

	public GpsSensor(Context context, SensorBridge bridge, boolean useNetwork) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.bridge = bridge;
		this.provider = useNetwork ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
	}

	public void start() {
		if (running || manager == null) {
			return;
		}
		try {
			manager.requestLocationUpdates(provider, delay, 0f, this, Looper.getMainLooper());
			running = true;
		} catch (SecurityException e) {
			Logger.warn("!E0033: Requires Permission ACCESS_FINE_LOCATION");
		} catch (IllegalArgumentException e) {
			Logger.warn("!E0034: no location provider " + provider);
		}
	}

	public void stop() {
		if (running) {
			manager.removeUpdates(this);
			running = false;
		}
	}

	public boolean isRunning() {
		return running;
	}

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
	public void onLocationChanged(Location location) {
		bridge.onUrl("geo:" + location.getLatitude() + "," + location.getLongitude());
		if (type == 0) {
			stop();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
