package app.events;

import app.bus.events.ConfigEvent;

/**
 * Sent when an account flow (verification, new password) has finished; the screens that led to it
 * close on it.
 */
public final class FinishedEvent extends ConfigEvent {
}
