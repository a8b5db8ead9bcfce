/*
 * Runs one of two activity jobs, chosen by the action code given at construction: 0 subscribes a
 * throttled observer to the activity's bitrate stream, and any other value closes the session's
 * camera device. sendRemoteLog separately reports a message with account details to remote logging
 * and then resets the activity's pending message and connected flag.
 */
package obtetec.poc_3dinnotech.activity;

import android.hardware.camera2.CameraDevice;

import java.util.concurrent.TimeUnit;

import app.config.ThrowingRunnable;
import app.media.RecorderController;
import obtetec.common.model.entities.mark_message_as_read.MarkMessageAsReadResponse;
import obtetec.poc_3dinnotech.app.App;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class MasterActivityTask implements ThrowingRunnable {
    public final int action;
    public final MasterActivity activity;
    public MasterActivityTask(MasterActivity mediaObj, int i) {
        this.action = i;
        this.activity = mediaObj;
    }

    public void sendRemoteLog(String str) {
        MasterActivity mediaObj = this.activity;
        // The first dot-separated label of the central server host, upper-cased, is sent as the
        // first argument: "eu.server.net" gives "EU".
        String upperCase = mediaObj.appPrefs.getCentralServerHost().split("\\.")[0].toUpperCase();
        App.self().getRemoteLogging().reportMessageReceived(upperCase, String.valueOf(mediaObj.appPrefs.getCompanyId()), mediaObj.appPrefs.getCompany(), String.valueOf(mediaObj.appPrefs.getPrimarySoftId()), mediaObj.appPrefs.getUsername(), (MarkMessageAsReadResponse) mediaObj.streamController.logStream.getValue(), mediaObj.pendingMessage, Boolean.TRUE, mediaObj.appPrefs.getLicensePermissionId(), mediaObj.appPrefs.getLicensePermissionName(), str);
        // Cleared after the report, so the same pending message is not included in the next
        // report.
        mediaObj.pendingMessage = "";
        mediaObj.connected = false;
    }

    @Override
    public void run() {
        int i = this.action;

        MasterActivity mediaObj = this.activity;
        switch (i) {
            case 0:
                // Subscribes only when no active filterSelector exists.
                if (mediaObj.filterSelector == null || mediaObj.filterSelector.isDisposed()) {
                    // The throttle window is in milliseconds; throttleLast passes on only the
                    // newest value in each window.
                    long longValue = App.self().getRemoteConfigLongParam("BONDING_ALERT_CHECK_INTERVAL_DURATION");
                    if (mediaObj.bitrateSeries == null) {
                        mediaObj.bitrateSeries = new app.layout.PublishSubject<>();
                    }
                    mediaObj.bitrateSeries.throttleLast(longValue, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SecondariesObserver(mediaObj));
                    return;
                }
                return;

            default:
                RecorderController recorderController = mediaObj.session;
                // Nothing happens when no device is open; otherwise the reference is cleared and
                // the state is reset to 0.
                CameraDevice cameraDevice = recorderController.cameraDevice;
                if (cameraDevice != null) {
                    cameraDevice.close();
                    recorderController.cameraDevice = null;
                    recorderController.setState(0);
                    return;
                }
                return;
        }
    }
}
