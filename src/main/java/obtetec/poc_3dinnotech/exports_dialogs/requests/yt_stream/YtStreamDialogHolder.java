package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.dialog.MessageDialog;

import retrofit2.Callback;

/**
 * A YouTube Data API callback that shows a failure in a MessageDialog and keeps it, so the
 * dialog's button can close it.
 */
public abstract class YtStreamDialogHolder<T> implements Callback<T> {

    public MessageDialog dialog;
}
