/*
 * Click handler for an export row's delete control. After a 1000 ms debounce, it builds a
 * TextDialog with a confirmation message naming itemName, a trash icon and close text. The
 * dialog's listener is an ExportItemRemoveListener for the same adapter and position. The dialog
 * is stored in adapter.dialog, which that listener later dismisses.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import ui.dialog.TextDialog;
import obtetec.poc_3dinnotech.R;

public final class ExportDeleteConfirmListener implements View.OnClickListener {
    public final ExportAdapter adapter;
    public final Context context;
    public final String itemName;
    public final int position;

    public ExportDeleteConfirmListener(ExportAdapter adapter, Context context, String itemName, int position) {
        this.adapter = adapter;
        this.context = context;
        this.itemName = itemName;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ExportAdapter adapter = this.adapter;
        Context context = this.context;
        String itemName = this.itemName;
        int position = this.position;

        // adapter.itemId holds the time of the last accepted tap. The share and SRT-info listeners
        // use the same field, so a tap on any of them within 1000 ms of another is dropped.
        if (SystemClock.elapsedRealtime() - adapter.itemId < 1000) return;
        adapter.itemId = SystemClock.elapsedRealtime();

        String message = context.getString(R.string.delete_confirmation_message, itemName);
        String closeText = context.getString(R.string.close);
        int iconId = R.drawable.trash;
        ExportItemRemoveListener removeListener = new ExportItemRemoveListener(adapter, position);
        adapter.dialog = new TextDialog(message, closeText, iconId, removeListener);
        // context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        adapter.dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "info");
    }
}
