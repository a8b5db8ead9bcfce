/*
 * Location listener whose error and location callbacks both do nothing, so any updates it receives
 * are dropped.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

public final class EmptyLocationListener3 implements LocationTracker.LocationListener {
    @Override
    public final void onError(String message) {

    }

    @Override
    public final void onLocationChanged(Location location) {

    }
}
