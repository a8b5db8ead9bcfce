package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import callbacks.VideoUpdateCallback;

import app.config.AppPreferences;

import app.model.youtube.BroadcastIdResource;
import app.model.youtube.VideoSnippetRequest;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class VideoMetadataUpdater {
    /**
     * Updates the snippet of the video whose id is the inserted broadcast's id, using the stream
     * title and the id of the selected target.
     */
    public static void updateVideoMetadata(final ExportConfigurationActivity activity, BroadcastIdResource BroadcastIdResource) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://youtube.googleapis.com/youtube/v3/");
        builder.addConverterFactory(p3.a_2.c());
        Retrofit retrofit = builder.build();
        String str = "";
        // Spinner position 0 leaves the id empty. Position n reads facebookTargets index n-1, so
        // position 3 reads facebookTargets.get(2).
        if (activity.binding.youtubeLayout.targetSpinner.getSelectedItemPosition() != 0) {
            int selectedItemPosition = activity.binding.youtubeLayout.targetSpinner.getSelectedItemPosition() - 1;
            str = activity.facebookTargets.get(selectedItemPosition).getId();
        }
        VideoSnippetRequest.VideoSnippet videoSnippet = new VideoSnippetRequest.VideoSnippet(str, activity.getStreamTitle());
        VideoSnippetRequest videoSnippetRequest = new VideoSnippetRequest(BroadcastIdResource.getId(), videoSnippet);
        // Only part=snippet is sent. The outcome goes to VideoUpdateCallback.
        retrofit.create(VideoUpdateService.class).updateVideo("Bearer " + AppPreferences.getInstance().getYtAccessToken(), "snippet", RemoteConfig.getYtApiKey(), videoSnippetRequest).enqueue(new VideoUpdateCallback());
    }


    public interface VideoUpdateService {
        @r3.p_2("videos")
        Call<Response<Void>> updateVideo(@Header("Authorization") String str, @Query("part") String str2, @Query("key") String str3, @Body VideoSnippetRequest videoSnippetRequest);
    }
}
