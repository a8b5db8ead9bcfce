/*
 * Serves the activity in two roles. As an activity-result callback, it stores the export list
 * returned by a launched screen, reapplies bitrate defaults according to a remote-config flag,
 * toggles the info layout and refreshes the info card. As a runnable, it builds a plain-text share
 * message from the channel URL of the first enabled custom RTMP or SRT export and opens the system
 * share chooser. run reads cachedExports, so it depends on that list having been set, for example
 * by a successful result here.
 */
package obtetec.poc_3dinnotech.activity;

import androidx.activity.result.ActivityResult;
import android.content.Intent;
import android.content.res.Resources;

import java.util.List;

import app.config.ThrowingRunnable;
import app.media.ReportHelpers;
import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public final class ExportShareHandler implements androidx.activity.result.ActivityResultCallback, ThrowingRunnable {
    public final MasterActivity activity;

    public ExportShareHandler(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        String tag = MasterActivity.deviceOs;
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, leaves the cached exports
        // and the views untouched.
        if (result.getResultCode() == -1) {
            List<Export2> exports = (List<Export2>) result.getData().getSerializableExtra("exports");
            MasterActivity ma = activity;
            ma.cachedExports = exports;
            ma.applyBitrateDefaults(App.self().getRemoteConfigBooleanParam("ENABLE_AMS_SRT_H265_LOGIC_FUNCTION"));

            // The info layout is shown only when at least one export came back, e.g. an empty list
            // hides it.
            boolean hasExports = exports.size() > 0;
            ma.findView(R.id.layout_info).setShown(hasExports);
            ma.updateInfoCard();
        }
    }

    @Override
    public void run() {
        MasterActivity act = activity;
        // The URL stays empty when no enabled custom RTMP or SRT export exists, so the body is
        // built from the header and an empty URL.
        String url = "";
        for (Export2 exp : act.cachedExports) {
            ExportType type = exp.exportType;
            // Only the first enabled export of either custom type is used, and the loop stops
            // there.
            if ((type == ExportType.CUSTOM_RTMP_AMS || type == ExportType.CUSTOM_SRT_AMS) && exp.exportEnabled) {
                url = exp.buildChannelUrl();
                break;
            }
        }

        Resources res = act.getResources();
        String header = res.getString(R.string.share_description_pair_header, act.getString(R.string.application_name));
        String body = ReportHelpers.concatPair(header, url);

        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", res.getString(R.string.share_description_subject, act.getString(2131952216)));
        intent.putExtra("android.intent.extra.TEXT", body);
        act.startActivity(Intent.createChooser(intent, res.getString(R.string.share_text)));
    }
}
