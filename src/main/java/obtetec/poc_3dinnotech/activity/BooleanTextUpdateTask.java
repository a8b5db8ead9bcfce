/*
 * Runnable that, when run, sets the activity's camera status text to one of two string resources,
 * picked by the stored boolean.
 */
package obtetec.poc_3dinnotech.activity;

public final class BooleanTextUpdateTask implements Runnable {

    public final MasterActivity activity;

    public final boolean enabled;

    public BooleanTextUpdateTask(MasterActivity masterActivity, boolean enabled) {
        this.activity = masterActivity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.activity.cameraStatusText.setText(this.enabled ? 2131952072 : 2131952071);
    }
}
