/*
 * Schedules a refresh task with runDelayed; a delay of 0 runs it through runOnUiThread.
 * Implementers must be MasterActivity, because the task is built from that cast.
 */
package app.ui;

import app.media.RecorderController;

import app.ui.dialogs.DeferredActionRunnable;

import java.lang.ref.WeakReference;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public interface DelayedScreen extends ViewHelper {
    public static final int DEFAULT_MODE = 0;

    default void postDelayedRefresh(long j) {
        WeakReference<RecorderController> reference = RecorderController.sInstance;
        runDelayed(j, new DeferredActionRunnable((MasterActivity) this, 5));
    }
}
