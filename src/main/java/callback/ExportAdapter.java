package callback;

import android.app.Activity;
import android.widget.Toast;

import app.config.AppPreferences;
import app.model2.ChannelItem;
import app.model2.ExportType;
import app.model2.OptionRecord;
import app.ui.binding.StreamInfo;

import app.settings.Export2;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportForms;

/**
 * Receives the results of the Facebook Graph requests made for the export configuration screen
 * (pages, groups, user name and a created live video). The loaders write the lists straight into
 * exportActivity; a created live video comes back through onStreamReady.
 */
public final class ExportAdapter {

    /**
     * The export configuration screen that asked; set before any request starts.
     */
    public Activity exportActivity;

    /**
     * Turns the created live video into a Facebook export of the target chosen in the Facebook
     * sheet and adds it. A null info means the live video could not be created.
     */
    public void onStreamReady(StreamInfo info) {
        ExportConfigurationActivity activity = (ExportConfigurationActivity) exportActivity;
        if (info == null || info.secureStreamUrl == null) {
            activity.hideProgress();
            Toast.makeText(activity, "Facebook live video could not be created", Toast.LENGTH_LONG).show();
            return;
        }
        ExportType type = activity.getFacebookTargetType();
        // secure_stream_url is rtmps://host:port/rtmp/<key>: the last path segment is the key.
        String url = info.secureStreamUrl;
        int keyStart = url.lastIndexOf('/');
        ExportForms.RtmpUrl server = ExportForms.parseRtmpUrl(url.substring(0, keyStart));
        if (server == null) {
            activity.hideProgress();
            return;
        }
        String name = activity.getFacebookTargetName();
        int position = activity.binding.facebookSheet.targetSpinner.getSelectedItemPosition();
        int pageCount = activity.getFacebookPages().size();
        String pageId = type == ExportType.FB_PAGE_ADMIN ? ((ChannelItem) activity.getFacebookPages().get(position - 1)).id : null;
        String groupId = type == ExportType.FB_GROUP_ADMIN ? ((OptionRecord) activity.getFacebookGroups().get(position - pageCount - 1)).value : null;
        String userId = type == ExportType.FB_USER_PROFILE ? AppPreferences.getInstance().getFbUserId() : null;
        Export2 export = new Export2(0L, type, 0, server.protocol, server.host, server.port, server.endpoint, url.substring(keyStart + 1), null, true,
                pageId, pageId != null ? name : null, groupId, groupId != null ? name : null, userId, userId != null ? name : null,
                info.id, info.embedUrl, activity.isPlatformChecked(), null, null, null, null, null,
                null, null, null, null, null, activity.getFacebookTitle(), null, null, null, null);
        activity.addFacebookExport(export, false);
    }
}
