/*
 * Long-click handler that posts a HideRunnable to the dialog's activity UI thread to swap hideView
 * for showView. It returns true, so the long click counts as consumed.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;

public final class LongClickListener implements View.OnLongClickListener {
    public final TransferListDialog dialog;
    public final ImageView hideView;
    public final ImageView showView;

    public LongClickListener(TransferListDialog transferListDialog, ImageView imageView, ImageView imageView2) {
        dialog = transferListDialog;
        hideView = imageView;
        showView = imageView2;
    }

    @Override
    public final boolean onLongClick(View view) {
        dialog.getActivity().runOnUiThread(new HideRunnable(this));
        return true;
    }
}
