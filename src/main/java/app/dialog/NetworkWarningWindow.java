/*
 * Bare dialog window for the network warning; pressing back only dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class NetworkWarningWindow extends Dialog {
    public NetworkWarningWindow(Context context) {
        super(context);
    }

    @Override // android.app.Dialog
    public final void onBackPressed() {
        dismiss();
    }
}
