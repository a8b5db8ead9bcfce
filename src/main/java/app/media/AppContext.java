package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.camera2.AppHolder;
import app.camera2.ConnectionManager;
import obtetec.poc_3dinnotech.activity.MasterActivity;

/**
 * What the external encoder's forwarder and receivers reach: the recorder, and the screen with
 * its main-thread handler.
 */
public final class AppContext {
    public final RecorderController recorder;
    public final ActivityHolder activityHolder;

    public AppContext(RecorderController recorder) {
        this.recorder = recorder;
        this.activityHolder = new ActivityHolder(recorder.masterActivity);
    }

    /**
     * The encoder box forwards one control and one data port per network interface; each becomes
     * a client session of network kind 4, which PortForwarder.dropStaleFrames removes again.
     */
    public void onStreamConfigsChanged(List<AppHolder.StreamConfig> configs) {
        ConnectionManager manager = activityHolder.activity.connectionManager;
        for (AppHolder.StreamConfig config : configs) {
            manager.addClient(config.name, null, config.address, config.videoPort, config.audioPort, 4, true);
        }
    }

    public static final class ActivityHolder {
        public final MasterActivity activity;
        public final Handler mainHandler = new Handler(Looper.getMainLooper());

        public ActivityHolder(MasterActivity activity) {
            this.activity = activity;
        }
    }
}
