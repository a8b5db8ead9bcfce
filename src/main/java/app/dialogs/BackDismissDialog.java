/*
 * A dialog whose back press calls dismiss, so it closes without going through cancel.
 */
package app.dialogs;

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
