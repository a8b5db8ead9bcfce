package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The choice offered for one row of the exports list: the row's label as title, OK runs
 * onConfirm and Cancel runs onCancel.
 */
public final class ActionSheet {

    public final AlertDialog dialog;

    public ActionSheet(Context context, String title, Runnable onConfirm, Runnable onCancel) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (d, which) -> onCancel.run())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
