/*
 * Declares Retrofit calls to Twitch endpoints: user and stream lookups, EventSub subscription,
 * channel update, token validation and revocation, stream key and ingest server listing. Most
 * methods carry absolute URLs, which Retrofit uses in place of the base URL. The validate and
 * revoke paths are relative, so they resolve against whatever base URL the Retrofit instance that
 * creates this interface was given. The nested classes are JSON bodies for channel data. The one
 * default method chains preferences, remote config and updateChannel into a single blocking title
 * update.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream;

import app.config.AppPreferences;

import androidx.annotation.Keep;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import okhttp3.Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.chat.tw_api.EventSubSubscriptionRequest;
import obtetec.poc_3dinnotech.chat.tw_api.TwitchUsersResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.IngestServersResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.StreamKeyResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData.StreamDataResponse;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public interface ApiServiceTwitch {
    /**
     * Shape of a channel info reply: data holds one Data entry per broadcaster. Field names match
     * the JSON keys directly because no SerializedName annotations are used. Every field starts
     * null and has no accessor, so the values are reachable only by reflection.
     */
    @Keep
    class GetChannelInfoResponse {
        @Keep
        public static class Data {
            private String broadcaster_id = null;
            private String broadcaster_login = null;
            private String broadcaster_name = null;
            private String game_name = null;
            private String game_id = null;
            private String broadcaster_language = null;
            private String title = null;
            private Integer delay = null;
        }

        private Data[] data = null;
    }

    @Keep
    class ChannelInfo {
        private String title = null;

        public String getTitle() {
            return title;
        }

        public ChannelInfo setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * execute() runs the request synchronously, so this blocks the calling thread until the PATCH
     * completes. Any Throwable, including an IO error or a failure reading preferences or remote
     * config, is swallowed. A non-2xx status does not make execute() throw, so a rejected update
     * also passes without notice.
     */
    default void updateChannelTitle(String newChannelTitle) {
        AppPreferences appPreferences = AppPreferences.getInstance();
        try {
            String clientId = RemoteConfig.getTwitchClientId();
            // The signed-in Twitch user id from preferences is sent as broadcaster_id, so the
            // title change targets that user's own channel.
            Response response = updateChannel(
                    appPreferences.getAuthorizationHeader(),
                    clientId,
                    appPreferences.getTwitchUserId(),
                    new ChannelInfo().setTitle(newChannelTitle)
            ).execute().raw();
        } catch (Throwable t) {
            // failures are ignored
        }
    }

    /**
     * Retrofit repeats a List query parameter for each element, e.g. ["1","2"] becomes id=1&id=2.
     */
    @GET("https://api.twitch.tv/helix/users")
    Call<TwitchUsersResponse> getUsers(@Header("Authorization") String authHeader,
                                       @Header("Client-Id") String clientId,
                                       @Query("id") List<String> userIds);

    /**
     * Relative path, resolved against the base URL of the building Retrofit instance. The result
     * is a CompletableFuture instead of a Call, so the request starts when the method is invoked.
     */
    @GET("validate")
    CompletableFuture<ValidationTokenData> validateToken(@Header("Authorization") String accessToken);

    /**
     * Looks up streams for a single user_id. The reply's data array comes back in a
     * StreamDataResponse.
     */
    @GET("https://api.twitch.tv/helix/streams")
    Call<StreamDataResponse> getStreams(@Header("Authorization") String accessToken,
                                        @Header("Client-Id") String clientId,
                                        @Query("user_id") String userId);

    @Headers("Content-Type: application/json")
    @POST("https://api.twitch.tv/helix/eventsub/subscriptions")
    Call<Void> createEventSubSubscription(@Header("Authorization") String authHeader,
                                          @Header("Client-Id") String clientId,
                                          @Body EventSubSubscriptionRequest subscriptionRequest);

    @Headers("Content-Type: application/json")
    @PATCH("https://api.twitch.tv/helix/channels")
    Call<Void> updateChannel(@Header("Authorization") String authHeader,
                             @Header("Client-Id") String clientId,
                             @Query("broadcaster_id") String broadcasterId,
                             @Body ChannelInfo channelToUpdate);

    /**
     * Content-Type is supplied per call instead of being fixed. The client id and token travel as
     * query parameters on a POST that has no body.
     */
    @POST("revoke")
    Call<Void> revokeToken(@Header("Content-Type") String contentType,
                           @Query("client_id") String clientId,
                           @Query("token") String accessToken);

    /**
     * broadcaster_id selects the channel. The key arrives inside the data list of a
     * StreamKeyResponse.
     */
    @GET("https://api.twitch.tv/helix/streams/key")
    CompletableFuture<StreamKeyResponse> getStreamKey(@Header("Authorization") String authHeader,
                                                      @Header("Client-Id") String clientId,
                                                      @Query("broadcaster_id") String broadcasterId);

    /**
     * The only call here with no Authorization or Client-Id header, sent to an absolute ingest
     * host.
     */
    @GET("https://ingest.twitch.tv/ingests")
    CompletableFuture<IngestServersResponse> getIngestServers();

}
