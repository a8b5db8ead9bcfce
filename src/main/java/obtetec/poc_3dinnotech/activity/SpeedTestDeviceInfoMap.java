package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * A {@link HashMap} that collects app, user, device, network and location details
 * together with a speed test result.
 */
public final class SpeedTestDeviceInfoMap extends HashMap<String, Object> {

  /**
   * The activity that supplied every value; the map keeps a reference to it after construction.
   */
  public final MasterActivity activity;

  /**
   * Constructs a SpeedTestDeviceInfoMap and populates it with relevant data.
   *
   * @param newActivity The current {@link MasterActivity} instance.
   * @param results The speed test result.
   */
  public SpeedTestDeviceInfoMap(MasterActivity newActivity, String results) {
    activity = newActivity;

    // Add app version and SDK version.
    put("appVersion", "2.4.26");
    put("appTargetSdkVersion", String.valueOf(activity.getApplicationContext().getApplicationInfo().targetSdkVersion));

    // Add user authentication details.
    put("hardHashId", activity.appPrefs.getPrimaryHardId());
    put("companyId", activity.appPrefs.getCompanyId());
    put("companyName", activity.appPrefs.getCompany());
    put("primaryId", String.valueOf(activity.appPrefs.getPrimarySoftId()));
    put("userName", activity.appPrefs.getUsername());
    // Only the first dot-separated label of the host, upper-cased: "eu.host.net" gives "EU".
    // Outside the try, so a null host throws out of the constructor.
    put("centralServerSite", activity.appPrefs.getCentralServerHost().split("\\.")[0].toUpperCase());

    // Add device information.
    put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
    put("androidVersion", Build.VERSION.RELEASE);

    // Add the speed test result.
    put("speedTestResult", results);

    // Add carrier information.
    String networkProvider = activity.telephonyManager.getNetworkOperatorName();
    // A null or empty operator name becomes "N/A", so carrierName is always present.
    if (networkProvider != null && !networkProvider.isEmpty())
      put("carrierName", networkProvider);
    else
      put("carrierName", "N/A");

    // Add location information (Latitude, Longitude, Address).
    try {
      // The newest fix is the last element. With no fixes this throws and the catch skips every
      // location key.
      JSONArray geoLoc = activity.locationHistory.getLocations();

      double[] currentLocation = new double[2];
      currentLocation[0] = geoLoc.getJSONObject(geoLoc.length() - 1).getDouble("latitude");
      currentLocation[1] = geoLoc.getJSONObject(geoLoc.length() - 1).getDouble("longitude");

      // Coordinates are written as strings.
      put("deviceLatitude", String.valueOf(currentLocation[0]));
      put("deviceLongitude", String.valueOf(currentLocation[1]));

      String address = null;
      String city = null;
      String state = null;
      String postalCode = null;
      String country = null;

      // Geocoding may do network I/O and throw. Latitude and longitude are put before it, so they
      // are kept.
      Geocoder gcd = new Geocoder(activity.getBaseContext(), Locale.getDefault());
      List<Address> addresses = gcd.getFromLocation(currentLocation[0], currentLocation[1], 1);
      if (addresses != null && addresses.size() > 0) {
        address = addresses.get(0).getAddressLine(0);
        city = addresses.get(0).getLocality();
        state = addresses.get(0).getAdminArea();
        postalCode = addresses.get(0).getPostalCode();
        country = addresses.get(0).getCountryName();
      }

      // Address parts remain null when no address was found.
      put("address", address);
      put("city", city);
      put("state", state);
      put("postalCode", postalCode);
      put("country", country);
    } catch (Exception ignored) {
    }

    // Add App Language.
    put("appLanguage", activity.appPrefs.getSelectedLang());

    // Add Device Language
    put("deviceLanguage", Locale.getDefault().getLanguage());
  }
}
