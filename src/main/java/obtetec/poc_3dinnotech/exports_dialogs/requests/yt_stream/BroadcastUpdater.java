package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import android.content.Context;
import android.widget.Toast;

import app.config.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.model.youtube.BroadcastIdResource;
import app.model.youtube.LiveBroadcast;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.PUT;

public final class BroadcastUpdater {

    /**
     * Updates the chosen live broadcast. On success it updates the video metadata and then starts the
     * stream. On an error response it shows the API's message in a toast.
     */
    public static void updateBroadcast(final Context context, final ExportConfigurationActivity activity, final String broadcastId) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        // The start time is the current time with a numeric zone offset without a colon, such as
        // +0000. The title and description come from the activity. The broadcastId argument is
        // passed only to the LiveBroadcast constructor.
        LiveBroadcast.BroadcastSnippet snippet = new LiveBroadcast.BroadcastSnippet((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).format(new Date()), activity.getYoutubeTitle(), activity.getYoutubeDescription());
        LiveBroadcast.BroadcastStatus status = new LiveBroadcast.BroadcastStatus(activity.getYoutubePrivacy());
        LiveBroadcast.MonitorSettings monitorSettings = new LiveBroadcast.MonitorSettings();
        LiveBroadcast.BroadcastSettings settings = new LiveBroadcast.BroadcastSettings(monitorSettings);
        LiveBroadcast liveBroadcast = new LiveBroadcast(broadcastId, snippet, status, settings);
        retrofit.create(LiveBroadcastService.class).updateBroadcast("Bearer " + AppPreferences.getInstance().getYtClientToken(), "snippet, status, contentDetails", RemoteConfig.getYtApiKey(), liveBroadcast).enqueue(new Callback<BroadcastIdResource>() {
            @Override
            public void onResponse(Call<BroadcastIdResource> call, Response<BroadcastIdResource> response) {
                Object rawResponse = response.body();
                okhttp3.Response response2 = response.raw();

                // Both follow-up calls receive the same updated resource. The metadata update is
                // enqueued before the stream is started.
                if (response2.isSuccessful()) {
                    BroadcastIdResource result = (BroadcastIdResource) rawResponse;

                    VideoMetadataUpdater.updateVideoMetadata(activity, result);
                    StreamCreator.startLiveStream(context, activity, result);
                } else {
                    try {
                        // Expects an error body shaped like {"error":{"message":...}}. A missing
                        // body, invalid JSON or a missing field ends in the catch, which shows the
                        // exception message instead.
                        JSONObject jSONObject = new JSONObject(response.errorBody().string());
                        String errorMessage = jSONObject.getJSONObject("error").getString("message");
                        jSONObject.toString(3);
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BroadcastIdResource> call, Throwable th) {
                Toast.makeText(context, th.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    public interface LiveBroadcastService {
        @PUT("liveBroadcasts")
        Call<BroadcastIdResource> updateBroadcast(@Header("Authorization") String str, @Query("part") String str2, @Query("key") String str3, @Body LiveBroadcast liveBroadcast);
    }
}
