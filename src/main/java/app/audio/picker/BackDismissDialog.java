/*
 * A Dialog that dismisses itself when back is pressed; the device picker builds its window from
 * it.
 */
package app.audio.picker;

import android.app.Dialog;
import android.content.Context;

public final class BackDismissDialog extends Dialog {
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public BackDismissDialog(Context context) {
        super(context);
    }
}
