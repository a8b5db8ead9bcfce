/*
 * Handles taps on several export-configuration controls, one instance per control, with the branch
 * fixed by the action code. Every branch works through the ExportConfigurationActivity it holds:
 * it reads form text through the activity's getters and binding, toggles warning views, and calls
 * the activity's panel, reset and save methods. Action 3 parses the name field as a URL into
 * protocol, host, port and stream key. It packs these into an INSTAGRAM Export2 and hands that to
 * addRtmpExport. Its debounce timestamp lives on the activity's exports adapter rather than on
 * this listener.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import config.AppContextHolder;
import images.ImageLoader;
import app.settings.Export2;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;
import app.model2.ExportType;

/**
 * action 0 copies the stream key, and 1 refreshes accounts. Action 2 hides sections and resets the
 * custom RTMP form, and 4 does the same for the SRT form. Action 3 validates and saves the
 * Instagram form. Any other value dismisses infoDialog.
 */
public final class ExportActionClickListener2 implements View.OnClickListener {
    /**
     * Set at construction and never changed. onClick switches on it, and any value outside 0 to 4
     * falls to the dialog-dismiss branch.
     */
    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportActionClickListener2(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View it) {
        // Stays null unless action 3 parses the URL without an exception.
        Export2 exportDestination = null;
        switch (action) {
            case 0:  {
                // With an empty key field the tap does nothing at all, not even the toast.
                if (!ViewUtils.isTextEmpty(activity.binding.rtmpAmsDetailsSheet.keyInput)) {
                    // The clipboard service comes from the app-wide context held by
                    // AppContextHolder, while the toast below uses the activity.
                    ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copy", this.activity.binding.rtmpAmsDetailsSheet.keyInput.getText().toString());

                    // A null service just skips setting the clip.
                    if (clipboard != null) clipboard.setPrimaryClip(clip);

                    Toast.makeText(activity, activity.getString(R.string.stream_key_is_copied_to_clipboard),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.postRefresh();
                break;
            }
            case 2: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.hideAllPanels();
                activity.resetUrlKeySheet();
                break;
            }
            case 3: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;

                // Debounce on the exports adapter's lastActionTime.
                if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime < 1000) return;
                // The time is stored before validation, so even a rejected tap starts a new
                // window. A tap at 5000 ms stamps 5000, and one at 5600 ms is ignored because 600
                // < 1000.
                activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();

                // Both fields are checked before returning so both warnings can show together.
                if(activity.getKeyFormName().isEmpty() || activity.getKeyFormKey().isEmpty()){
                    if (activity.getKeyFormName().isEmpty()) {
                        activity.binding.keyFormSheet.nameWarning.setVisibility(View.VISIBLE);
                        ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.keyFormSheet.nameInput);
                    }
                    if (activity.getKeyFormKey().isEmpty()) {
                        activity.binding.keyFormSheet.keyWarning.setVisibility(View.VISIBLE);
                        ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.keyFormSheet.keyInput);
                    }
                    return;
                }

                if (!activity.getKeyFormName().isEmpty()
                        && !activity.getKeyFormName().toLowerCase().startsWith("rtmp://", 0)
                        && !activity.getKeyFormName().toLowerCase().startsWith("rtmps://", 0)) {

                    activity.binding.keyFormSheet.nameWarning.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.keyFormSheet.nameInput);
                    return;
                }

                // port stays null when the URL has no :port part, and tls is always true for this
                // destination.
                Integer port = null;
                Boolean tls = true;

                // The URL comes from the key form's name field and the stream key from its key
                // field.
                String customSrtUrl = activity.getKeyFormName();
                String description = activity.getKeyFormKey();

                String protocol = "";
                String host = "";
                String streamKey = null;
                try {
                    String[] pack = customSrtUrl.split("://");
                    protocol = pack[0];
                    host = pack[1];
                    if (host.contains(":")) {
                        // Without a limit, extra colons produce more pieces, but only the first
                        // two are read: h:1935:x yields host h and port 1935.
                        pack = host.split(":");
                        host = pack[0];
                        if (pack[1].contains("/")) {
                            pack = pack[1].split("/", 2);
                            port = Integer.parseInt(pack[0]);
                            streamKey = pack[1];
                        } else {
                            port = Integer.parseInt(pack[1]);
                        }
                    } else if (host.contains("/")) {
                        pack = host.split("/", 2);
                        host = pack[0];
                        streamKey = pack[1];
                    }
                    // Id 0L and type INSTAGRAM. The key field's text goes in the slot after
                    // streamKey, and every argument after tls is null.
                    exportDestination = new Export2(0L,
                            ExportType.INSTAGRAM,
                            0,
                            protocol,
                            host,
                            port,
                            streamKey,
                            description,
                            null,
                            tls,
                            null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, null);
                } catch (NumberFormatException e) {
                    activity.binding.keyFormSheet.nameWarning.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.keyFormSheet.nameInput);
                    return;
                } catch (Exception e) {
                }
                // A non-numeric port is flagged on the URL field above. Any other parse failure
                // leaves exportDestination null, and that null is still passed here.
                activity.addRtmpExport(exportDestination, false);
                return;
            }
            case 4: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.hideAllPanels();
                // Same hide-then-reset order as action 2, but it resets the server/port sheet
                // instead of the URL/key sheet.
                activity.resetServerPortSheet();
                break;
            }
            default: {
                // infoDialog must be set before this runs, and it is cleared after dismissal.
                activity.infoDialog.dismiss();
                activity.infoDialog = null;
            }
        }
    }
}
