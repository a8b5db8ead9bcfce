/*
 * A plain Dialog that closes itself when the back button is pressed.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;

public final class FullScreenDialog extends Dialog {
    @Override
    public final void onBackPressed() {
        dismiss();
    }

    public FullScreenDialog(Context context) {
        super(context);
    }
}
