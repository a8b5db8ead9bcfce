/*
 * Dialog button handler that cancels its dialog on any button click.
 */
package app.settings;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int n) {
        dialog.cancel();
    }
}
