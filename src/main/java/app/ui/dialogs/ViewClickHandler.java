/*
 * Click listener with two modes: mode 0 copies a share dialog's tapped text to the clipboard and
 * shows a toast, and any other mode passes the confirm dialog to its consumer.
 */
package app.ui.dialogs;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import obtetec.poc_3dinnotech.app.App;

import ui.dialog.ConfirmDialog;

public final class ViewClickHandler implements View.OnClickListener {
    public final int mode;
    public final DialogFragment owner;
    public final Object payload;

    public ViewClickHandler(DialogFragment owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Fragment fragment = (ShareInfoFragment) owner;
                String text = (String) payload;
                // Copies the clicked text to the clipboard and confirms with a toast
                ClipboardManager clipboardManager = App.self().getClipboardManager();
                // Copies the tapped view's current text, not the payload; the payload is only
                // shown in the toast.
                ClipData data = ClipData.newPlainText("copy", ((TextView) view).getText().toString());
                // A null clipboard service skips the copy, but the toast is still shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(data);
                }
                Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
                break;
            default:
                // The consumer dismisses this dialog, runs its deferred action and continues the
                // export.
                ConfirmDialog dialog = (ConfirmDialog) owner;
                ((DismissAndRunConsumer) payload).accept(dialog);
                break;
        }
    }
}
