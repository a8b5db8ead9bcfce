/*
 * Starts the YouTube live setup chain by inserting a live broadcast built from the activity's
 * title, description and privacy, with the current time as the scheduled start. A 403 reply is
 * turned into an account or quota message and sends the activity back to its exports list. A
 * successful reply triggers a metadata update and then StreamCreator.startLiveStream, which binds
 * the new stream through BroadcastBindCallback. Each step builds its own Retrofit client against
 * the base URL stored in preferences, falling back to the public YouTube v3 endpoint.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;
import app.dialog.MessageDialog;
import app.dispatch.ActionAdapter;
import app.media.DispatchCallback;
import app.model.youtube.BroadcastIdResource;
import app.model.youtube.LiveBroadcast;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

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

public final class BroadcastCreator {

    /**
     * The broadcast object is created with snippet with title, description and scheduled start time. Status is also added indicating privacy of broadcast.
     * On successful creation, the video metadata is updated and a live stream is created for the broadcast.
     *
     * @param context  Context used for dialog strings
     * @param activity ExportConfigurationActivity instance
     */
    public static void startYoutubeBroadcast(Context context, final ExportConfigurationActivity activity) {
        // A fresh client is built on each call. The youtube_api_url preference can override the
        // base URL, and Retrofit requires that it end with a slash for the relative liveBroadcasts
        // path to resolve.
        Retrofit.Builder clientBuilder = new Retrofit.Builder();
        clientBuilder.baseUrl(AppPreferences.getInstance().prefs.getString("youtube_api_url", "https://youtube.googleapis.com/youtube/v3/"));
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        clientBuilder.addConverterFactory(gsonConverterFactory);
        Retrofit client = clientBuilder.build();

        // The pattern's Z gives an offset such as +0200 with no colon, formatted in the device's
        // default locale and time zone.
        LiveBroadcast.BroadcastSnippet snippet = new LiveBroadcast.BroadcastSnippet(
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()),
                activity.getYoutubeTitle(),
                activity.getYoutubeDescription()
        );
        LiveBroadcast.BroadcastStatus status = new LiveBroadcast.BroadcastStatus(activity.getYoutubePrivacy());
        LiveBroadcast.MonitorSettings monitorSettings = new LiveBroadcast.MonitorSettings();
        LiveBroadcast.BroadcastSettings broadcastSettings = new LiveBroadcast.BroadcastSettings(monitorSettings);
        LiveBroadcast broadcast = new LiveBroadcast(snippet, status, broadcastSettings);

        BroadcastInsertApi inserter = client.create(BroadcastInsertApi.class);
        // The part value is sent as a single string with spaces after the commas, which Retrofit
        // URL-encodes. The API key goes alongside the bearer token.
        inserter.insertBroadcast(
                "Bearer " + AppPreferences.getInstance().getYtClientToken(),
                "snippet, status, contentDetails",
                RemoteConfig.getYtApiKey(),
                broadcast
        ).enqueue(new YtStreamRequestDialog.DialogHolder<BroadcastIdResource>() {

            @Override
            public void onFailure(Call<BroadcastIdResource> call, Throwable t) {
                // Reached when no usable reply arrived, for example with no network or an
                // unparsable body. dialog is the field inherited from DialogHolder.
                dialog = new MessageDialog(t.getLocalizedMessage(), context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new ActionAdapter(this, 14));
                dialog.show(activity.getSupportFragmentManager(), "yt_account_err_dialog");
                activity.hideProgress();
            }

            @Override
            public void onResponse(Call<BroadcastIdResource> call, Response<BroadcastIdResource> response) {
                okhttp3.Response rawResponse = response.raw();
                BroadcastIdResource broadcastResource = response.body();

                // 403 is checked before isSuccessful because it needs its own message and
                // navigation. Every other non-2xx code falls through to the generic dialog at the
                // end.
                if (rawResponse.code() == 403) {
                    String accountError;
                    try {
                        // For a non-2xx reply errorBody is present. JSON lacking error or message
                        // throws JSONException, which the catch turns into the generic message.
                        JSONObject errorBody = new JSONObject(response.errorBody().string());
                        JSONObject errorObj = errorBody.getJSONObject("error");

                        accountError = errorObj.getString("message");

                        if (!accountError.isEmpty()) {
                            // The check is case-insensitive, so a message containing "Exceeded" is
                            // replaced by the quota string. Any other non-empty message keeps the
                            // server text, with the account-problem string appended.
                            if (accountError.toLowerCase().contains("exceeded")) {
                                accountError = context.getString(R.string.dialog_yt_stream_quota_exceeded);
                            } else {
                                accountError += context.getString(R.string.dialog_yt_account_problem);
                            }
                        } else {
                            accountError = context.getString(R.string.dialog_unknown_error);
                        }

                    } catch (Exception ex) {
                        accountError = context.getString(R.string.dialog_unknown_error);
                    }
                    dialog = new MessageDialog(accountError, context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new DispatchCallback(this, 12));
                    // Only the 403 path returns the activity to its exports list, and it does so
                    // before hiding progress and showing the dialog.
                    activity.showExportsList();
                    activity.hideProgress();
                    dialog.show(activity.getSupportFragmentManager(), "yt_account_err_dialog");
                    return;
                }

                // A 2xx reply with a null body gets the generic error dialog below.
                if (rawResponse.isSuccessful() && broadcastResource != null) {
                    // Progress is left visible here because the next step, stream creation, hides
                    // it on its own failure paths.
                    VideoMetadataUpdater.updateVideoMetadata(activity, broadcastResource);
                    StreamCreator.startLiveStream(context, activity, broadcastResource);
                    return;
                }

                // Non-403 HTTP errors show only the generic message; this path does not read the
                // error body.
                String errorStatus = context.getString(R.string.dialog_unknown_error);
                dialog = new MessageDialog(errorStatus, context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new DispatchCallback(this, 10));
                dialog.show(activity.getSupportFragmentManager(), "yt_account_err_dialog");
                activity.hideProgress();
            }
        });
    }

    /**
     * Relative path, resolved against the base URL taken from preferences.
     */
    public interface BroadcastInsertApi {
        @POST("liveBroadcasts")
        Call<BroadcastIdResource> insertBroadcast(
                @Header("Authorization") String authHeader,
                @Query("part") String part,
                @Query("key") String key,
                @Body LiveBroadcast broadcastResource
        );
    }

}
