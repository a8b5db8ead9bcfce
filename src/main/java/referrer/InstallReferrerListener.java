package referrer;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.config.SystemCompat;

/**
 * Saves where the install came from once the Play Store answers: the install and ad-click times,
 * the campaign parameters, the ad click ids and the licence ids a campaign link may carry. The
 * registration reports them and the start page reads the licence ids.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
    public static final String TAG = "InstallReferrer";

    public final InstallReferrerHolder holder;

    public InstallReferrerListener(InstallReferrerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
            Log.w(TAG, "install referrer unavailable: " + responseCode);
            return;
        }
        ReferrerDetails details;
        try {
            details = holder.client.getInstallReferrer();
        } catch (RemoteException e) {
            Log.e(TAG, "install referrer", e);
            return;
        }
        SharedPreferences prefs = holder.preferences.prefs;
        SystemCompat.saveString(prefs, "app_install_referrer_time", String.valueOf(details.getInstallBeginTimestampSeconds()));
        SystemCompat.saveString(prefs, "app_install_referrer_ad_click_time", String.valueOf(details.getReferrerClickTimestampSeconds()));

        String referrer = details.getInstallReferrer();
        if (referrer == null) {
            return;
        }
        // The referrer is the query string of the store link, e.g. "utm_source=a&utm_medium=b".
        Uri uri = Uri.parse("?" + referrer);
        save(prefs, uri, "utm_source", "app_install_referrer_source");
        save(prefs, uri, "utm_medium", "app_install_referrer_medium");
        save(prefs, uri, "utm_term", "app_install_referrer_term");
        save(prefs, uri, "utm_content", "app_install_referrer_content");
        save(prefs, uri, "utm_campaign", "app_install_referrer_campaign");
        save(prefs, uri, "gclid", "app_install_referrer_google_click_id");
        save(prefs, uri, "fbclid", "app_install_referrer_facebook_click_id");
        save(prefs, uri, "msclkid", "app_install_referrer_microsoft_click_id");
        save(prefs, uri, "licensePermissionsId", "app_install_referrer_license_permission_id");
        save(prefs, uri, "licenseTypeId", "app_install_referrer_license_type_id");
    }

    /**
     * A parameter missing from the referrer leaves the preference as it is.
     */
    public static void save(SharedPreferences prefs, Uri uri, String parameter, String key) {
        String value = uri.getQueryParameter(parameter);
        if (value != null) {
            SystemCompat.saveString(prefs, key, value);
        }
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        Log.w(TAG, "install referrer service disconnected");
    }
}
