/*
 * Colors an alert dialog's positive (-1) and negative (-2) buttons with one color once the dialog
 * is shown. The work waits for onShow because an AlertDialog creates its buttons only when it is
 * shown, and getButton returns null before then.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class ButtonColorOnShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public final int color;

    public ButtonColorOnShowListener(AlertDialog alertDialog, int buttonColor) {
        this.dialog = alertDialog;
        this.color = buttonColor;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        TextView positiveButton = alertDialog.getButton(-1);
        int buttonColor = this.color;
        positiveButton.setTextColor(buttonColor);
        alertDialog.getButton(-2).setTextColor(buttonColor);
    }
}
