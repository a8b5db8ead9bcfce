/*
 * Handles taps in the export forms and the info dialog, one instance per control, with the action
 * code fixed at construction. Actions 1 and 2 validate the custom RTMP form and the SRT caller
 * form, showing warning views and marking inputs on bad input. They then build an Export2 of type
 * CUSTOM_RTMP or SRT_CALLER and pass it to saveCustomRtmpExport or saveSrtExport. Both actions
 * share activity.lastPollTime as a 1000 ms debounce. Action 0 hides sections and clears
 * infoDialog, and any other code dismisses it and calls fetchThen for each CUSTOM_SRT_AMS export.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import java.util.List;

import images.ImageLoader;
import app.settings.Export2;
import support.ExportLoaderListener;
import obtetec.poc_3dinnotech.R;
import app.model2.ExportType;

public final class ExportFormClickListener implements View.OnClickListener {

    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportFormClickListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Export2 exportDestination = null;
        switch (action) {
            case 0: {
                // infoDialog must be non-null here. It is dismissed first, then the sections are
                // hidden, then the reference is cleared.
                activity.infoDialog.dismiss();
                activity.hideAllSections();
                activity.infoDialog = null;
                return;
            }
            case 1: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;

                // One timestamp serves both forms: a save on the RTMP form at 2000 ms also blocks
                // an SRT save at 2500 ms.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime < 1000) return;
                activity.lastPollTime = SystemClock.elapsedRealtime();

                // The empty case and the bad-scheme case share urlErrorView and the marked input;
                // only the message set into urlErrorText tells them apart.
                if (activity.getCustomRtmpUrl().isEmpty()) {
                    activity.binding.customRtmpLayout.urlErrorText.setText(activity.getResources().getString(R.string.you_have_to_fill_rtmp_url));
                    activity.binding.customRtmpLayout.urlErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.customRtmpLayout.urlInput);
                    return;
                }

                if (!activity.getCustomRtmpUrl().isEmpty()
                        && !activity.getCustomRtmpUrl().toLowerCase().startsWith("rtmp://", 0)
                        && !activity.getCustomRtmpUrl().toLowerCase().startsWith("rtmps://", 0)) {

                    activity.binding.customRtmpLayout.urlErrorText.setText(activity.getResources().getString(R.string.your_url_need_contain_first_rtmp));
                    activity.binding.customRtmpLayout.urlErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.customRtmpLayout.urlInput);
                    return;
                }

                Integer port = null;
                Boolean tls = true;

                String customSrtUrl = activity.getCustomRtmpUrl();
                // The key field is read straight from the binding and may be empty. It is passed
                // as description, while streamKey comes only from the URL path.
                String description = activity.binding.customRtmpLayout.keyInput.getText().toString();

                String protocol = "";
                String host = "";
                String streamKey = null;
                try {
                    String[] pack = customSrtUrl.split("://");
                    protocol = pack[0];
                    host = pack[1];
                    if (host.contains(":")) {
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
                    exportDestination = new Export2(0L, ExportType.CUSTOM_RTMP, 0, protocol, host, port, streamKey, description, null, tls,
                            null, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null, null, null);
                } catch (Exception e) {}

                // Called with whatever exportDestination holds, which is null after a failed
                // parse.
                activity.saveCustomRtmpExport(exportDestination, false);
                return;
            }
            case 2: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;

                // A second tap within 1000 ms returns here, before any validation or save.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime < 1000) return;
                activity.lastPollTime = SystemClock.elapsedRealtime();

                // Both-empty is tested first so both warnings show at once; the single checks
                // below would stop at the host.
                if (activity.getSrtHost().isEmpty() && activity.getSrtPort().isEmpty()) {
                    activity.binding.srtCallerLayout.hostErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.srtCallerLayout.hostInput);
                    activity.binding.srtCallerLayout.portErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.srtCallerLayout.portInput);
                    return;
                }

                if (activity.getSrtHost().isEmpty()) {
                    activity.binding.srtCallerLayout.hostErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.srtCallerLayout.hostInput);
                    return;
                }

                if (activity.getSrtPort().isEmpty()) {
                    activity.binding.srtCallerLayout.portErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.srtCallerLayout.portInput);
                    return;
                }

                String name = activity.binding.srtCallerLayout.nameInput.getText().toString().trim();

                // customSrtUrl holds the host text and description holds the port text.
                String customSrtUrl = activity.getSrtHost();
                String description = activity.getSrtPort();
                // The passphrase goes into the eighth constructor slot, where the RTMP form puts
                // its description. The streamKey slot gets null, and the trimmed name goes in the
                // ninth.
                String streamKey = activity.binding.srtCallerLayout.passphraseInput.getText().toString();

                String protocol = "srt";
                Integer port = null;
                try {
                    // After the checks above, both strings are non-empty. A port text of 9000
                    // becomes 9000, and the export is built with protocol srt and tls TRUE.
                    if (customSrtUrl != null && customSrtUrl.length() > 0) {
                        if (description.length() > 0) {
                            // Both fields were checked non-empty above. A non-numeric port throws
                            // and is flagged as a port error.
                            port = Integer.parseInt(description);
                        }
                        exportDestination = new Export2(0L, ExportType.SRT_CALLER, 0, protocol, customSrtUrl, port, null, streamKey, name, Boolean.TRUE,
                                null, null, null, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, null);
                    }
                } catch (NumberFormatException e) {
                    activity.binding.srtCallerLayout.portErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.srtCallerLayout.portInput);
                    // Returning here skips saveSrtExport and resetSrtFields, so the typed values
                    // remain for correction.
                    return;
                } catch (Exception e) {}

                activity.saveSrtExport(exportDestination, false);
                // Runs after saveSrtExport returns; a NumberFormatException never gets here.
                activity.resetSrtFields();
                return;
            }
            default: {
                activity.infoDialog.dismiss();
                ExportConfigurationViewModel viewModel = activity.viewModel;
                // One listener instance is shared by every fetch the loop starts.
                ExportLoaderListener listener = new ExportLoaderListener(activity, 8);
                // exports must already hold a list; a null value makes getValue().size() throw.
                androidx.lifecycle.LiveData<List<Export2>> exports = viewModel.exports;
                // Walks the list from the end, reading exports.getValue() afresh on each step. Every
                // CUSTOM_SRT_AMS entry is fetched by id with the same listener.
                for (int i = exports.getValue().size() - 1; i >= 0; i--) {
                    if (exports.getValue().get(i).exportType == ExportType.CUSTOM_SRT_AMS) {
                        ExportConfigurationViewModel.fetchThen(exports.getValue().get(i).exportId, listener);
                    }
                }
                break;
            }
        }
    }
}
