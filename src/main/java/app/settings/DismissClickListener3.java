/*
 * Closes the given TransferListDialog when any button of a dialog using this listener is clicked.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissClickListener3 implements DialogInterface.OnClickListener {

    public final TransferListDialog dialog;

    public DismissClickListener3(TransferListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
