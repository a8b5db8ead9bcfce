package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import net.discovery.LocationTracker;

/**
 * Listener that ignores both callbacks, for callers that need one but want no updates.
 */
public final class EmptyLocationListener implements LocationTracker.LocationListener {

    public EmptyLocationListener() {}

    @Override
    public final void onError(String message) {}

    @Override
    public final void onLocationChanged(Location location) {}

}
