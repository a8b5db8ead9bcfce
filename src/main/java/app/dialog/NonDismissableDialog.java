/*
 * Dialog whose back-button handler is emptied; the countdown dialog uses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class NonDismissableDialog extends Dialog {
    // Back presses are ignored
    @Override
    public final void onBackPressed() {
    }

    public NonDismissableDialog(Context context) {
        super(context);
    }
}
