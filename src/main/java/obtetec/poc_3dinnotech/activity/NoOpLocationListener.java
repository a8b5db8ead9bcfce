/*
 * Implements both location callbacks with empty bodies, so errors and position updates are
 * ignored.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

public final class NoOpLocationListener implements LocationTracker.LocationListener {
    @Override
    public void onError(String error) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }
}
