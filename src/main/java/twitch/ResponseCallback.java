package twitch;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData.StreamDataResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData.StreamInfo;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the Twitch streams request: the live stream's viewer count is shown on the master
 * screen as YouTube's concurrent viewers are.
 */
public final class ResponseCallback implements Callback<StreamDataResponse> {

    public final MasterActivity activity;

    public ResponseCallback(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<StreamDataResponse> call, Response<StreamDataResponse> response) {
        // A failed response, or a channel that is not live, counts as 0 viewers.
        int count = 0;
        StreamDataResponse body = response.body();
        if (response.isSuccessful() && body != null && body.getData() != null && body.getData().length > 0) {
            StreamInfo stream = body.getData()[0];
            if (stream.getViewerCount() != null) {
                count = Integer.parseInt(stream.getViewerCount());
            }
        }
        activity.pendingItems.add(count);
        activity.durationText2.setText(MasterActivity.formatCount(count));
        activity.updateSettingsIconTint();
    }

    /**
     * A transport failure leaves the shown count as it is; the next event asks again.
     */
    @Override
    public final void onFailure(Call<StreamDataResponse> call, Throwable t) {
    }
}
