/*
 * Forwards each location update to the server over the activity's WebSocket as a small binary
 * message, and shows tracker errors in a snackbar. Updates that arrive while the socket is missing
 * or closed are dropped, not queued.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.nio.ByteBuffer;

import net.discovery.LocationTracker;

public final class MasterLocationListener implements LocationTracker.LocationListener {
    public final MasterActivity activity;

    public MasterLocationListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        if (activity.webSocketClient != null && activity.webSocketClient.isOpen()) {
            // Message type 9 followed by latitude and longitude
            ByteBuffer deviceLocation = ByteBuffer.allocate(18);
            deviceLocation.putShort((short) 9);
            deviceLocation.putDouble(latitude);
            deviceLocation.putDouble(longitude);
            activity.webSocketClient.send(deviceLocation.array());
        }

    }

    @Override
    public final void onError(String msg) {
        activity.showSnackbar(msg, null);
    }
}
