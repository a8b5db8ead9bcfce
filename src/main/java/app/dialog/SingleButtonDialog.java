/*
 * Dialog that dismisses itself on back press and otherwise behaves as a plain Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class SingleButtonDialog extends Dialog {
    public SingleButtonDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }
}
