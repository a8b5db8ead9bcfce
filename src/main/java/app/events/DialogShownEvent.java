package app.events;

import app.bus.events.ConfigEvent;

/** Sent when the audio source dialog opens. */
public final class DialogShownEvent extends ConfigEvent {
}
