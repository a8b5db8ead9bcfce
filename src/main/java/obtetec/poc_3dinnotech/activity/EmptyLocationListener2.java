/*
 * Location listener whose error and location callbacks both do nothing, so every event passed to
 * it is discarded.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

public final class EmptyLocationListener2 implements LocationTracker.LocationListener {
    @Override
    public final void onError(String str) {
    }

    @Override
    public final void onLocationChanged(Location location) {
    }
}
