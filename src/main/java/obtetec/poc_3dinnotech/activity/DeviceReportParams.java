/*
 * Map of device, account and app details, built from ChooseLanguageActivity's preferences and
 * telephony manager plus the language passed in. Every key is filled in the constructor.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

public final class DeviceReportParams extends HashMap<String, Object> {
    public final String language;

    public DeviceReportParams(ChooseLanguageActivity activity, String selectedLanguage) {
        super();
        this.language = selectedLanguage;
        put("hardHashId", activity.appPreferences.getPrimaryHardId());
        put("companyId", activity.appPreferences.getCompanyId());
        put("companyName", activity.appPreferences.getCompany());
        put("primaryId", String.valueOf(activity.appPreferences.getPrimarySoftId()));
        put("userName", activity.appPreferences.getUsername());
        // Keeps the part of the host before the first dot, uppercased: a host of "ab.cd" gives
        // "AB". A host with no dot is used whole.
        put("centralServerSite", activity.appPreferences.getCentralServerHost().split("\\.")[0].toUpperCase());
        put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL);
        put("androidVersion", Build.VERSION.RELEASE);
        put("appVersion", "2.4.26");
        put("appTargetSdkVersion", String.valueOf(activity.getApplicationContext().getApplicationInfo().targetSdkVersion));
        String networkOperatorName = activity.telephonyManager.getNetworkOperatorName();
        // A null or empty operator name is reported as "N/A", so carrierName always has a value.
        if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
            put("carrierName", networkOperatorName);
        } else {
            put("carrierName", "N/A");
        }
        put("appLanguage", this.language);
        put("deviceLanguage", Locale.getDefault().getLanguage());
    }
}
