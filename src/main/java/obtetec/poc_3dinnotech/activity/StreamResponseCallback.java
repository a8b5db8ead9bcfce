/*
 * Handles a stream-server reply for the activity. The progress bar is hidden first, then the HTTP
 * code decides the outcome. 200 or 201 applies preferences. 403 clears the stored company,
 * username and password and exits, possibly after flagging an expired trial license. Any other
 * code clears the same credentials and exits. An error callback toasts the message, clears the
 * credentials and exits, unless a dialog is flagged open.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppPreferences;
import app.export.api.ExportApiRequest.RequestListener2;

public final class StreamResponseCallback implements RequestListener2 {
    public final MasterActivity activity;

    public StreamResponseCallback(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, JSONObject json) {
        MasterActivity ma = activity;
        try {
            ma.progressBar.setVisibility(View.GONE);
            if (code == 200 || code == 201) {
                ma.applyPreferences(false);
            } else if (code == 403) {
                ma.appPrefs.setCompany("");
                ma.appPrefs.setUsername("");
                ma.appPrefs.setPassword("");
                // A 403 without a "message" field goes straight to exitApp.
                if (json != null && json.has("message")) {
                    String msg = json.getString("message");
                    // Trial mode plus a message containing "license" in any case, e.g. "License
                    // expired", sets both expiry flags and returns after a single exitApp.
                    if (ma.appPrefs.isTrialMode() && msg.toLowerCase().contains("license")) {
                        AppPreferences prefs = ma.appPrefs;
                        SharedPreferences.Editor edit = prefs.prefs.edit();
                        edit.putBoolean("license_expired", true);
                        // commit writes synchronously, so each flag is stored before the app
                        // exits.
                        edit.commit();
                        prefs = ma.appPrefs;
                        edit = prefs.prefs.edit();
                        edit.putBoolean("after_trial_expired", true);
                        edit.commit();
                        ma.exitApp();
                        return;
                    } else if (!ma.appPrefs.isTrialMode()) {
                        // 1 is Toast.LENGTH_LONG. A trial user whose message lacks "license" sees
                        // no toast, but still exits below.
                        Toast.makeText(ma.getBaseContext(), msg, 1).show();
                    }
                }
                ma.exitApp();
            } else {
                ma.appPrefs.setCompany("");
                ma.appPrefs.setUsername("");
                ma.appPrefs.setPassword("");
                ma.exitApp();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String msg) {
        MasterActivity ma = activity;
        ma.progressBar.setVisibility(View.GONE);
        // While "dialog_open" is true, the error is ignored completely: no toast, the credentials
        // stay and the app does not exit.
        if (!AppPreferences.getInstance().prefs.getBoolean("dialog_open", false)) {
            Toast.makeText(ma.getBaseContext(), msg, 1).show();
            ma.appPrefs.setCompany("");
            ma.appPrefs.setUsername("");
            ma.appPrefs.setPassword("");
            ma.exitApp();
        }
    }
}
