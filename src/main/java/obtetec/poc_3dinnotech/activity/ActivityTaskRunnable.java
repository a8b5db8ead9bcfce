/*
 * Runs one of two jobs chosen by taskId, and flag carries a boolean for that job. For taskId 0 on
 * a MasterActivity, it stops the bitrate monitor thread and posts a bitrate-decrease report when
 * recording lasted long enough and the bitrate dropped or a history exists. It may then run the
 * Play in-app review flow and store that it was sent. Any other taskId, on an
 * ExportConfigurationActivity, hides the loader and sets the live and channel-export indicators
 * from flag and the view model's exports. Both jobs read and reset fields that the activity owns.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.component.BitrateDecreaseReporter;
import app.component.StartupTask;
import app.config.AppPreferences;
import app.config.ValueUtils;
import app.media.RecorderController;
import app.model2.ExportType;
import app.monitor.BitrateMonitor;
import app.monitor.CallbackDispatcher;
import app.monitor.ForwardingCallback;
import app.monitor.RateUsEventTracker;
import app.settings.Export2;
import camera.video.VideoConfig;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;

/**
 * The type that target must have depends on taskId: 0 needs a MasterActivity, and any other value
 * needs an ExportConfigurationActivity, or the cast in run() throws ClassCastException.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final BatteryAwareActivity target;
    /**
     * For taskId 0 this means recording was in progress, which gates the review flow; otherwise it
     * means the live indicator is shown.
     */
    public final boolean flag;
    public final int taskId;

    public ActivityTaskRunnable(BatteryAwareActivity target, boolean flag, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                MasterActivity masterActivity = (MasterActivity) target;
                boolean wasRecording = flag;
                boolean sentRateUs = false;

                // With no monitor, the bitrate report is skipped and control goes straight to the
                // review step.
                BitrateMonitor monitor = masterActivity.config;
                if (monitor != null) {
                    try {
                        // Stop the monitor thread
                        BitrateMonitor.MonitorThread thread = monitor.monitorThread;
                        if (thread != null) {
                            // Under the thread's lock, and only while running is false, this
                            // interrupts the thread, sets running to true and ends the downgrade,
                            // so a repeat call for the same thread skips the block.
                            synchronized (thread.lock) {
                                if (!thread.running) {
                                    thread.interrupt();
                                    thread.running = true;
                                    thread.endDowngrade();
                                }
                            }
                            // Dropping the reference means a later run on this monitor finds no
                            // thread and sends no second report.
                            monitor.monitorThread = null;

                            // Send downgrade event if conditions are met
                            long minDuration = App.self().getRemoteConfigLongParam(
                                    "SEND_BITRATE_DECREASE_RECORDING_TIME_MS"
                            );
                            RecorderController rec = RecorderController.getInstance();
                            Long recordedMs = 0L;
                            try {
                                // Seconds become milliseconds, so 45 s gives 45000. Any Throwable
                                // leaves 0, which fails the duration check unless the remote
                                // threshold is 0 or less.
                                recordedMs = rec.sessionClock.elapsedSeconds * 1000L;
                            } catch (Throwable ignored) {}

                            // Example: 45000 ms recorded against a 30000 ms threshold, a
                            // lowestBitrate of 2500000 below a configured 4000000, and an empty
                            // history, so the check passes.
                            if (recordedMs >= minDuration &&
                                    (monitor.lowestBitrate < VideoConfig.bitrate ||
                                            ValueUtils.sizeOf(monitor.history) > 0)) {
                                // An empty history still gets the lowest bitrate, so the report
                                // carries at least one value; in the example, bitrates becomes
                                // [2500000] and historySize 1.
                                if (monitor.history.isEmpty()) {
                                    monitor.history.add(monitor.lowestBitrate);
                                }
                                int[] bitrates = monitor.history
                                        .stream()
                                        .mapToInt(Integer::intValue)
                                        .toArray();
                                int historySize = ValueUtils.sizeOf(monitor.history);
                                boolean wasDowngraded = monitor.changeCount > 0;
                                // Converts milliseconds to whole seconds, truncated by the cast:
                                // 12900 ms gives 12.9 and then 12.
                                long downgradedSeconds = (long)(monitor.downgradedDuration.toMillis() / 1000d);
                                DeviceEventReporter remoteLogging = App.self().getRemoteLogging();
                                remoteLogging.post(
                                        new BitrateDecreaseReporter(
                                                remoteLogging,
                                                masterActivity,
                                                historySize,
                                                wasDowngraded,
                                                bitrates,
                                                downgradedSeconds
                                        )
                                );
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure while stopping or reporting is logged and swallowed, so the
                        // review step below still runs.
                        Log.e("c", t.getMessage(), t);
                    }
                }

                // Rate-us review flow
                RateUsEventTracker rateUsTracker = masterActivity.qualityStats;
                // A null tracker skips the review step; it is set to null below once a flow
                // succeeds, so a succeeded flow is not started again through it.
                if (rateUsTracker != null) {
                    RecorderController rec = RecorderController.getInstance();
                    long minDurationForRateUs = App.self().getRemoteConfigLongParam(
                            "SEND_RATE_US_AFTER_RECORDING_TIME_MS"
                    );
                    Long recorderTimerMs = 0L;
                    try {
                        recorderTimerMs = rec.sessionClock.elapsedSeconds * 1000L;
                    } catch (Throwable ignored) {}
                    long recordedTimeMs = recorderTimerMs;

                    try {
                        // All five conditions must hold: recording was in progress, the configured
                        // bitrate and the singleton monitor's lowest bitrate are both at least 3e6
                        // (3,000,000), a tracker timestamp is set, and the recorded time reaches
                        // the remote threshold.
                        if (wasRecording &&
                                VideoConfig.bitrate >= 3e6 &&
                                rateUsTracker.eventTimestamp != null &&
                                recordedTimeMs >= minDurationForRateUs &&
                                BitrateMonitor.getInstance().lowestBitrate >= 3e6) {
                            ReviewManager manager = ReviewManagerFactory.create(App.self());
                            // The failure listener reports to the tracker, and continueWithTask
                            // chains a second step, so request is the chained task and awaiting it
                            // covers both steps.
                            Task request = manager.requestReviewFlow()
                                    .addOnFailureListener(new CallbackDispatcher(
                                            rateUsTracker,
                                            0
                                    ))
                                    .continueWithTask(new ForwardingCallback(
                                            manager,
                                            masterActivity
                                    ));
                            boolean isSuccess = false;
                            try {
                                // Tasks.await blocks until the chain finishes and must not be
                                // called on the main thread, so this part of task 0 needs a
                                // background thread.
                                Tasks.await(request);
                                isSuccess = request.isSuccessful();
                                request.isCanceled();
                            } catch (ExecutionException e) {
                                // A failed chain lands here and leaves isSuccess false, so nothing
                                // is posted or stored.
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (isSuccess) {
                                DeviceEventReporter remoteLogging = App.self().getRemoteLogging();
                                remoteLogging.post(
                                        new StartupTask(remoteLogging, masterActivity)
                                );
                                // The rate_us_event_sent flag is written with commit(), which
                                // returns only after the write, before the tracker is dropped.
                                SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
                                editor.putBoolean("rate_us_event_sent", true);
                                editor.commit();
                                sentRateUs = true;
                            }
                        }
                    } finally {
                        // This runs whether the flow ran, was skipped or threw, so the timestamp
                        // is always consumed and later runs fail the check until it is set again.
                        rateUsTracker.eventTimestamp = null;
                    }

                    if (sentRateUs) {
                        masterActivity.qualityStats = null;
                    }
                }
                break;
            default:
                ExportConfigurationActivity activity = (ExportConfigurationActivity) target;
                boolean masterLivePresent = flag;
                // The loader leaves the layout with GONE, while the indicators below use INVISIBLE
                // and keep their space.
                activity.binding.loadingIndicator.setVisibility(View.GONE);
                if (masterLivePresent) {
                    activity.binding.liveIndicator.setVisibility(View.VISIBLE);
                    // Labels longer than 6 characters shrink to size 9 in sp, the default unit of
                    // setTextSize; a 7-character label shrinks and a 6-character one does not.
                    if (activity.binding.liveIndicatorText.getText().toString().length() > 6) {
                        activity.binding.liveIndicatorText.setTextSize(9);
                    }
                } else {
                    activity.binding.liveIndicator.setVisibility(View.INVISIBLE);
                }
                // Both views start hidden, so with no TWITCH_CHANNEL export neither is shown.
                activity.binding.twitchEnabledView.setVisibility(View.INVISIBLE);
                activity.binding.twitchDisabledView.setVisibility(View.INVISIBLE);
                List<Export2> exports2 = activity.viewModel.exports.getValue();

                // An enabled TWITCH_CHANNEL export wins and ends the loop. A disabled one shows
                // the disabled view, but the loop keeps going, so a later enabled entry still
                // overrides it.
                for (Export2 exports2Current : exports2) {

                    if (exports2Current.exportType == ExportType.TWITCH_CHANNEL && exports2Current.exportEnabled) {
                        activity.binding.twitchEnabledView.setVisibility(View.VISIBLE);
                        activity.binding.twitchDisabledView.setVisibility(View.INVISIBLE);
                        break;
                    } else if (exports2Current.exportType == ExportType.TWITCH_CHANNEL && !exports2Current.exportEnabled) {
                        activity.binding.twitchEnabledView.setVisibility(View.INVISIBLE);
                        activity.binding.twitchDisabledView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
}
