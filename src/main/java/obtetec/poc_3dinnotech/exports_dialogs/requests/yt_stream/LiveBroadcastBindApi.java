/*
 * Package-private declaration for binding a broadcast id to a stream id. StreamCreator calls it
 * once the stream exists and hands the reply to BroadcastBindCallback.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import app.model.youtube.VideoIdResource;

interface LiveBroadcastBindApi {
    @POST("liveBroadcasts/bind")
    Call<VideoIdResource> bindBroadcast(
            @Header("Authorization") String accessToken,
            @Query("part") String part,
            @Query("key") String apiKey,
            @Query("id") String id,
            @Query("streamId") String streamId
    );
}
