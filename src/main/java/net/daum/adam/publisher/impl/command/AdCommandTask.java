package net.daum.adam.publisher.impl.command;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The ad view's location, with the user's consent. The consent prompt (PermissionPromptRunnable)
 * answers with message 20, recorded by a CommandRequester on its own thread; the second prompt (h
 * approves, g denies, f cancels) answers with 21, recorded at once, after which the loading dialog
 * goes. Consent starts GPS (message 10) when the app holds a location permission, and each fix goes
 * into requestInfo.
 */
public class AdCommandTask {
	/**
	 * When the consent prompt was last shown; a cancelled prompt sets it back to 0.
	 */
	static long lastConsentRequestTime = 0L;

	final View view;
	final Handler handler = new e(this);
	final RequestInfo requestInfo = new RequestInfo();
	final ProgressController progress;
	Location location;
	Thread commandThread;
	private boolean consented;
	private GpsLocationListener gpsListener;

	public AdCommandTask(View view) {
		this.view = view;
		progress = new ProgressController(view.getContext());
	}

	void setConsent(boolean agreed) {
		consented = agreed;
		if (agreed)
			handler.sendEmptyMessage(10);
		else
			handleProviderUnavailable();
	}

	boolean hasLocationPermission() {
		Context context = view.getContext();
		return consented
				&& (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	void startGps() {
		if (gpsListener != null)
			return;
		gpsListener = new GpsLocationListener(this);
		locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 100.0F, gpsListener, Looper.getMainLooper());
	}

	/**
	 * Stops listening to GPS; the last fix stays in requestInfo.
	 */
	void handleProviderUnavailable() {
		if (gpsListener != null) {
			locationManager().removeUpdates(gpsListener);
			gpsListener = null;
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Where the ad requests say the user is.
	 */
	static class RequestInfo {
		double latitude;
		double longitude;

		void setLocation(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}
}
