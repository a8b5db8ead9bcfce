package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.List;
import java.util.function.Consumer;

import app.config.AppPreferences;
import app.model2.ExportType;
import app.ui.TwitchAuthCheck;
import ui.dialog.TextDialog;
import app.settings.Export2;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.TwitchStateRunnable;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.Ingest;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.IngestServersResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.StreamKeyResponse;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

/**
 * Twitch work of the export configuration screen. Action 0 (background) checks the stored token
 * and loads the ingest servers, 1 (main thread) shows the Twitch limit dialog, 2 (background)
 * fetches the stream key and adds the Twitch export, and 3 (background) checks whether a Twitch
 * export may be added and hands over to resultRunnable, or to limitCallback when the check fails.
 */
public final class TwitchTasks implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;
    public final Consumer<Throwable> limitCallback;
    public final Runnable resultRunnable;
    /**
     * Read from the Twitch sheet when an add (action 2) is created on the main thread.
     */
    public String title;
    public int ingestPosition;
    public boolean liveChatEnabled;

    public TwitchTasks(ExportConfigurationActivity activity, int action) {
        this(activity, action, null, null);
    }

    public TwitchTasks(ExportConfigurationActivity activity, int action, Consumer<Throwable> limitCallback, Runnable resultRunnable) {
        this.activity = activity;
        this.action = action;
        this.limitCallback = limitCallback;
        this.resultRunnable = resultRunnable;
        if (action == 2) {
            title = activity.binding.twitchSheet.titleInput.getText().toString().trim();
            ingestPosition = activity.binding.twitchSheet.ingestSpinner.getSelectedItemPosition();
            liveChatEnabled = activity.isPlatformChecked();
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                loadState();
                break;
            case 1:
                activity.hideProgress();
                activity.infoDialog = new TextDialog(activity.getString(R.string.server_limit_error_msg), null, R.drawable.icon_danger, new FormActions(activity, 5));
                activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
                break;
            case 2:
                addExport();
                break;
            default:
                checkEligibility();
                break;
        }
    }

    /**
     * A valid token with every required scope counts as connected; only then are the ingest
     * servers loaded and kept.
     */
    private void loadState() {
        boolean connected = false;
        try {
            connected = Boolean.TRUE.equals(new TwitchAuthCheck(activity).call());
            if (connected) {
                IngestServersResponse response = activity.getTwitchApi().getIngestServers().get();
                activity.keepTwitchIngests(response);
                activity.setIngests(activity.getTwitchIngests());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        App.self().runInMainThread(activity, new TwitchStateRunnable(activity, connected, 1));
    }

    /**
     * The channel title is set to the sheet's title, and the export points at the chosen ingest
     * server with the account's stream key. Example: the template
     * "rtmp://live.example/app/{stream_key}" and key "k" give host "live.example", endpoint "app"
     * and key "k".
     */
    private void addExport() {
        try {
            AppPreferences prefs = AppPreferences.getInstance();
            StreamKeyResponse keys = activity.getTwitchApi().getStreamKey(prefs.getAuthorizationHeader(), RemoteConfig.getTwitchClientId(), prefs.getTwitchUserId()).get();
            String key = keys.getData().get(0).getStreamKey();
            activity.getTwitchApi().updateChannelTitle(title);
            List<Ingest> ingests = activity.getIngestAdapter().getItems();
            String template = ingests.get(ingestPosition).getUrlTemplate();
            ExportForms.RtmpUrl server = ExportForms.parseRtmpUrl(template.substring(0, template.lastIndexOf('/')));
            SharedPreferences shared = prefs.prefs;
            Export2 export = new Export2(0L, ExportType.TWITCH_CHANNEL, 0, server.protocol, server.host, server.port, server.endpoint, key, null, true,
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                    null, prefs.getTwitchUserId(), shared.getString("twitch_channel_name", null), shared.getString("twitch_video_url", null), liveChatEnabled,
                    title, null, null, null, null);
            App.self().runInMainThread(activity, () -> activity.addTwitchExport(export, false));
        } catch (Exception e) {
            App.self().runInMainThread(activity, () -> {
                activity.hideProgress();
                Toast.makeText(activity, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            });
        }
    }

    /**
     * A token that fails the check is dropped, so resultRunnable sees no token and asks for a new
     * login.
     */
    private void checkEligibility() {
        try {
            if (!Boolean.TRUE.equals(new TwitchAuthCheck(activity).call())) {
                activity.forgetTwitchPrefs();
            }
            App.self().runInMainThread(activity, resultRunnable);
        } catch (Exception e) {
            limitCallback.accept(e);
        }
    }
}
