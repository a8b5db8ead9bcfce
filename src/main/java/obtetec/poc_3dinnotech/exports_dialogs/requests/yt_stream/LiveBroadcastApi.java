/*
 * Declares two YouTube reads. The first lists live broadcasts filtered by id, ownership or status,
 * relative to the Retrofit base URL. The second lists videos at an absolute googleapis URL and
 * sends only an API key, with no Authorization header.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import app.model.youtube.LiveChatMessages;

import youtube.api.VideoListResponse;

public interface LiveBroadcastApi {
    /**
     * Retrofit leaves null Integer, Boolean or String arguments out of the query string, so
     * callers pass null for filters they do not use.
     */
    @GET("liveBroadcasts")
    Call<LiveChatMessages> listBroadcasts(
            @Header("Authorization") String accessToken,
            @Query("maxResults") Integer maxResults,
            @Query("part") String part,
            @Query("mine") Boolean mine,
            @Query("id") String id,
            @Query("broadcastStatus") String broadcastStatus,
            @Query("key") String apiKey
    );

    @GET("https://www.googleapis.com/youtube/v3/videos")
    Call<VideoListResponse> listVideos(
            @Query("part") String part,
            @Query("id") String id,
            @Query("key") String key
    );
}
