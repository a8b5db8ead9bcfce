/*
 * A plain platform Dialog with no behaviour of its own; DismissClickListener is what closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
