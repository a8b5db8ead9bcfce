/*
 * Serves two roles, chosen by the constructor. Built from two view groups and a layout type, it is
 * a view binding whose root is the first group. Built from an access token, it holds the shared
 * Twitch API service and can subscribe a session to chat message events. The token and api fields
 * hold views in the first case and a string and a service in the second, so each method works only
 * on objects made by the matching constructor.
 */
package twitchchat;

import androidx.viewbinding.ViewBinding;
import okhttp3.Response;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import obtetec.poc_3dinnotech.chat.tw_api.EventSubSubscriptionRequest;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.TwitchApiClient;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class ChatSubscriber implements ViewBinding {
    public final int layoutType;
    public final Object token;
    public final Object api;

    public ChatSubscriber(final ViewGroup token, final ViewGroup api, final int layoutType) {
        this.layoutType = layoutType;
        this.token = token;
        this.api = api;
    }

    /**
     * Runs the HTTP call synchronously through execute, so it blocks the calling thread. A
     * non-success status is logged with its code and message, and any thrown error, including a
     * cast failure, is caught and logged, so callers get no failure signal.
     */
    public void subscribeToChatEvents(final String broadcasterId, final String sessionId) {
        try {
            final EventSubSubscriptionRequest request = new EventSubSubscriptionRequest(
                    "channel.chat.message", "1", broadcasterId, broadcasterId, sessionId
            );

            // The token is sent as a Bearer value together with the client id from RemoteConfig.
            final Response response = ((ApiServiceTwitch) api)
                    .createEventSubSubscription("Bearer " + (String) token, RemoteConfig.getTwitchClientId(), request)
                    .execute().raw();
            if (!response.isSuccessful()) {
                Log.e("a", "subscribeToChatEvents failed: " + response.code() + " " + response.message());
            }
        } catch (final Throwable e) {
            Log.e("a", "subscribeToChatEvents exception", e);
        }
    }

    @Override
    public View getRoot() {
        // Type 1 expects a ConstraintLayout and any other value a FrameLayout; a view of the wrong
        // type throws a ClassCastException.
        switch (layoutType) {
            case 1:
                return (ConstraintLayout) token;
            default:
                return (FrameLayout) token;
        }
    }

    public ChatSubscriber(final String token) {
        // Sets layout type 0 and takes the service from the shared TwitchApiClient instance;
        // objects made this way are meant for subscribeToChatEvents.
        this.layoutType = 0;
        this.token = token;
        this.api = TwitchApiClient.getInstance().apiService;
    }
}
