/*
 * Dismisses the dialog whose button was clicked, whatever the button id.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;

public final class SmsDismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
