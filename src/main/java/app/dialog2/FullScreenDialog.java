/*
 * A dialog that closes itself when back is pressed, by calling dismiss.
 */
package app.dialog2;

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
