package app.bus.events;

/** Sent when the graphics (scoreboard) dialog opens. */
public final class GraphicsDialogShownEvent extends ConfigEvent {
}
