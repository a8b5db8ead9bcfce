package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.app.App;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 2 adds the Telegram export from the server URL and stream key of the token form, and 3 adds the
 * SRT caller export from the server, port, stream id and passphrase of the server form.
 */
public final class EntryActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public EntryActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 2: {
                String url = activity.getTokenFormName().trim();
                String key = activity.getTokenFormKey().trim();
                // The URL is checked for rtmp:// or rtmps:// only when remote config asks for it.
                boolean urlValid = !url.isEmpty() && (!App.self().getRemoteConfigBooleanParam("VALIDATE_TELEGRAM_RTMP_URL_ADDRESS") || ExportForms.isRtmpUrl(url));
                Export2 export = urlValid && !key.isEmpty() ? ExportForms.rtmpExport(ExportType.TELEGRAM, url, key, null) : null;
                activity.binding.tokenFormSheet.nameWarning.setVisibility(!urlValid || (!key.isEmpty() && export == null) ? View.VISIBLE : View.GONE);
                activity.binding.tokenFormSheet.keyWarning.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
                if (export != null) {
                    activity.addRtmpKeyExport(export, false);
                }
                break;
            }
            default: {
                String host = activity.getServerText().trim();
                Integer port = null;
                try {
                    port = Integer.valueOf(activity.getPortText().trim());
                } catch (NumberFormatException e) {
                    // An empty or non-numeric port is flagged below.
                }
                activity.binding.serverPortSheet.serverWarning.setVisibility(host.isEmpty() ? View.VISIBLE : View.GONE);
                activity.binding.serverPortSheet.portWarning.setVisibility(port == null ? View.VISIBLE : View.GONE);
                if (!host.isEmpty() && port != null) {
                    // The stream id and the passphrase are kept as typed, empty or not; the export's URL adds
                    // each only when it is not empty.
                    String streamId = activity.binding.serverPortSheet.pathInput.getText().toString().trim();
                    String passphrase = activity.binding.serverPortSheet.keyInput.getText().toString().trim();
                    Export2 export = new Export2(0L, ExportType.SRT_CALLER, 0, "srt", host, port, null, passphrase, streamId, true,
                            null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null);
                    activity.addSrtServerExport(export, false);
                }
                break;
            }
        }
    }
}
