package app.ui.recorded;

import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;

/**
 * Gives the list's row listeners the screen they act on.
 */
public final class RecordedStreamsController {
    public final RecordedStreamsActivity activity;

    public RecordedStreamsController(RecordedStreamsActivity activity) {
        this.activity = activity;
    }
}
