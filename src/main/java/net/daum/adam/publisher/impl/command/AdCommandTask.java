package net.daum.adam.publisher.impl.command;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.daum.adam.publisher.impl.dialog.AdDialog;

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
	/**
	 * The user's last answer to the consent prompt, for every ad view of the app.
	 */
	private static boolean consented;
	private GpsLocationListener gpsListener;

	public AdCommandTask(View view) {
		this.view = view;
		progress = new ProgressController(view.getContext());
	}

	/**
	 * One ad request of the view, on the UI thread: the loading dialog while it runs; the consent
	 * prompt the first time (PermissionPromptRunnable), asked again with the loading dialog after a
	 * denial (h approves, g denies, f cancels); a consent already given starts GPS; then the
	 * server's answer, whose message is shown unless it is a server error (code 500).
	 */
	public void requestAd(int code, String message) {
		Handler ui = new Handler(Looper.getMainLooper());
		ui.post(new ShowProgressRunnable(this, progress.progressDialog));
		if (lastConsentRequestTime == 0L) {
			lastConsentRequestTime = System.currentTimeMillis();
			ui.post(new PermissionPromptRunnable(new CommandRequester(this, false)));
		} else if (!consented) {
			progress.show();
			AdDialog.getInstance().setMessage(AdResponse.locationConsentMessage).setPositiveButton("승인", new h(this))
					.setNegativeButton("거절", new g(this)).setOnCancelListener(new f(this))
					.setContext(view.getContext()).build().show();
		} else {
			handler.sendEmptyMessage(10);
		}
		ui.post(new ShowErrorRunnable(this, new AdResponse(code, message)));
		ui.post(new DismissProgressRunnable(this, progress.progressDialog));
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
	 * The view is destroyed: GPS stops.
	 */
	public void stop() {
		handleProviderUnavailable();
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
