/*
 * Closes the stored result dialog fragment when its button is pressed, ignoring the
 * DialogInterface and button index passed in.
 */
package app.settings;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public final SpeedTestResultDialog dialog;

    public DismissClickListener (SpeedTestResultDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick (DialogInterface dialog, int which)
    {
        this.dialog.dismiss ();
    }
}
