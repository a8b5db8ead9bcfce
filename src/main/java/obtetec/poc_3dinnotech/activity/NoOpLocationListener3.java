/*
 * Location listener that ignores both callbacks: errors and new locations are accepted and dropped
 * without any effect.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

public final class NoOpLocationListener3 implements LocationTracker.LocationListener {
    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onLocationChanged(Location location) {
    }
}
