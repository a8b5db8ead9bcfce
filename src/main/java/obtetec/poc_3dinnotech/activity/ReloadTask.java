package obtetec.poc_3dinnotech.activity;

/**
 * Calls scheduleOverlayHide(false) on the handler's activity.
 */
public final class ReloadTask implements Runnable {

    public final RemoteMessageHandler owner;

    public ReloadTask(RemoteMessageHandler constructorOwner) {
        this.owner = constructorOwner;
    }

    @Override
    public final void run() {
        MasterActivity a = this.owner.activity;
        String val = MasterActivity.deviceOs;
        a.scheduleOverlayHide(false);
    }
}
