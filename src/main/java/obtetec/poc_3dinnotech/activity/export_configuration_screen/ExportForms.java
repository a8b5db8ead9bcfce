package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import app.settings.Export2;
import obtetec.poc_3dinnotech.R;
import app.model2.ExportType;

/**
 * Shared steps of the export configuration screen's sheet listeners: copying a generated value,
 * switching a sheet's add button and building an RTMP export from a URL and a key.
 */
public final class ExportForms {

    private ExportForms() {}

    /**
     * Copies the input's text to the clipboard and says so in a toast. An empty input copies
     * nothing.
     */
    public static void copyText(ExportConfigurationActivity activity, EditText input) {
        String text = input.getText().toString();
        if (text.isEmpty()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("export", text));
        Toast.makeText(activity, activity.getString(R.string.export_clipboardSuccessText), Toast.LENGTH_LONG).show();
    }

    /**
     * Same look as the activity's updateXAddButton methods: the active drawable when clickable,
     * the dimmed one otherwise.
     */
    public static void setAddEnabled(ExportConfigurationActivity activity, ImageView addButton, boolean enabled) {
        addButton.setClickable(enabled);
        addButton.setImageDrawable(ResourcesCompat.getDrawable(activity.getResources(), enabled ? 2131231549 : 2131231548, null));
    }

    /**
     * Dismisses and drops the activity's info dialog, if one is shown.
     */
    public static void closeInfoDialog(ExportConfigurationActivity activity) {
        if (activity.infoDialog != null) {
            activity.infoDialog.dismiss();
            activity.infoDialog = null;
        }
    }

    /**
     * Hides the field's warning, when it has one, and gives the field its normal background
     * again.
     */
    public static void clearFieldError(ExportConfigurationActivity activity, EditText input, View warning) {
        if (warning != null) {
            warning.setVisibility(View.GONE);
        }
        input.setBackground(ResourcesCompat.getDrawable(activity.getResources(), 2131231227, null));
    }

    /**
     * True for a URL that starts with rtmp:// or rtmps://, in any letter case.
     */
    public static boolean isRtmpUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("rtmp://") || lower.startsWith("rtmps://");
    }

    /**
     * The parts of an RTMP URL such as rtmps://live.example:443/app. Example: "rtmp://a.example/live2"
     * gives protocol "rtmp", host "a.example", no port and endpoint "live2".
     */
    public static final class RtmpUrl {
        public String protocol;
        public String host;
        public Integer port;
        public String endpoint;
    }

    /**
     * Splits an RTMP URL into protocol, host, port and endpoint. Returns null when the URL has no
     * "://" or a port that is no number.
     */
    public static RtmpUrl parseRtmpUrl(String url) {
        String[] parts = url.trim().split("://", 2);
        if (parts.length < 2) {
            return null;
        }
        RtmpUrl result = new RtmpUrl();
        result.protocol = parts[0].toLowerCase();
        String rest = parts[1];
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            String endpoint = rest.substring(slash + 1);
            rest = rest.substring(0, slash);
            // A trailing slash leaves no endpoint text.
            if (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            result.endpoint = endpoint.isEmpty() ? null : endpoint;
        }
        result.host = rest;
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            result.host = rest.substring(0, colon);
            try {
                result.port = Integer.parseInt(rest.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return result;
    }

    /**
     * An enabled export of the given type that streams to url with the stream key, and no
     * platform account fields. Returns null for a URL parseRtmpUrl refuses.
     */
    public static Export2 rtmpExport(ExportType type, String url, String key, String label) {
        RtmpUrl parsed = parseRtmpUrl(url);
        if (parsed == null) {
            return null;
        }
        return new Export2(0L, type, 0, parsed.protocol, parsed.host, parsed.port, parsed.endpoint, key.trim(), null, true,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, label, null, null, null, null);
    }
}
