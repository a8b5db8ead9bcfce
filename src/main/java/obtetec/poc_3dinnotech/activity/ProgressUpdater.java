/*
 * Delivers one progress value and its maximum to the activity. It pushes the value to the bitrate
 * series subject, tracks the last value in retryCount while connecting, writes "progress/max" into
 * a text view and releases the activity's request lock.
 */
package obtetec.poc_3dinnotech.activity;

import obtetec.poc_3dinnotech.R;

public final class ProgressUpdater implements Runnable {
    public final MasterActivity activity;
    public final int progress;
    public final int max;

    public ProgressUpdater(MasterActivity activity, int progress, int max) {
        this.activity = activity;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public void run() {
        MasterActivity ma = activity;
        // On a destroyed activity the task returns before any update, including the requestLock
        // release.
        if (ma.isDestroyed()) return;

        app.layout.PublishSubject<Integer> subject = ma.bitrateSeries;
        int i = progress;
        if (subject != null) {
            subject.onNext(i);
        }
        if (ma.connecting) {
            // Broadcasting is marked only on a step from 2 to 1. Any failure while looking up the
            // inactive client leaves the stored name null.
            if (!(ma.retryCount != 2 || i != 1)) {
                ma.isBroadcasting = true;
                String name = null;
                try {
                    name = ma.connectionManager.findInactiveClient().operatorName;
                } catch (Throwable ignored) {
                }
                ma.disconnectedSecondaryName = name;
            }
            ma.retryCount = i;
        }

        ma.findView(R.id.text_progress).setText(i + "/" + max);
        ma.requestLock.release();
    }
}
