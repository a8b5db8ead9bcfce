/*
 * Closes whichever dialog it is attached to; it serves as the positive button of the apply result
 * alert.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
