/*
 * Supplies the Twitch API client and checks validated token data against a fixed list of required
 * scopes.
 */
package app.ui;

import java.util.List;

import app.config.ValueUtils;

import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;

public interface TwitchAuthManager {

    public static final String[] REQUIRED_SCOPES = {"channel:manage:broadcast", "channel:read:stream_key", "user:read:chat"};

    /**
     * Every entry of REQUIRED_SCOPES must be present and extra scopes are ignored; a list without
     * channel:read:stream_key gives false, as does an empty one.
     */
    static boolean hasRequiredScopes(ValidationTokenData validationTokenData) {
        List<String> scopes = validationTokenData.getScopes();
        if (ValueUtils.isEmptyCollection(scopes)) {
            return false;
        }
        for (String str : REQUIRED_SCOPES) {
            if (!scopes.contains(str)) {
                return false;
            }
        }
        return true;
    }

    ApiServiceTwitch getTwitchApi();
}
