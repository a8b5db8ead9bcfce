/*
 * Implements the tracker's listener with empty methods, so updates and errors have no effect.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

public final class NoOpLocationListener2 implements LocationTracker.LocationListener {
    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onError(String msg) {
    }
}
