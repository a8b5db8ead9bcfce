package obtetec.poc_3dinnotech.activity;

/**
 * The master screen's handle given to the work that the secondary devices and the server's
 * messages start (connection notices, dialog dismissals, reloads); each reaches the screen through
 * it.
 */
public final class RemoteMessageHandler {
    public final MasterActivity activity;

    public RemoteMessageHandler(MasterActivity activity) {
        this.activity = activity;
    }
}
