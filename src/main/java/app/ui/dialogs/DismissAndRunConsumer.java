/*
 * Handles the confirmation click: it dismisses the dialog it receives, runs the deferred action on
 * the calling thread, and then hands the export task to the app's tpx executor as a kind 0 action,
 * which calls exportWithFallback.
 */
package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import functional.Consumer2;

import obtetec.poc_3dinnotech.app.App;

public final class DismissAndRunConsumer implements Consumer2 {

    public final ExportTask owner;
    public final DeferredAction action;

    public DismissAndRunConsumer(ExportTask owner,DeferredAction action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void accept(Object o) {
        DialogFragment dialog = (DialogFragment) o;
        dialog.dismiss();
        action.run();
        App.self().tpx.submit(new ActionRunnable3(this.owner,0));
    }
}
