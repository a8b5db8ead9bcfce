package app.bus.events;

/**
 * Base of every event sent on app.eventbus.EventBus; observers cast each item to it and act on the
 * subtypes they know.
 */
public abstract class ConfigEvent {
}
