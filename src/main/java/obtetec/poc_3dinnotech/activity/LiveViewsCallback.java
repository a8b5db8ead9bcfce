package obtetec.poc_3dinnotech.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final class LiveViewsCallback implements GraphRequest.Callback {

    public final MasterActivity activity;

    public LiveViewsCallback(MasterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCompleted(GraphResponse graphResponse)
    {
        MasterActivity remote3Activity = this.activity;
        String val = MasterActivity.deviceOs;
        try {
            // A missing field or a failed response both fall back to "0".
            remote3Activity.audioOption = graphResponse.getJSONObject().getString("live_views");
        } catch (Exception e) {
            remote3Activity.audioOption = "0";
        }
        int count = Integer.parseInt(remote3Activity.audioOption);

        // The count is recorded and shown in formatted form, then the settings icon tint is
        // updated.
        remote3Activity.pendingItems.add(count);

        remote3Activity.durationText2.setText(MasterActivity.formatCount(count));
        remote3Activity.updateSettingsIconTint();
    }
}
