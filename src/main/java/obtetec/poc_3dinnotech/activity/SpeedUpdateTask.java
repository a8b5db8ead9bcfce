/*
 * Runnable that records a value as the activity's activeIndex and shows it in three text views,
 * the title through formatCount. It then queues the value in queuedMessages and updates the
 * settings icon tint.
 */
package obtetec.poc_3dinnotech.activity;

public final class SpeedUpdateTask implements Runnable {

    public final MasterActivity activity;

    public final int value;

    public SpeedUpdateTask(MasterActivity masterActivity, int value) {
        this.activity = masterActivity;
        this.value = value;
    }

    @Override
    public final void run() {
        MasterActivity master = this.activity;
        int progress = this.value;
        master.activeIndex = progress;
        master.overheatingLabel.setText(String.valueOf(progress));
        master.titleText.setText(MasterActivity.formatCount(progress));
        master.infoText.setText(String.valueOf(progress));
        master.queuedMessages.add(Integer.valueOf(progress));
        // Runs last, after activeIndex already holds the new value.
        master.updateSettingsIconTint();
    }
}
