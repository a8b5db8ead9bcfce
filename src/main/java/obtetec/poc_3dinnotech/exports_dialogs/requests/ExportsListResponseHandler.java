/*
 * Handles the export list response. On status 200 or 201 it rebuilds ExportsDialogState.exports
 * from the JSON, then walks the list to end Facebook live videos and send delete requests for
 * enabled Facebook and YouTube exports, and for SRT listener exports when the remote flag and the
 * user's plan allow. Each delete reply goes to ExportsCountResponseHandler, whose error path can
 * come back here with a fresh list. The flags set during the walk pick the text of one TextDialog,
 * shown when some export matched and the fragment manager can still commit.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests;

import app.export.api.ExportApiRequest;
import app.facebook.LiveVideoEnder;
import app.model2.ExportType;
import app.settings.Export2;
import ui.dialog.TextDialog;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

public final class ExportsListResponseHandler implements ExportApiRequest.RequestListener2 {

    public final MasterActivity activity;

    public final FragmentManager fragmentManager;

    public ExportsListResponseHandler(final MasterActivity activity, final FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onResult(final int statusCode, final JSONObject responseData) {
        // Any other status leaves the stored list and the flags exactly as they were.
        switch (statusCode) {
            case 200:
            case 201:
                // Replaced before parsing, so if parsing fails partway the list holds the entries
                // read so far, not the previous list.
                ExportsDialogState.exports = new ArrayList<Export2>();

                // Any exception, such as a missing required key, ends parsing at that entry;
                // entries already added are kept and the steps below still run on them.
                try {
                    final JSONArray array = responseData.getJSONArray("exports");
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject obj = array.getJSONObject(i);
                        // Required keys are id, type, src, protocol, host and isEnabled; the getX
                        // calls throw JSONException when one is missing.
                        final long id = obj.getLong("id");
                        final ExportType exportType = ExportType.getByValue(obj.getInt("type"));
                        final int src = obj.getInt("src");
                        final String protocol = obj.getString("protocol");
                        final String host = obj.getString("host");
                        // isNull is true both for a missing key and for JSON null, so either gives
                        // null here; the boxed Integer can hold that null.
                        final Integer port = (!obj.isNull("port"))?obj.getInt("port"):null;
                        final String endpoint = (!obj.isNull("endpoint"))?obj.getString("endpoint"):null;
                        final String key = (!obj.isNull("key"))?obj.getString("key"):null;
                        final String exportStreamId = (!obj.isNull("exportStreamId"))?obj.getString("exportStreamId"):null;
                        // Boxed, but read with getBoolean, so unlike the optional fields it must
                        // be present.
                        final Boolean exportEnabled = obj.getBoolean("isEnabled");

                        final String fbPageId = (!obj.isNull("fbPageId"))?obj.getString("fbPageId"):null;
                        final String fbPageName = (!obj.isNull("fbPageName"))?obj.getString("fbPageName"):null;
                        final String fbGroupId = (!obj.isNull("fbGroupId"))?obj.getString("fbGroupId"):null;
                        final String fbGroupName = (!obj.isNull("fbGroupName"))?obj.getString("fbGroupName"):null;
                        final String fbUserId = (!obj.isNull("fbUserId"))?obj.getString("fbUserId"):null;
                        final String fbUserName = (!obj.isNull("fbUserName"))?obj.getString("fbUserName"):null;
                        final String fbVideoId = (!obj.isNull("fbVideoId"))?obj.getString("fbVideoId"):null;
                        final String fbVideoUrl = (!obj.isNull("fbVideoUrl"))?obj.getString("fbVideoUrl"):null;
                        // Optional booleans use the same isNull check, so an absent value is null
                        // rather than false.
                        final Boolean fbLiveChatEnabled = (!obj.isNull("fbLiveChatEnabled"))?obj.getBoolean("fbLiveChatEnabled"):null;

                        final String ytUserEmail = (!obj.isNull("ytUserEmail"))?obj.getString("ytUserEmail"):null;
                        final String ytChannelName = (!obj.isNull("ytChannelName"))?obj.getString("ytChannelName"):null;
                        final String ytVideoCategory = (!obj.isNull("ytVideoCategory"))?obj.getString("ytVideoCategory"):null;
                        final String ytVideoId = (!obj.isNull("ytVideoId"))?obj.getString("ytVideoId"):null;
                        final String ytVideoUrl = (!obj.isNull("ytVideoUrl"))?obj.getString("ytVideoUrl"):null;
                        final Boolean ytLiveChatEnabled = (!obj.isNull("ytLiveChatEnabled"))?obj.getBoolean("ytLiveChatEnabled"):null;

                        final String twitchUserId = (!obj.isNull("twitchUserId"))?obj.getString("twitchUserId"):null;
                        final String twitchChannelName = (!obj.isNull("twitchChannelName"))?obj.getString("twitchChannelName"):null;
                        final String twitchVideoURL = (!obj.isNull("twitchVideoURL"))?obj.getString("twitchVideoURL"):null;
                        final Boolean twitchLiveChatEnabled = (!obj.isNull("twitchLiveChatEnabled"))?obj.getBoolean("twitchLiveChatEnabled"):null;

                        final String exportLabel = (!obj.isNull("exportLabel"))?obj.getString("exportLabel"):null;
                        final String amsStreamTitle = (!obj.isNull("amsStreamTitle"))?obj.getString("amsStreamTitle"):null;
                        final String amsStreamDescription = (!obj.isNull("amsStreamDescription"))?obj.getString("amsStreamDescription"):null;
                        final String player = (!obj.isNull("player"))?obj.getString("player"):null;

                        // Null when the key is absent or null; otherwise the array is
                        // re-serialized to text and Gson maps it through ExportsTypeToken,
                        // building an ArrayList for the List type.
                        ArrayList<PlayingProtocolModel> playingProtocols = null;
                        if (!obj.isNull("playingProtocols")) {
                            final Gson gson = new Gson();
                            playingProtocols = gson.fromJson(obj.getJSONArray("playingProtocols").toString(), new ExportsTypeToken().getType());
                        }

                        // Arguments must follow the Export2 constructor order exactly; many
                        // neighbors are String, so a swap would still compile.
                        ExportsDialogState.exports.add(new Export2(
                                id,
                                exportType,
                                src,
                                protocol,
                                host,
                                port,
                                endpoint,
                                key,
                                exportStreamId,
                                exportEnabled,
                                fbPageId,
                                fbPageName,
                                fbGroupId,
                                fbGroupName,
                                fbUserId,
                                fbUserName,
                                fbVideoId,
                                fbVideoUrl,
                                fbLiveChatEnabled,
                                ytUserEmail,
                                ytChannelName,
                                ytVideoCategory,
                                ytVideoId,
                                ytVideoUrl,
                                ytLiveChatEnabled,
                                twitchUserId,
                                twitchChannelName,
                                twitchVideoURL,
                                twitchLiveChatEnabled,
                                exportLabel,
                                amsStreamTitle,
                                amsStreamDescription,
                                player,
                                playingProtocols));
                    }
                } catch (Exception ignored) {}

                // Cleared on each successful response so the dialog reflects only this list.
                ExportsDialogState.hasFbExports = false;
                ExportsDialogState.hasYoutubeExports = false;
                ExportsDialogState.hasSrtListenerEnabled = false;
                ExportsDialogState.hasSrtListenerDisabled = false;

                // Enabled Facebook profile, page and group exports each end their live video and
                // get a delete request; disabled ones are left alone.
                for (final Export2 export : ExportsDialogState.exports) {
                    if (export.exportType == ExportType.FB_USER_PROFILE && export.exportEnabled) {
                        ExportsDialogState.hasFbExports = true;
                        // The id passed matches the type: user id here, page id and group id in
                        // the next two branches.
                        LiveVideoEnder.endLiveVideo(export.fbUserId);
                        ExportsDialogState.fetchExportStatus(
                                export.exportId,
                                this.activity,
                                this.fragmentManager
                        );
                    }

                    if (export.exportType == ExportType.FB_PAGE_ADMIN && export.exportEnabled) {
                        ExportsDialogState.hasFbExports = true;
                        LiveVideoEnder.endLiveVideo(export.fbPageId);
                        ExportsDialogState.fetchExportStatus(
                                export.exportId,
                                this.activity,
                                this.fragmentManager
                        );
                    }

                    if (export.exportType == ExportType.FB_GROUP_ADMIN && export.exportEnabled) {
                        ExportsDialogState.hasFbExports = true;
                        LiveVideoEnder.endLiveVideo(export.fbGroupId);
                        ExportsDialogState.fetchExportStatus(
                                export.exportId,
                                this.activity,
                                this.fragmentManager
                        );
                    }
                }

                // A separate pass for YouTube: enabled channel exports get a delete request with
                // no live-video call.
                for (final Export2 export : ExportsDialogState.exports) {
                    if (export.exportType == ExportType.YOUTUBE_CHANNEL && export.exportEnabled) {
                        ExportsDialogState.hasYoutubeExports = true;
                        ExportsDialogState.fetchExportStatus(
                                export.exportId,
                                this.activity,
                                this.fragmentManager
                        );
                    }
                }

                // SRT listener cleanup needs the remote flag on and the user on a free trial,
                // basic or live omni plan; all four values were fixed when ExportsDialogState
                // initialized.
                if (
                        ExportsDialogState.srtDeleteOnStreamEndEnabled
                        && (
                                ExportsDialogState.isFreeTrial
                                || ExportsDialogState.isBasic
                                || ExportsDialogState.isLiveOmni
                        )
                ) {
                    // Unlike the other passes, SRT listener exports are deleted whether enabled or
                    // not; the enabled state only chooses which flag is set.
                    for (final Export2 export : ExportsDialogState.exports) {
                        if (export.exportType == ExportType.SRT_LISTENER) {
                            if (export.exportEnabled) {
                                ExportsDialogState.hasSrtListenerEnabled = true;
                            } else {
                                ExportsDialogState.hasSrtListenerDisabled = true;
                            }

                            ExportsDialogState.fetchExportStatus(
                                    export.exportId,
                                    this.activity,
                                    this.fragmentManager
                            );
                        }
                    }
                }

                // The isStateSaved check matters because showing a DialogFragment after state is
                // saved throws IllegalStateException.
                if (
                        (
                                ExportsDialogState.hasFbExports
                                || ExportsDialogState.hasYoutubeExports
                                || ExportsDialogState.hasSrtListenerEnabled
                                || ExportsDialogState.hasSrtListenerDisabled
                        )
                        && this.fragmentManager != null
                        && !this.fragmentManager.isStateSaved()) {
                    final String dialogText;

                    // Priority: Facebook with YouTube, then each alone, then SRT mixed, enabled
                    // only, disabled only. Example: one enabled Facebook export and one disabled
                    // SRT listener give the Facebook-only message.
                    if (ExportsDialogState.hasFbExports && ExportsDialogState.hasYoutubeExports) {
                        dialogText = this.activity.getResources().getString(R.string.fb_and_yt_export_auto_raw_dialog_message);
                    } else if (ExportsDialogState.hasFbExports) {
                        dialogText = this.activity.getResources().getString(R.string.fb_export_auto_raw_dialog_message);
                    } else if (ExportsDialogState.hasYoutubeExports) {
                        dialogText = this.activity.getResources().getString(R.string.yt_export_auto_raw_dialog_message);
                    } else if (ExportsDialogState.hasSrtListenerEnabled && ExportsDialogState.hasSrtListenerDisabled) {
                        dialogText = this.activity.getResources().getString(R.string.srt_listener_exports_dialog_message);
                    } else if (ExportsDialogState.hasSrtListenerEnabled) {
                        dialogText = this.activity.getResources().getString(R.string.srt_listener_enabled_exports_dialog_message);
                    } else if (ExportsDialogState.hasSrtListenerDisabled) {
                        dialogText = this.activity.getResources().getString(R.string.srt_listener_disabled_exports_dialog_message);
                    } else {
                        // The outer check guarantees one flag is true, but this branch lets the
                        // compiler see dialogText as always assigned.
                        dialogText = "";
                    }

                    // Stored in ExportsDialogState so DismissDialogClickListener can reach it; a
                    // later list response overwrites the reference.
                    ExportsDialogState.dialog = new TextDialog(
                            dialogText,
                            this.activity.getResources().getString(R.string.ok_export_auto_raw_dialog_message),
                            R.drawable.icon_facebook,
                            new DismissDialogClickListener()
                    );

                    ExportsDialogState.dialog.show(
                            this.fragmentManager,
                            "delete_export_by_type_when_stream_ends"
                    );
                }

                break;
            default:
                break;
        }
    }

    /**
     * Errors from the list request are ignored; the stored list and flags stay unchanged.
     */
    @Override
    public final void onError(final String errorText) {
    }

}
