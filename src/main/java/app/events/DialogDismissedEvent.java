package app.events;

import app.bus.events.ConfigEvent;

/** Sent when the audio source dialog closes. */
public final class DialogDismissedEvent extends ConfigEvent {
}
