/*
 * Runnable that applies the activity's bitrate defaults for a stored flag, then refreshes its
 * export icons and info card so both reflect the new values.
 */
package obtetec.poc_3dinnotech.activity;

public final class RestartLayoutTask implements Runnable {

    public final MasterActivity activity;

    public final boolean flag;

    public RestartLayoutTask(MasterActivity masterActivity, boolean flag) {
        this.activity = masterActivity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        String str = MasterActivity.deviceOs;
        this.activity.applyBitrateDefaults(this.flag);
        this.activity.updateExportIcons();
        this.activity.updateInfoCard();
    }
}
