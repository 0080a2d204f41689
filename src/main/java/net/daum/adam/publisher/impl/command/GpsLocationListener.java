/*
 * Receives location updates for an AdCommandTask, storing each fix on the task and copying its
 * coordinates into the task's requestInfo. Provider enable and disable events are only logged. An
 * out-of-service or temporarily-unavailable status is passed to the task's
 * handleProviderUnavailable.
 */
package net.daum.adam.publisher.impl.command;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

import net.daum.adam.publisher.impl.AdLog;

class GpsLocationListener implements LocationListener {
    final AdCommandTask task;

    GpsLocationListener(AdCommandTask adCommandTask) {
        task = adCommandTask;
    }

    @Override
    public void onLocationChanged(Location location) {
        task.location = location;
        AdLog.log("AdCommandTask", "GPS UPDATED");
        // Reads back task.location, which was just set, so the coordinates come from the newest
        // fix.
        task.requestInfo.setLocation(task.location.getLatitude(), task.location.getLongitude());
    }

    @Override
    public void onProviderDisabled(String provider) {
        AdLog.log("AdCommandTask", "[LocationListener] " + provider + " 사용 불가");
    }

    @Override
    public void onProviderEnabled(String provider) {
        AdLog.log("AdCommandTask", "[LocationListener] " + provider + " 사용 가능");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                task.handleProviderUnavailable();
                break;

            // AVAILABLE and any other status need no action.
            default:
                break;
        }
    }
}
