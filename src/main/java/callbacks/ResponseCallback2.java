package callbacks;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import youtube.api.LiveStreamingDetails;
import youtube.api.VideoItem;
import youtube.api.VideoListResponse;

/**
 * Answer of the YouTube videos request for liveStreamingDetails (kind 2): the broadcast's
 * concurrent viewers are shown on the master screen as Facebook's live views are.
 */
public final class ResponseCallback2 implements Callback<VideoListResponse> {

    public final MasterActivity activity;
    public final int kind;

    public ResponseCallback2(MasterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
        // A failed response, or a video without live details, counts as 0 viewers.
        int count = 0;
        VideoListResponse body = response.body();
        if (response.isSuccessful() && body != null && body.getItems() != null && body.getItems().length > 0) {
            VideoItem item = body.getItems()[0];
            LiveStreamingDetails details = item.getLiveStreamingDetails();
            if (details != null) {
                count = (int) details.getConcurrentViewers();
            }
        }
        activity.pendingItems.add(count);
        activity.durationText2.setText(MasterActivity.formatCount(count));
        activity.updateSettingsIconTint();
    }

    /**
     * A transport failure leaves the shown count as it is; the next poll asks again.
     */
    @Override
    public final void onFailure(Call<VideoListResponse> call, Throwable t) {
    }
}
