/*
 * Redraws the activity's controls for a session action, then updates the foreground service
 * notification. Actions 2 and 5 restore the idle layout: status views are hidden, the connect
 * button goes back to start, the sensor icon is disabled and the log stream is closed. Actions 3
 * and 6 switch to the active layout: exports are fetched, the status text is chosen by
 * restartToken, clicks are rerouted to the tip listener, the info views are adjusted and a
 * configuration summary is logged. Any other action changes no views and only refreshes the
 * notification.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.camera2.ConnectionManager;
import app.component.StartupTask;
import app.config.AnimationClearer;
import app.config.AppPreferences;
import app.config.ViewActionConsumer;
import app.config.ViewQuery.Query;
import app.media.RecorderController;
import app.media.ReportHelpers;
import app.ui.dialogs.MultiCallback;
import app.update.MiscCallbacks;
import camera.video.VideoConfig;
import camera.video.VideoFormats;
import finders.ActivityFinder;
import app.status.ConnectionState;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.service.OmnistreamService;
import stream.FrameSink;
import video.BitrateController;
import androidx.core.content.ContextCompat;

public final class UiRefreshTask implements Runnable {
    public final MasterActivity activity;
    public final int action;
    public final int previousAction;

    public UiRefreshTask(MasterActivity activity, int action, int previousAction) {
        this.activity = activity;
        this.action = action;
        this.previousAction = previousAction;
    }

    @Override
    public void run() {
        MasterActivity ma = activity;
        boolean destroyed = ma.isDestroyed();
        View.OnClickListener listener = ma.tipClickListener;
        // A destroyed activity gets neither the view changes nor the notification update.
        if (destroyed) return;

        int mode = action;
        if (mode != 3 && mode != 6) {
            if (mode == 2 || mode == 5) {
                Query status = ma.findView(2131363193);
                // Each matched view passes through AnimationClearer before it is hidden. The
                // active branch starts a blink animation on this same view.
                status.forEachResult(new AnimationClearer());
                status.setVisibility(View.GONE);
                ma.findView(2131362446).setVisibility(View.GONE);
                ma.findView(2131363217).setVisibility(View.GONE);
                ma.findView(2131362447).setVisibility(View.GONE);
                ma.liveIndicator.setVisibility(View.GONE);
                ma.idleLayout.setVisibility(View.VISIBLE);
                ma.bottomControls.setVisibility(View.VISIBLE);
                ma.modeButton.setAlpha(1.0f);
                Query connectButton = ma.findView(2131362091);
                // The background depends on streaming mode. Clicks go back to startClickListener,
                // replacing the tip listener set in the active branch.
                connectButton.setBackgroundResource(ma.session.isStreamingMode() ? 2131231700 : 2131231642);
                connectButton.setOnClickListener(ma.startClickListener);
                connectButton.forEachResult(new AnimationClearer());
                Query sensorIcon = ma.findView(2131362542);
                sensorIcon.setEnabled(false);
                sensorIcon.setVisibility(View.GONE);
                // These two views come back only for configured modes 0 to 2 outside mode four.
                // The active branch hides them unconditionally.
                if (VideoConfig.mode <= 2 && !ma.isModeFour()) {
                    ma.findView(2131362155).setVisibility(View.VISIBLE);
                    ma.findView(2131362661).setVisibility(View.VISIBLE);
                }
                // Stream controls are switched off only when restartToken is 0.
                if (ma.session.restartToken == 0) {
                    ma.toggleStreamControls(false);
                }
                Query toggleButton = ma.findView(2131362550);
                // The mute icon follows the app's mic mute; the button is hidden when no audio is
                // recorded.
                toggleButton.setBackgroundResource(App.self().isMicMuted() ? 2131231075 : 2131231073);
                toggleButton.setVisibility(ma.session.audioRecord != null ? View.VISIBLE : View.GONE);
                // Closing the log stream is handed to App.performLogIO rather than done inline.
                App.self().performLogIO(new FileCloser(ma));
            }
        } else {
            // Exports are requested before the two status views are made visible and given their
            // text.
            ma.getExports();
            ma.findViewById(2131363193).setVisibility(View.VISIBLE);
            ma.findViewById(2131362446).setVisibility(View.VISIBLE);

            RecorderController current = ma.session;
            // The status text is picked by restartToken. Token 0 outside streaming mode shows one
            // message with two extra views. Token 1 shows another message with those views hidden.
            // Any other case, e.g. token 0 in streaming mode, leaves the text unchanged.
            if (current.restartToken == 0 && !current.isStreamingMode()) {
                Query tv = ma.findView(2131363193);
                tv.setText(ma.getResources().getString(2131951754));
                Animation anim = AnimationUtils.loadAnimation(ma.getApplicationContext(), R.anim.text_blink);
                tv.forEachResult(new ViewActionConsumer(anim, 0));
                ma.findView(2131363217).setVisibility(View.VISIBLE);
                ma.findView(2131362447).setVisibility(View.VISIBLE);
                ma.findView(2131362446).setText(ma.getResources().getString(2131951754));
            } else if (ma.session.restartToken == 1) {
                Query tv = ma.findView(2131363193);
                tv.setText(ma.getResources().getString(2131951703));
                Animation anim = AnimationUtils.loadAnimation(ma.getApplicationContext(), R.anim.text_blink);
                tv.forEachResult(new ViewActionConsumer(anim, 0));
                ma.findView(2131363217).setVisibility(View.GONE);
                ma.findView(2131362447).setVisibility(View.GONE);
                ma.findView(2131362446).setText(ma.getResources().getString(2131951703));
            }

            // A new session clock starting now is created only when coming from an idle action (2
            // or 5). Moving between 3 and 6 keeps the running clock.
            if (previousAction == 2 || previousAction == 5) {
                RecorderController v = ma.session;
                v.sessionClock = v.new SessionClock(System.currentTimeMillis());
            }

            Query connectButton = ma.findView(2131362091);
            connectButton.setBackgroundResource(R.drawable.round_button_background_blue);
            // Uses tipClickListener, captured at the start of run.
            connectButton.setOnClickListener(listener);
            ma.findView(2131362445).setOnClickListener(listener);
            ma.findView(2131362542).setVisibility(View.VISIBLE);
            ma.findView(2131362155).setVisibility(View.GONE);
            ma.findView(2131362661).setVisibility(View.GONE);

            ma.hideOverlays();
            ma.resetOptionIcons();

            // With mode 0 to 2, token 0 and not mode four, info is hidden first and
            // MultiCallback(10) runs in the background. The next check may show info again when a
            // streaming export exists and the viewer-count preference is on (default true).
            if (VideoConfig.mode <= 2 && ma.session.restartToken == 0 && !ma.isModeFour()) {
                ma.setInfoVisible(false);
                App.self().execInBackground(new MultiCallback(ma, 10));
            }

            if (VideoConfig.mode <= 2 && ma.session.restartToken == 0
                    && (ma.hasCustomAmsExport() || ma.hasFacebookExport() || ma.hasYoutubeChannel() || ma.hasTwitchExport())
                    && ma.preferences.getBoolean("pref_show_viewer_count", true)) {
                ma.setInfoVisible(true);
            }

            // Mode four shows the info card regardless of the checks above.
            if (ma.isModeFour()) {
                ma.infoCard.setVisibility(View.VISIBLE);
            }

            // The blink is attached only to connect-button matches that are currently shown.
            if (!ma.session.isStreamingMode()) {
                Query shownButton = ma.findView(2131362091).whereShown();
                Animation anim = AnimationUtils.loadAnimation(ma.getApplicationContext(), R.anim.text_blink);
                shownButton.forEachResult(new ViewActionConsumer(anim, 0));
            }

            ma.alertButton.addEntry(null);

            if (MasterActivity.isDebugMode(ma.preferences)) {
                App.self().performLogIO(new StartupTask(ma));
            }

            // Summary of the current streaming configuration for the IO log
            AppPreferences prefs = AppPreferences.getInstance();
            // Builds one comma-separated "key: value" line from device, server, video, bitrate and
            // transport settings. Each nested helper call appends a label, a value and a comma,
            // and the probability, queue and fps entries near the end are fixed text.
            ma.appendLog(ReportHelpers.concatPair(ReportHelpers.concatPair(ReportHelpers.concatPair(MiscCallbacks.concat(ReportHelpers.concatPair(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(MiscCallbacks.concat(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(ActivityFinder.appendField(MiscCallbacks.concat(MiscCallbacks.concat(MiscCallbacks.concat(MiscCallbacks.concat(new StringBuilder("version: 2.4.26,model: ").append(Build.MODEL).append(",").toString(), "manufacturer: ").append(Build.MANUFACTURER).append(",").toString(), "central: ").append(prefs.getCentralServerHost())
                    .append(",").toString(), "video: ").append(prefs.getStreamServerAddress()).append(",").toString(), "delay: "), VideoConfig.delay,
                    ","), "numOfTransmissions: "), VideoConfig.shift, ",") + "STREAM_SIZE: " + VideoFormats.getPreviewSize() + ",",
                    "FORMAT_KEY_FRAME_RATE: "), VideoConfig.frameRate, ","), "SCAN_MODE: "), VideoConfig.rotation, ","), "VIDEO_CODEC_TYPE: "),
                    VideoConfig.switchState, ","), "AUDIO_CODEC_TYPE: "), VideoConfig.audioCodec, ","), "FORMAT_KEY_VIDEO_BIT_RATE_RESTRICTED: "),
                    VideoConfig.bitrate, ","), "BITRATE_GRADUATE_DEC: ").append(BitrateController.lowFactor).append(",").toString(),
                    "BITRATE_DRASTIC_DEC: ").append(BitrateController.highFactor).append(",").toString(),
                    "BITRATE_MONITOR_INTERVAL_MILLIS: "), BitrateController.sampleCount, ","), "REDUNDANT: ").append(ConnectionManager.paused).append(",")
                    .toString(), "MINIMUM_AVERAGED_PACKETS_PER_SECONDARY: "), FrameSink.minAveragedPacketsPerSecondary, ","), "MAX_PACKET_DATA_SIZE: ")
                    .append(FrameSink.maxPacketDataSize).append(",").toString(), "FAST_PROBABILITY: 50.0,"), "SLOW_PROBABILITY: ")
                    .append(BitrateController.rttThreshold).append(",").toString(), "FAST_QUEUE: 0.5,"), "SLOW_QUEUE: 0.25,"),
                    "FAST_FPS: 25.0,") + "SLOW_FPS: 10.0");
        }

        RecorderController v = ma.session;
        // The state defaults to VIDEO_CONNECTED, and only recorder state 3 picks another. A
        // nonzero token gives SPEED_TEST. Otherwise the mode decides: 0 to 2 give LIVE_SESSION, 3
        // gives RECORD_SESSION, 4 gives RECORD_AND_PLAY_SESSION, and other modes keep the default.
        // E.g. state 3, token 0 and mode 4 give RECORD_AND_PLAY_SESSION.
        ConnectionState state = ConnectionState.VIDEO_CONNECTED;
        if (v.state == 3) {
            if (v.restartToken == 0) {
                int m = VideoConfig.mode;
                switch (m) {
                    case 0:
                    case 1:
                        state = ConnectionState.LIVE_SESSION;
                        break;
                    case 2:
                        state = ConnectionState.LIVE_SESSION;
                        break;
                    case 3:
                        state = ConnectionState.RECORD_SESSION;
                        break;
                    case 4:
                        state = ConnectionState.RECORD_AND_PLAY_SESSION;
                        break;
                    default:
                        break;
                }
            } else {
                state = ConnectionState.SPEED_TEST;
            }
        }

        Context ctx = ma;
        // The enum name travels as "notification_type". ContextCompat calls startForegroundService
        // on API 26 and later, and startService below that.
        Intent svcIntent = new Intent(ctx, OmnistreamService.class);
        svcIntent.setAction("UPDATE_NOTIFICATION");
        svcIntent.putExtra("notification_type", state.name());
        ContextCompat.startForegroundService(ctx, svcIntent);
    }
}
