/*
 * Casts its argument to a DialogFragment and dismisses it, so any other argument type throws
 * ClassCastException.
 */
package obtetec.poc_3dinnotech.activity;

import androidx.fragment.app.DialogFragment;

import functional.Consumer2;

public final class DialogDismisser implements Consumer2 {
    @Override
    public void accept(Object obj) {
        DialogFragment dialog = (DialogFragment) obj;
        dialog.dismiss();
    }
}
