/*
 * Asks the Graph API for the given user's node and, when the reply carries a name, saves it under
 * the fb_user_name preference. The call returns before the reply arrives, so code reading the
 * preference right afterwards may still see the earlier value.
 */
package app.facebook;

import callback.ExportAdapter;

import app.config.AppPreferences;
import app.config.SystemCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONException;

/**
 * Fetches the Facebook user's name and stores it in the preferences.
 */
public final class UserNameLoader {

    public static void loadUserName(final String userId, final ExportAdapter adapter) {
        final String graphPath = "/" + userId + "/";
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override public void onCompleted(GraphResponse response) {
                        // Errors and replies without a name are dropped with no message, and any
                        // previously stored name stays in place.
                        if (response.getJsonObject() != null && response.getJsonObject().has("name")) {
                            try {
                                String userName = response.getJSONObject().getString("name");
                                SystemCompat.saveString(AppPreferences.getInstance().prefs, "fb_user_name", userName);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }).executeAsync();
    }
}
