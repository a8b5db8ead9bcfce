/*
 * Requests the YouTube video category list for the default locale's country. The reply goes to a
 * CategoryListCallback, which stores it on the activity and refreshes the category adapter. The
 * call is asynchronous, so the spinner keeps its earlier items until the reply arrives.
 * BroadcastBindCallback later reads this list at spinner position minus one, so it must line up
 * with the spinner's entries after slot 0.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;
import app.model.youtube.PlaylistItemList;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class VideoCategoryLoader {

    /**
     * Public, mutable and static; it is rewritten on every load, so it holds the country of the
     * latest request.
     */
    public static String country = "";

    /**
     * Loads the YouTube video categories for the device's region into the activity's list.
     *
     * @param activity used for call back to update ui
     */
    public static void loadVideoCategories(ExportConfigurationActivity activity) {
        // Read from the default locale at call time, e.g. locale en_US gives "US".
        country = Locale.getDefault().getCountry();  // used as the region code
        Retrofit.Builder clientBuilder = new Retrofit.Builder();
        clientBuilder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        clientBuilder.addConverterFactory(gsonConverterFactory);
        Retrofit client = clientBuilder.build();

        VideoCategoriesApi fetcher = client.create(VideoCategoriesApi.class);
        // Sends both the stored bearer token and the remote-config API key. The part value snippet
        // asks for category titles, which BroadcastBindCallback reads through
        // getSnippet().getTitle().
        fetcher.listVideoCategories(
                "Bearer " + AppPreferences.getInstance().getYtClientToken(),
                "snippet",
                country,
                RemoteConfig.getYtApiKey()
        ).enqueue(new CategoryListCallback(activity));
    }

    public interface VideoCategoriesApi {
        @GET("videoCategories")
        Call<PlaylistItemList> listVideoCategories(
                @Header("Authorization") String accessToken,
                @Query("part") String part,
                @Query("regionCode") String regionCode,
                @Query("key") String apiKey
        );
    }
}
