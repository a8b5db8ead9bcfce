package obtetec.poc_3dinnotech.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * A {@link HashMap} that collects app, user, device and location details together with a video URL.
 */
public final class VideoDeviceInfoMap extends HashMap<String, Object> {

  /**
   * The activity that supplied every value; the map keeps a reference to it after construction.
   */
  public final MasterActivity activity;

  /**
   * Constructs a VideoDeviceInfoMap and populates it with device and app information.
   *
   * @param newActivity The current {@link MasterActivity} instance.
   * @param fileUrl The video URL.
   */
  public VideoDeviceInfoMap(MasterActivity newActivity, String fileUrl) {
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
    // Keeps only the first dot-separated label of the host, upper-cased, so "eu.host.net" gives
    // "EU". This is outside the try, so a null host makes the constructor throw.
    put("centralServerSite", activity.appPrefs.getCentralServerHost().split("\\.")[0].toUpperCase());

    // Add Build Info.
    put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
    put("androidVersion", Build.VERSION.RELEASE);

    // Add Video Url
    put("videoUrl", fileUrl);

    // Add carrier name.
    String networkOperator = activity.telephonyManager.getNetworkOperatorName();
    // A null or empty operator name is stored as "N/A", so this key is never missing.
    if (networkOperator != null && !networkOperator.isEmpty())
      put("carrierName", networkOperator);
    else
      put("carrierName", "N/A");

    // Location Info (Latitude, Longitude, Address).
    try {
      // The newest fix is the last array element. An empty array throws here and skips the whole
      // block, so no location keys are written at all.
      JSONArray geoLoc = activity.locationHistory.getLocations();
      double[] currentLocation = new double[2];
      currentLocation[0] = geoLoc.getJSONObject(geoLoc.length() - 1).getDouble("latitude");
      currentLocation[1] = geoLoc.getJSONObject(geoLoc.length() - 1).getDouble("longitude");

      // Coordinates are stored as strings.
      put("deviceLatitude", String.valueOf(currentLocation[0]));
      put("deviceLongitude", String.valueOf(currentLocation[1]));

      String address = null;
      String city = null;
      String state = null;
      String postalCode = null;
      String country = null;

      // getFromLocation does network I/O and may throw. Latitude and longitude are already put
      // before the lookup, so a failure here drops only the address fields.
      Geocoder gcd = new Geocoder(activity.getBaseContext(), Locale.getDefault());
      List<Address> addresses = gcd.getFromLocation(currentLocation[0], currentLocation[1], 1);
      if (addresses != null && addresses.size() > 0) {
        address = addresses.get(0).getAddressLine(0);
        city = addresses.get(0).getLocality();
        state = addresses.get(0).getAdminArea();
        postalCode = addresses.get(0).getPostalCode();
        country = addresses.get(0).getCountryName();
      }

      // The address fields stay null when the geocoder returns no match.
      put("address", address);
      put("city", city);
      put("state", state);
      put("postalCode", postalCode);
      put("country", country);
    } catch (Exception e) {
      Log.w("VideoDeviceInfoMap", "Location details unavailable", e);
    }

    // Add App Language.
    put("appLanguage", activity.appPrefs.getSelectedLang());

    // Add Device Language
    put("deviceLanguage", Locale.getDefault().getLanguage());
  }
}
