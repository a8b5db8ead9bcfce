package app.proto;

/**
 * The device link's handler types on the secondary side.
 */
public final class WifiMessageHandler {
    private WifiMessageHandler() {
    }

    /**
     * The service a secondary's relays report to; the forwarders hold it and reach the service
     * through its binder.
     */
    public interface ServiceCallbacks {
    }
}
