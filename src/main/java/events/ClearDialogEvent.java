package events;

import app.bus.events.ConfigEvent;

/** Asks the camera screen to close whichever option dialog is open. */
public final class ClearDialogEvent extends ConfigEvent {
}
