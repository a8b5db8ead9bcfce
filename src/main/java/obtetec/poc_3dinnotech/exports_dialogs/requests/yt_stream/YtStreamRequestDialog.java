package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

/**
 * The error dialogs of the YouTube broadcast request (BroadcastCreator). Its reply callback is a
 * DialogHolder; the dialog buttons reach the dialog through it as a DismissHandler.
 */
public final class YtStreamRequestDialog {

    private YtStreamRequestDialog() {}

    public abstract static class DismissHandler<T> extends YtStreamDialogHolder<T> {
    }

    public abstract static class DialogHolder<T> extends DismissHandler<T> {
    }
}
