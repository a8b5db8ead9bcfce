/*
 * Consumes every Back key event, down and up alike, so Back never closes the dialog; all other
 * keys pass on.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event ) {
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

}
