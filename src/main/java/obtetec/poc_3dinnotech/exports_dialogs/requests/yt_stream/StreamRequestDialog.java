package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

/**
 * The error dialogs of the YouTube live stream request (StreamCreator); its reply callback is a
 * DialogHolder, through which the dialog buttons reach the dialog.
 */
public final class StreamRequestDialog {

    private StreamRequestDialog() {}

    public abstract static class DialogHolder<T> extends YtStreamDialogHolder<T> {
    }
}
