/*
 * Facebook login callback that stores the new access token and user id in the app preferences. It
 * then tells the activity whether the login grants page read access.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.Objects;

import app.ui.FacebookAccess;
import app.config.AppPreferences;

/**
 * Every outcome ends in applyFacebookCheck. Cancel and error pass false; success passes the result
 * of hasPagesReadAccess.
 */
public final class LoginResultCallback implements FacebookCallback {
    public final FacebookLoginHelper helper;

    public LoginResultCallback(FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {
        ExportConfigurationActivity.applyFacebookCheck(helper.activity, false);
    }

    @Override
    public void onError(FacebookException error) {
        ExportConfigurationActivity.applyFacebookCheck(helper.activity, false);
    }

    @Override
    public void onSuccess(Object loginResult) {
        // These empty strings are what gets stored when a token field cannot be read.
        String accessToken = "";
        String userId = "";
        ExportConfigurationActivity activity = helper.activity;
        if (loginResult != null) {
            AccessToken token = ((LoginResult) loginResult).getAccessToken();
            // A login result without a token throws here, before anything is stored.
            Objects.requireNonNull(token);
            // Each getter has its own try, so a failure reading the token string still lets the
            // user id be read and saved.
            try {
                accessToken = token.getToken();
            } catch (Throwable ignored) {
            }

            try {
                userId = token.getUserId();
            } catch (Throwable ignored) {
            }
            AppPreferences settings = activity.getPreferences();
            settings.setFbAccessToken(accessToken);
            settings.setFbUserId(userId);
        }
        // Also runs for a null result, in which case the preferences are left untouched.
        ExportConfigurationActivity.applyFacebookCheck(activity, FacebookAccess.hasPagesReadAccess());
    }
}
