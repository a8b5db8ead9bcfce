/*
 * Finishes the YouTube setup chain once a broadcast has been bound to the live stream created just
 * before. On success, it splits the stream's ingestion address and reads the stream name, the
 * selected category and the stored YouTube account preferences. It packs these into a new Export2
 * and passes it to the activity. On an HTTP error, a null body or a transport failure, it shows an
 * error dialog and hides the activity's progress indicator.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;
import app.config.ResultCallback;
import app.dialog.MessageDialog;
import app.dispatch.MultiActionListener;
import app.model.youtube.LiveStream;
import app.model.youtube.VideoIdResource;
import app.model2.ExportType;
import app.settings.Export2;

import android.content.Context;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Handles the result of binding a YouTube broadcast to a live stream.
 */
public final class BroadcastBindCallback implements Callback<VideoIdResource> {

    /**
     * context supplies the dialog strings, and activity receives either the new export or the
     * error dialog.
     */
    public final Context context;

    public final ExportConfigurationActivity activity;

    /**
     * Only this stream's cdn ingestion info is read. A null cdn or null ingestion info throws
     * inside onResponse.
     */
    public final LiveStream stream;

    /**
     * Public and reassigned on each error, so it holds the dialog shown most recently.
     */
    public MessageDialog dialog;

    public BroadcastBindCallback(LiveStream stream, ExportConfigurationActivity activity, Context context) {
        this.stream = stream;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(Call<VideoIdResource> call, Response<VideoIdResource> response) {
        okhttp3.Response rawResponse = response.raw();
        VideoIdResource broadcast = response.body();

        // Both checks are needed because a 2xx reply can still carry a null body. That case falls
        // through to the error path below.
        if (rawResponse.isSuccessful() && broadcast != null) {
            // ingestion address is split into host, application and path parts
            String[] urlPart = new String[3];
            urlPart[0] = this.stream.getCdn().getIngestionInfo().getIngestionAddress().split(":")[0];
            urlPart[1] = this.stream.getCdn().getIngestionInfo().getIngestionAddress().split("/")[2];
            urlPart[2] = this.stream.getCdn().getIngestionInfo().getIngestionAddress().split("/")[3];
            // Spinner position 0 selects a fixed string resource. Any other position reads the
            // video categories at position minus one, since that list has no entry for slot 0.
            this.activity.addYoutubeExport(
                    new Export2(
                            0L,
                            ExportType.YOUTUBE_CHANNEL,
                            0,
                            urlPart[0],
                            urlPart[1],
                            null,
                            urlPart[2],
                            this.stream.getCdn().getIngestionInfo().getStreamName(),
                            null, true,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            AppPreferences.getInstance().prefs.getString("yt_username", ""),
                            AppPreferences.getInstance().prefs.getString("yt_channel", ""),
                            this.activity.binding.youtubeSheet.categorySpinner.getSelectedItemPosition() != 0
                                    ? this.activity.getVideoCategories().get(
                                            this.activity.binding.youtubeSheet.categorySpinner
                                                    .getSelectedItemPosition() - 1).getSnippet().getTitle()
                                    : this.activity.getString(2131952408),
                            broadcast.getId(),
                            "https://www.youtube.com/watch?v=" + broadcast.getId(),
                            this.activity.isPlatformChecked(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                    ), false);
            // Returning here keeps the success path from also showing the error dialog.
            return;
        }
        // The generic message is the fallback whenever the server text cannot be used: JSON
        // without error.message, an empty message, or an unreadable body. For a 2xx reply with a
        // null body, errorBody() is null, so the call throws and the catch supplies the fallback.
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

        // Uses the same dialog tag as onFailure, so both error paths share a tag in the activity's
        // fragment manager.
        dialog = new MessageDialog(errStatus, context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new ResultCallback(this, 9));
        dialog.show(activity.getSupportFragmentManager(), "yt_response_err_dialog");
        activity.hideProgress();
    }

    @Override
    public void onFailure(Call<VideoIdResource> call, Throwable t) {
        // Reached when no usable HTTP reply arrived, such as a network or conversion error. The
        // throwable's localized message, which may be null, becomes the dialog text.
        dialog = new MessageDialog(t.getLocalizedMessage(), context.getString(R.string.text_ok), null, R.drawable.ic_retry, null, null, new MultiActionListener(this, 12));
        dialog.show(activity.getSupportFragmentManager(), "yt_response_err_dialog");
        activity.hideProgress();
    }

}
