/*
 * Facebook login callback that stores the returned token and user id, then opens the Facebook
 * sheet when the token is not blank. Cancel, error, a null result and a blank token all hand a
 * DeferredActionRunnable2 for the helper with code 8 to App.self().runInMainThread instead.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import java.util.Objects;

import app.config.AppPreferences;
import app.config.ValueUtils;
import app.ui.dialogs.DeferredActionRunnable2;
import obtetec.poc_3dinnotech.app.App;

public final class LoginTokenCallback implements FacebookCallback {
    public final FacebookLoginHelper helper;

    public LoginTokenCallback(FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {
        App.self().runInMainThread(helper.activity, new DeferredActionRunnable2(helper, 8));
    }

    @Override
    public void onError(FacebookException error) {
        App.self().runInMainThread(helper.activity, new DeferredActionRunnable2(helper, 8));
    }

    @Override
    public void onSuccess(Object loginResult) {
        String accessToken = "";
        String userId = "";
        FacebookLoginHelper helper = this.helper;
        ExportConfigurationActivity activity = helper.activity;
        if (loginResult != null) {
            AccessToken token = ((LoginResult) loginResult).getAccessToken();
            // A result without a token fails here, before any preference is written.
            Objects.requireNonNull(token);
            try {
                accessToken = token.getToken();
            } catch (Throwable ignored) {
            }

            try {
                userId = token.getUserId();
            } catch (Throwable ignored) {
            }
            // The credentials are saved even when blank, so an empty token replaces the stored one
            // before the fallback runs.
            AppPreferences settings = activity.getPreferences();
            settings.setFbAccessToken(accessToken);
            settings.setFbUserId(userId);

            // Only a non-blank token opens the sheet and returns; otherwise control falls through
            // to the same deferred action used for cancel and error.
            if (!ValueUtils.isBlank(accessToken)) {
                activity.showPanel(activity.binding.facebookSheet.getRoot());
                return;
            }
        }
        App.self().runInMainThread(activity, new DeferredActionRunnable2(helper, 8));
    }
}
