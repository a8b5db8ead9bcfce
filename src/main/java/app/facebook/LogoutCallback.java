package app.facebook;

import callback.ExportAdapter;

import app.config.AppPreferences;
import app.config.SystemCompat;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

/**
 * Logs out of Facebook and clears the stored Facebook session once the request completes.
 */
public final class LogoutCallback implements GraphRequest.Callback {

    public final ExportAdapter holder;

    public LogoutCallback(final ExportAdapter holder) {
        this.holder = holder;
    }

    /**
     * The response is never read, so logout and clearing the stored session happen even when the
     * request failed.
     */
    @Override public final void onCompleted(GraphResponse response) {
        LoginManager.getInstance().logOut();

        AppPreferences.getInstance().setFbAccessToken(null);
        AppPreferences.getInstance().setFbUserId(null);
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "fb_user_name", null);

        // The app exits only if the master activity is still held; the session is cleared either
        // way.
        final MasterActivity activity = (MasterActivity) App.self().getMasterActivity();
        if (activity != null) {
            activity.exitApp();
        }
    }
}
