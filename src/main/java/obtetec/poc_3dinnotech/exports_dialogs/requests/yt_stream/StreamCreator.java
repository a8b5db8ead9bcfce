/*
 * Second step of the YouTube setup chain. It inserts a live stream described by the activity's
 * YouTube description with default cdn settings. On success, it binds that stream to the broadcast
 * created by BroadcastCreator and saves the stream id under yt_stream_id. BroadcastBindCallback
 * handles the bind reply and builds the export. Failures here show an error dialog and hide the
 * activity's progress indicator, while success leaves progress visible for the bind step.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.dialog.MessageDialog;
import app.dispatch.TypedDispatcher;
import app.model.youtube.BroadcastIdResource;
import app.model.youtube.LiveStream;
import app.model.youtube.StreamCreateRequest;
import app.update.MultiCallback;

import android.content.Context;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class StreamCreator {

    /**
     * Creates a YouTube live stream and, on success, binds it to the given broadcast
     * and stores the stream id.
     *
     * @param context      Context used for dialog strings
     * @param activity     ExportConfigurationActivity instance
     * @param broadcastRes the broadcast created
     */
    public static void startLiveStream(Context context, ExportConfigurationActivity activity, BroadcastIdResource broadcastRes) {
        // Same client setup as the broadcast insert, so both calls honour the youtube_api_url
        // preference and its trailing-slash requirement.
        Retrofit.Builder clientBuilder = new Retrofit.Builder();
        clientBuilder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        clientBuilder.addConverterFactory(gsonConverterFactory);
        Retrofit client = clientBuilder.build();

        // The stream snippet is built from the description alone; the title is not passed.
        StreamCreateRequest.StreamSnippet snippet = new StreamCreateRequest.StreamSnippet(activity.getYoutubeDescription());
        StreamCreateRequest.StreamCdnSettings cdnSettings = new StreamCreateRequest.StreamCdnSettings();
        StreamCreateRequest streamResource = new StreamCreateRequest(snippet, cdnSettings);

        LiveStreamInsertApi inserter = client.create(LiveStreamInsertApi.class);
        inserter.insertLiveStream(
                "Bearer " + AppPreferences.getInstance().getYtClientToken(),
                "snippet, cdn",
                RemoteConfig.getYtApiKey(),
                streamResource
        ).enqueue(new StreamRequestDialog.DialogHolder<LiveStream>() {

            @Override
            public void onFailure(Call<LiveStream> call, Throwable t) {
                // Transport or conversion failure. The dialog tag matches the HTTP-error path
                // below.
                dialog = new MessageDialog(t.getLocalizedMessage(), context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new MultiCallback(this, 9));
                dialog.show(activity.getSupportFragmentManager(), "yt_error_create_stream_dialog");
                activity.hideProgress();
            }

            @Override
            public void onResponse(Call<LiveStream> call, Response<LiveStream> response) {
                okhttp3.Response rawResponse = response.raw();
                LiveStream streamResource = response.body();

                // The bind needs the new stream's id, so a 2xx reply with a null body goes to the
                // error path.
                if (rawResponse.isSuccessful() && streamResource != null) {
                    // A second client is built inside the callback. It reads the same preference,
                    // so it targets the same base URL unless the preference changes between the
                    // two requests.
                    Retrofit.Builder clientBuilder = new Retrofit.Builder();
                    clientBuilder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
                    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
                    clientBuilder.addConverterFactory(gsonConverterFactory);
                    Retrofit client = clientBuilder.build();

                    LiveBroadcastBindApi bindApi = client.create(LiveBroadcastBindApi.class);
                    // broadcastRes comes from the enclosing method and streamResource from this
                    // reply, so the bind pairs exactly the broadcast and stream created in this
                    // chain.
                    bindApi.bindBroadcast(
                            "Bearer " + AppPreferences.getInstance().getYtClientToken(),
                            "snippet",
                            RemoteConfig.getYtApiKey(),
                            broadcastRes.getId(),
                            streamResource.getId()
                    ).enqueue(new BroadcastBindCallback(streamResource, activity, context));
                    // The id is saved right after the bind is enqueued, before its reply arrives,
                    // so it is stored even if the bind later fails.
                    SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_stream_id", streamResource.getId());
                    return;
                }
                // Falls back to the generic message unless error.message parses and is non-empty.
                // A null errorBody on a 2xx reply without a body throws and is caught.
                String errStatus = context.getString(R.string.dialog_unknown_error);
                try {
                    JSONObject errorBody = new JSONObject(response.errorBody().string());
                    JSONObject errorObj = errorBody.getJSONObject("error");
                    errStatus = errorObj.getString("message");
                    if (errStatus.isEmpty()) {
                        errStatus = context.getString(R.string.dialog_unknown_error);
                    }
                } catch (Exception ignored) {
                    errStatus = context.getString(R.string.dialog_unknown_error);
                }

                dialog = new MessageDialog(errStatus, context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new TypedDispatcher(this, 9));
                dialog.show(activity.getSupportFragmentManager(), "yt_error_create_stream_dialog");
                activity.hideProgress();
            }
        });
    }


    public interface LiveStreamInsertApi {
        /**
         * Relative path, so it depends on the base URL ending with a slash.
         */
        @POST("liveStreams")
        Call<LiveStream> insertLiveStream(
                @Header("Authorization") String authHeader,
                @Query("part") String part,
                @Query("key") String key,
                @Body StreamCreateRequest streamResource
        );
    }
}
