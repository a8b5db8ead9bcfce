package app.bus.events;

/** Sent when the graphics (scoreboard) dialog closes. */
public final class GraphicsDialogDismissedEvent extends ConfigEvent {
}
