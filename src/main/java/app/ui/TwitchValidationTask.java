/*
 * Asks the Twitch API to validate a token and returns the resulting data. It returns null when
 * there is no API client, when the token is blank per ValueUtils.isBlank, or when the request
 * throws.
 */
package app.ui;

import app.config.ValueUtils;

import java.util.concurrent.Callable;

import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;

public final class TwitchValidationTask implements Callable {
    public final String token;
    public final ApiServiceTwitch twitchApi;

    public TwitchValidationTask(ApiServiceTwitch apiServiceTwitch, String str) {
        this.twitchApi = apiServiceTwitch;
        this.token = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ValidationTokenData validationTokenData = null;
        if (this.twitchApi != null && !ValueUtils.isBlank(this.token)) {
            try {
                // Reading the result with get keeps call synchronous, and catching Throwable
                // absorbs Errors and interruption as well as request failures.
                validationTokenData = (ValidationTokenData) this.twitchApi.validateToken(this.token).get();
            } catch (Throwable ignored) {
                // a failed validation yields no data
            }
        }
        return validationTokenData;
    }
}
