/*
 * Click listener that dismisses the LoadingDialog passed to its constructor, whichever view was
 * clicked.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final LoadingDialog dialog;
    public DismissClickListener(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }
    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
