/*
 * A plain Dialog whose back-key handling is replaced by dismiss(), so pressing back always just
 * closes it.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

public final class BackDismissDialog extends Dialog {
    @Override
    public final void onBackPressed() {
        dismiss();
    }

    public BackDismissDialog(Context context) {
        super(context);
    }
}
