package app.bus.events;

/**
 * Sent when the live-chat balloons are shown or hidden; dialogs widen or narrow their side margins
 * by the flag.
 */
public final class ConfigUpdateEvent extends ConfigEvent {
    public boolean enabled;
}
