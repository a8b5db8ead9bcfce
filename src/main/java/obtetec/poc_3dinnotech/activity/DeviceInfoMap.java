/*
 * Collects session, device, carrier, location and language details into a string-keyed map while
 * it is being built, reading the user session, telephony manager and location helper through the
 * given StartPageActivity. The newest stored location fix is turned into address fields by reverse
 * geocoding. If any step of that location work throws, the location keys not yet stored are left
 * out, and every other entry is still present.
 */
package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Enhetsinformation som nyckel/värde-par
 */
public final class DeviceInfoMap extends HashMap<String, Object> {

    /**
     * Kept as a field as well as being stored under the appLanguage key at the end of the
     * constructor.
     */
    public final String appLanguage;

    public DeviceInfoMap(StartPageActivity activity, final String appLanguage) {
        this.appLanguage = appLanguage;

        // Device info
        put("hardHashId", activity.userSession.getPrimaryHardId());
        put("companyId", activity.userSession.getCompanyId());
        put("companyName", activity.userSession.getCompany());
        put("primaryId", String.valueOf(activity.userSession.getPrimarySoftId()));
        put("userName", activity.userSession.getUsername());
        // Keeps only the first dot-separated label of the host and upper-cases it; for example, a
        // host "abc.def" gives "ABC".
        put("centralServerSite", activity.userSession.getCentralServerHost().split("\\.")[0].toUpperCase());
        put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        put("androidVersion", Build.VERSION.RELEASE);
        put("appVersion", "2.4.26");
        put("appTargetSdkVersion", String.valueOf(activity.getApplicationContext().getApplicationInfo().targetSdkVersion));

        String carrier = activity.telephonyManager.getNetworkOperatorName();
        // A null or empty operator name is stored as "N/A", so this key always has a non-empty
        // value.
        if (carrier == null || carrier.isEmpty()) {
            carrier = "N/A";
        }
        put("carrierName", carrier);

        try {
            final JSONArray locationArray = activity.activityHelper.getLocations();
            // The last element of the array is taken as the current fix. An empty array makes the
            // index -1, which throws and skips every location key.
            final double lat = locationArray.getJSONObject(locationArray.length() - 1).getDouble("latitude");
            final double lng = locationArray.getJSONObject(locationArray.length() - 1).getDouble("longitude");
            put("deviceLatitude", String.valueOf(lat));
            put("deviceLongitude", String.valueOf(lng));
            final Geocoder geocoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());
            // Asks for at most one address. A failure here throws IOException, which the catch
            // absorbs after latitude and longitude have already been stored.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);

            String address = null;
            String city = null;
            String state = null;
            String postalCode = null;
            String country = null;

            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                postalCode = addresses.get(0).getPostalCode();
                country = addresses.get(0).getCountryName();
            }

            // These keys are put even when no address came back, and in that case they hold null
            // values.
            put("address", address);
            put("city", city);
            put("state", state);
            put("postalCode", postalCode);
            put("country", country);
        } catch (Exception ex) {
            // No location
        }

        // Stored after the location block, so these two keys are present whether or not the
        // location lookup failed.
        put("appLanguage", appLanguage);
        put("deviceLanguage", Locale.getDefault().getLanguage());
    }

}
