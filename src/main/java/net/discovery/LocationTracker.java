package net.discovery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device's location fixes for the reports and the device link. One tracker serves the
 * whole process; each screen that asks for it becomes the one its fixes and errors go to.
 */
public final class LocationTracker implements android.location.LocationListener {
    /** Receives each new fix, and a message when no provider can be used. */
    public interface LocationListener {
        void onLocationChanged(Location location);

        void onError(String message);
    }

    /** A fix is taken at most every 10 s, or after a move of 10 m. */
    public static final long MIN_TIME_MS = 10000L;
    public static final float MIN_DISTANCE_M = 10f;

    public static LocationTracker instance;

    /** Oldest first; the newest fix is the last entry. */
    public final List<Location> locations = new ArrayList<>();
    public LocationListener listener;
    public LocationManager locationManager;

    public static synchronized LocationTracker getInstance(Context context, LocationListener listener) {
        if (instance == null) {
            instance = new LocationTracker();
        }
        instance.listener = listener;
        instance.start(context.getApplicationContext());
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void start(Context context) {
        if (locationManager != null) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onError("Location permission not granted");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean requested = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    addLocation(last);
                }
                requested = true;
            }
        }
        if (requested) {
            locationManager = manager;
        } else {
            listener.onError("No location provider is enabled");
        }
    }

    public synchronized void addLocation(Location location) {
        locations.add(location);
    }

    /** The fixes so far as [{"latitude", "longitude", "time"}], oldest first. */
    public synchronized JSONArray getLocations() {
        JSONArray array = new JSONArray();
        for (Location location : locations) {
            try {
                JSONObject object = new JSONObject();
                object.put("latitude", location.getLatitude());
                object.put("longitude", location.getLongitude());
                object.put("time", location.getTime());
                array.put(object);
            } catch (JSONException ignored) {
                // put only fails for NaN or infinite numbers, which a fix does not hold.
            }
        }
        return array;
    }

    @Override
    public void onLocationChanged(Location location) {
        addLocation(location);
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
