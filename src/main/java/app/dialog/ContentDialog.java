/*
 * Plain dialog whose back press simply dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public final class ContentDialog extends Dialog {
    public ContentDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
        dismiss();
    }
}
