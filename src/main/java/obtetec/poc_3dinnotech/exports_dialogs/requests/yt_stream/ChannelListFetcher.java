/*
 * Requests the signed-in user's own channels from the YouTube Data API, using the stored access
 * token as a bearer credential. It hands the response to ChannelsCallback, which goes on to list
 * broadcasts.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;

import app.model.youtube.ObjectItemList;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ChannelListFetcher {

    public static void fetchMyChannel(ExportConfigurationActivity activity) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        // The mine flag is sent as the string true, and the part list keeps a space after the
        // comma exactly as written.
        builder.build().create(ChannelService.class).listChannels("Bearer " + AppPreferences.getInstance().getYtClientToken(), "snippet, contentDetails", "true", RemoteConfig.getYtApiKey()).enqueue(new ChannelsCallback(activity));
    }

    public interface ChannelService {
        @GET("channels")
        Call<ObjectItemList> listChannels(@Header("Authorization") String str, @Query("part") String str2, @Query("mine") String str3, @Query("key") String str4);
    }
}
