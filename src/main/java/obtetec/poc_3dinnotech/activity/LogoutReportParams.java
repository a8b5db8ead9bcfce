/*
 * Map of details reported at logout, built entirely in the constructor. Its sources are
 * MasterActivity's preferences and telephony manager, its location history, a Geocoder lookup and
 * BatteryAwareActivity's battery helpers. Account and device fields come first, then the last
 * recorded position and its address, then language and battery state. Location problems are
 * absorbed by one catch, so the language and battery keys are added whatever happens there.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class LogoutReportParams extends HashMap<String, Object> {
    public final MasterActivity activity;

    public LogoutReportParams(MasterActivity masterActivity) {
        super();
        this.activity = masterActivity;
        put("appVersion", "2.4.26");
        put("appTargetSdkVersion", String.valueOf(masterActivity.getApplicationContext().getApplicationInfo().targetSdkVersion));
        put("hardHashId", masterActivity.appPrefs.getPrimaryHardId());
        put("companyId", masterActivity.appPrefs.getCompanyId());
        put("companyName", masterActivity.appPrefs.getCompany());
        put("primaryId", String.valueOf(masterActivity.appPrefs.getPrimarySoftId()));
        put("userName", masterActivity.appPrefs.getUsername());
        // The part of the central server host before the first dot, uppercased.
        put("centralServerSite", masterActivity.appPrefs.getCentralServerHost().split("\\.")[0].toUpperCase());
        put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        put("androidVersion", Build.VERSION.RELEASE);
        String networkOperatorName = masterActivity.telephonyManager.getNetworkOperatorName();
        if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
            put("carrierName", networkOperatorName);
        } else {
            put("carrierName", "N/A");
        }
        // An empty history, where index -1 throws, skips every location field; a geocoder error
        // skips only the address fields, since the coordinates are put first.
        try {
            // Use the most recent recorded location for the address lookup
            JSONArray locations = masterActivity.locationHistory.getLocations();
            // locations.length() - 1 picks the last entry: a history of three entries reads index
            // 2.
            double latitude = locations.getJSONObject(locations.length() - 1).getDouble("latitude");
            double longitude = locations.getJSONObject(locations.length() - 1).getDouble("longitude");
            put("deviceLatitude", String.valueOf(latitude));
            put("deviceLongitude", String.valueOf(longitude));
            // Asks for at most one address. The lookup runs synchronously on the calling thread.
            List<Address> fromLocation = new Geocoder(masterActivity.getBaseContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            String addressLine;
            String locality;
            String adminArea;
            String postalCode;
            String countryName;
            if (fromLocation != null && fromLocation.size() > 0) {
                addressLine = fromLocation.get(0).getAddressLine(0);
                locality = fromLocation.get(0).getLocality();
                adminArea = fromLocation.get(0).getAdminArea();
                postalCode = fromLocation.get(0).getPostalCode();
                countryName = fromLocation.get(0).getCountryName();
            } else {
                addressLine = null;
                countryName = null;
                locality = null;
                adminArea = null;
                postalCode = null;
            }
            put("address", addressLine);
            put("city", locality);
            put("state", adminArea);
            put("postalCode", postalCode);
            put("country", countryName);
        } catch (Exception e) {
        }
        put("appLanguage", this.activity.appPrefs.getSelectedLang());
        put("deviceLanguage", Locale.getDefault().getLanguage());
        // The percent and degree signs are appended to plain integers: a capacity of 80 and a raw
        // temperature of 315 give "80%" and "31°C".
        put("userLogoutBatteryLevel", BatteryAwareActivity.getBatteryCapacity(this.activity) + "%");
        put("userLogoutBatteryTemp", BatteryAwareActivity.getBatteryTemperature(this.activity) + "\u00b0C");
        boolean charging = BatteryAwareActivity.isCharging(this.activity);
        // Stored as a Boolean object, not as text like most other fields.
        put("isDeviceCharging", charging);
        // howDeviceCharging is set only while charging, and only for plug types 1, 2 and 4,
        // labeled AC, USB and wireless. Any other type leaves the key absent.
        if (charging) {
            int plugType = BatteryAwareActivity.getPlugType(this.activity);
            if (plugType != 1) {
                if (plugType != 2) {
                    if (plugType == 4) {
                        put("howDeviceCharging", "PLUGGED_WIRELESS");
                    }
                } else {
                    put("howDeviceCharging", "PLUGGED_USB");
                }
            } else {
                put("howDeviceCharging", "PLUGGED_AC");
            }
        }
    }
}
