/*
 * Runnable that finishes the given activity when run, so the finish can be posted or delayed.
 */
package obtetec.poc_3dinnotech.activity;

public final class FinishActivityTask implements Runnable {

    public final MasterActivity activity;

    public FinishActivityTask(MasterActivity masterActivity) {
        this.activity = masterActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
