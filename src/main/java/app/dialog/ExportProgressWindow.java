/*
 * Bare dialog used as the export window; pressing back only dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class ExportProgressWindow extends Dialog {
    public ExportProgressWindow(Context context) {
        super(context);
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        dismiss();
    }
}
