/*
 * Sets the category and title of the video behind a broadcast through a PUT to the videos
 * endpoint. It uses the activity's selected category and title and the stored access token.
 * BroadcastUpdater calls it with the resource returned by a broadcast update, and
 * VideoUpdateCallback handles the reply.
 */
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
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.PUT;

public final class VideoMetadataUpdater {
    public static void updateVideoMetadata(final ExportConfigurationActivity activity, BroadcastIdResource BroadcastIdResource) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        String str = "";
        // Spinner position 0 leaves the id empty. Position n reads the video categories at index
        // n-1, so position 3 reads the third category.
        if (activity.binding.youtubeSheet.categorySpinner.getSelectedItemPosition() != 0) {
            // The category list must hold at least as many entries as the spinner has positions
            // minus one, or get throws IndexOutOfBoundsException.
            int selectedItemPosition = activity.binding.youtubeSheet.categorySpinner.getSelectedItemPosition() - 1;
            str = activity.getVideoCategories().get(selectedItemPosition).getId();
        }
        VideoSnippetRequest.VideoSnippet videoSnippet = new VideoSnippetRequest.VideoSnippet(str, activity.getYoutubeTitle());
        // The request carries the id of the broadcast resource that was passed in, together with
        // the category and title snippet, and only the snippet part is named.
        VideoSnippetRequest videoSnippetRequest = new VideoSnippetRequest(BroadcastIdResource.getId(), videoSnippet);
        retrofit.create(VideoUpdateService.class).updateVideo("Bearer " + AppPreferences.getInstance().getYtClientToken(), "snippet", RemoteConfig.getYtApiKey(), videoSnippetRequest).enqueue(new VideoUpdateCallback());
    }


    public interface VideoUpdateService {
        @PUT("videos")
        Call<Void> updateVideo(@Header("Authorization") String str, @Query("part") String str2, @Query("key") String str3, @Body VideoSnippetRequest videoSnippetRequest);
    }
}
