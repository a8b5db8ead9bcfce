package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button press; the button index is ignored.
 */
public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    public DismissDialogListener() {}

    @Override
    public final void onClick(DialogInterface dialogHandle, int secondaryFlag) {

        dialogHandle.dismiss();
    }

}
