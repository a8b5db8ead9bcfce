/*
 * Builds the key-value payload sent with a login event, filling the whole map in the constructor.
 * Its sources are the StartPageActivity's user session, device build info, the network operator,
 * the newest recorded location with a reverse-geocoded address, and battery state. Values mix
 * strings, booleans and integers, and some keys may be absent or hold null, as the steps below
 * explain. The caller supplies the logged-in flag, the raw login response and whether the license
 * changed automatically.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class LoginPayload extends HashMap<String, Object> {

    /**
     * Every value in the map is read through this activity during construction.
     */
    public final StartPageActivity activity;

    public LoginPayload (
            StartPageActivity activity,
            boolean isLoggedIn,
            String loginResponse,
            boolean updateLicense)
    {
        this.activity = activity;

        final String userType = activity.userSession.getLicensePermissionName();
        final int userTypeId = activity.userSession.getLicensePermissionId();
        final String deviceOS = StartPageActivity.deviceOS;

        put("deviceOS", deviceOS);
        put("isLoggedIn", isLoggedIn);
        put("userType", userType);
        put("userTypeId", userTypeId);
        put("loginResponse", loginResponse);
        put("appVersion", "2.4.26");
        put("appTargetSdkVersion", String.valueOf(activity.getApplicationContext().getApplicationInfo().targetSdkVersion));
        put("hardHashId", activity.userSession.getPrimaryHardId());
        put("companyId", activity.userSession.getCompanyId());
        put("companyName", activity.userSession.getCompany());
        put("userName", activity.userSession.getUsername());
        put("primaryId", String.valueOf(activity.userSession.getPrimarySoftId()));
        // Takes the first dot-separated label of the central server host and upper-cases it. For
        // example, "node1.main.test" gives "NODE1", and a host with no dot is used whole.
        put("centralServerSite", activity.userSession.getCentralServerHost().split("\\.")[0].toUpperCase());
        put("deviceManufacturer", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
        put("androidVersion", android.os.Build.VERSION.RELEASE);
        put("licenseChangedAutomatically", updateLicense);

        String carrierName = activity.telephonyManager.getNetworkOperatorName();
        // Null or empty operator names are sent as "N/A", so carrierName is always present.
        if (carrierName != null && !carrierName.isEmpty()) {
            put("carrierName", carrierName);
        } else {
            put("carrierName", "N/A");
        }

        try {
            JSONArray GPSDataCoordinates = activity.activityHelper.getLocations();
            // The newest fix is the last entry. An empty history makes getJSONObject(-1) throw and
            // every location key is left out. A geocoder failure leaves out only the address keys.
            double lat = GPSDataCoordinates.getJSONObject(GPSDataCoordinates.length()-1).getDouble("latitude");
            double lont = GPSDataCoordinates.getJSONObject(GPSDataCoordinates.length()-1).getDouble("longitude");
            put("deviceLatitude", String.valueOf(lat));
            put("deviceLongitude", String.valueOf(lont));

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());
            addresses = geocoder.getFromLocation(lat, lont, 1); // at most one result
            String address = null;
            String city = null;
            String state = null;
            String postalCode = null;
            String country = null;

            // With no geocoder result the five address keys are still put, each with a null value,
            // which HashMap accepts.
            if (addresses != null && addresses.size() > 0 ) {
                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                postalCode = addresses.get(0).getPostalCode();
                country = addresses.get(0).getCountryName();
            }

            put("address", address);
            put("city", city);
            put("state", state);
            put("postalCode", postalCode);
            put("country", country);
        } catch (Exception ignored) {}

        // The language is read after the location block, so it is present even when that block
        // fails.
        put("deviceLanguage", Locale.getDefault().getLanguage());

        // Values carry their units as text: a capacity of 85 becomes "85%", and the temperature
        // gets a "°C" suffix the same way.
        put("userLoginBatteryLevel", BatteryAwareActivity.getBatteryCapacity(activity) + "%");
        put("userLoginBatteryTemp", BatteryAwareActivity.getBatteryTemperature(activity) + "°C");

        final boolean isDeviceCharging = BatteryAwareActivity.isCharging(activity);
        put("isDeviceCharging", isDeviceCharging);
        // howDeviceCharging is added only while charging and only for AC, USB or wireless plug
        // types. Any other plug value leaves the key out.
        if (isDeviceCharging) {
            switch (BatteryAwareActivity.getPlugType(activity)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    put("howDeviceCharging", "PLUGGED_AC");
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    put("howDeviceCharging", "PLUGGED_USB");
                    break;
                case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                    put("howDeviceCharging", "PLUGGED_WIRELESS");
                    break;
            }
        }
    }
}
