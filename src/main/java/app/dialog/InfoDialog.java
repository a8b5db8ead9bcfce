/*
 * Dialog built from a context that dismisses itself when back is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class InfoDialog extends Dialog {
    public InfoDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
