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
 * Instagram form. Any other value dismisses secondaryDialog.
 */
public final class ExportActionClickListener2 implements View.OnClickListener {
    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportActionClickListener2(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View it) {
        Export2 exportDestination = null;
        switch (action) {
            case 0:  {
                // Nothing is copied and no toast appears when the key text is empty.
                if (!ViewUtils.isTextEmpty(activity.binding.streamKeyLayout.keyText)) {
                    ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copy", this.activity.binding.streamKeyLayout.keyText.getText().toString());

                    // The clipboard service may be null. Then nothing is copied, yet the toast
                    // below still reports success.
                    if (clipboard != null) clipboard.setPrimaryClip(clip);

                    Toast.makeText(activity, activity.getString(R.string.stream_key_is_copied_to_clipboard),
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 1: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.refreshAccounts();
                break;
            }
            case 2: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.hideAllSections();
                activity.resetCustomRtmpFields();
                break;
            }
            case 3: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;

                // Debounce on activity.lastPollTime, shared with ExportFormClickListener.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime < 1000) return;
                activity.lastPollTime = SystemClock.elapsedRealtime();

                // Both fields are checked before returning so both errors can show together. The
                // key field reuses the URL message text.
                if(activity.getSecondaryDescription().isEmpty() || activity.getSecondaryTitle().isEmpty()){
                    if (activity.getSecondaryDescription().isEmpty()) {
                        activity.binding.instagramLayout.urlErrorText.setText(activity.getResources().getString(R.string.you_have_to_fill_rtmp_url));
                        activity.binding.instagramLayout.urlErrorView.setVisibility(View.VISIBLE);
                        ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.instagramLayout.urlInput);
                    }
                    if (activity.getSecondaryTitle().isEmpty()) {
                        activity.binding.instagramLayout.keyErrorText.setText(activity.getResources().getString(R.string.you_have_to_fill_rtmp_url));
                        activity.binding.instagramLayout.keyErrorView.setVisibility(View.VISIBLE);
                        ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.instagramLayout.keyInput);
                    }
                    return;
                }

                if (!activity.getSecondaryDescription().isEmpty()
                        && !activity.getSecondaryDescription().toLowerCase().startsWith("rtmp://", 0)
                        && !activity.getSecondaryDescription().toLowerCase().startsWith("rtmps://", 0)) {

                    activity.binding.instagramLayout.urlErrorText.setText(activity.getResources().getString(R.string.your_url_need_contain_first_rtmp));
                    activity.binding.instagramLayout.urlErrorView.setVisibility(View.VISIBLE);
                    ImageLoader.setImageResource(R.drawable.custom_entp, activity.binding.instagramLayout.urlInput);
                    return;
                }

                Integer port = null;
                Boolean tls = true;

                // The URL comes from getSecondaryDescription and the stored description from
                // getSecondaryTitle.
                String customSrtUrl = activity.getSecondaryDescription();
                String description = activity.getSecondaryTitle();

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
                            pack = pack[1].split("/");
                            port = Integer.parseInt(pack[0]);
                            streamKey = pack[1];
                        }
                    } else if (host.contains("/")) {
                        pack = host.split("/");
                        host = pack[0];
                        streamKey = pack[1];
                    }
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
                } catch (Exception e) {
                }
                // A parse failure leaves exportDestination null, and that null is still passed
                // here.
                activity.saveRtmpExportBasic(exportDestination, false);
                return;
            }
            case 4: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.hideAllSections();
                activity.resetSrtFields();
                break;
            }
            default: {
                // secondaryDialog must be set before this runs, and it is cleared after dismissal.
                activity.secondaryDialog.dismiss();
                activity.secondaryDialog = null;
            }
        }
    }
}
