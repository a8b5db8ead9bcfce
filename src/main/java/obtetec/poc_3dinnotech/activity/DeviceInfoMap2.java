/*
 * Builds a flat map of device, account, carrier, location and language details for the
 * privacy-and-terms screen. Everything is read once in the constructor from the activity's
 * preferences, telephony manager and location tracker. HashMap keeps keys whose value is null, so
 * address fields with no geocoder match are stored as null rather than left out. The location and
 * address lookup share one try block, so a failure there drops only those keys.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class DeviceInfoMap2 extends HashMap<String, Object> {

    public final String language;

    public DeviceInfoMap2(PrivacyAndTermsActivity activity, String language) {
        this.language = language;

        put("hardHashId", activity.appPreferences.getPrimaryHardId());
        put("companyId", activity.appPreferences.getCompanyId());
        put("companyName", activity.appPreferences.getCompany());
        put("primaryId", String.valueOf(activity.appPreferences.getPrimarySoftId()));
        put("userName", activity.appPreferences.getUsername());
        // Keeps only the first dot-separated label of the host, upper-cased: "alpha.example.org"
        // becomes "ALPHA", and a host with no dot is used whole.
        put("centralServerSite", activity.appPreferences.getCentralServerHost().split("\\.")[0].toUpperCase());
        put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        put("androidVersion", Build.VERSION.RELEASE);
        put("appVersion", "2.4.26");
        put("appTargetSdkVersion", String.valueOf(activity.getApplicationContext().getApplicationInfo().targetSdkVersion));

        String carrierName = activity.telephonyManager.getNetworkOperatorName();

        // Falls back to "N/A" when the operator name is null or empty, so the carrier key is
        // always present.
        if (carrierName != null && !carrierName.isEmpty()) {
            put("carrierName", carrierName);
        } else {
            put("carrierName", "N/A");
        }

        // If the history is empty, none of the seven location keys are added; if the reverse lookup
        // fails, only the five address keys are missing. The language keys are still added.
        try {

            // The most recent stored location is the last entry
            JSONArray locations = activity.locationTracker.getLocations();

            // With an empty history the index is -1, which makes getJSONObject throw and jumps
            // straight to the catch.
            double latitude = locations.getJSONObject(locations.length() - 1).getDouble("latitude");
            double longitude = locations.getJSONObject(locations.length() - 1).getDouble("longitude");
            put("deviceLatitude", String.valueOf(latitude));
            put("deviceLongitude", String.valueOf(longitude));

            Geocoder geocoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());

            // Asks for at most one result; this lookup blocks and can throw IOException, which the
            // catch swallows after the coordinates are already stored.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

            String addr = null;
            String city = null;
            String state = null;
            String zip = null;
            String country = null;

            if (addresses != null && addresses.size() > 0) {
                addr = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                zip = addresses.get(0).getPostalCode();
                country = addresses.get(0).getCountryName();
            }

            // These five puts run even when nothing matched, storing null values instead of
            // omitting the keys.
            put("address", addr);
            put("city", city);
            put("state", state);
            put("postalCode", zip);
            put("country", country);
        } catch (Exception ignored) {
        }

        // appLanguage is the value passed in, while deviceLanguage comes from the default locale,
        // so the two can differ.
        put("appLanguage", language);
        put("deviceLanguage", Locale.getDefault().getLanguage());
    }
}
