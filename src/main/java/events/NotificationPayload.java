package events;

import app.bus.events.ConfigEvent;

/** A notification to show on the camera screen as a two-line dialog. */
public final class NotificationPayload extends ConfigEvent {
    public final String headerText;
    public final String extraLines;

    public NotificationPayload(String headerText, String extraLines) {
        this.headerText = headerText;
        this.extraLines = extraLines;
    }
}
