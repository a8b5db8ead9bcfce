/*
 * Copies the stream key shown in an item's view holder to the system clipboard, then shows a long
 * Toast built from an export-type-specific message plus a fixed suffix string. It uses the same
 * one-second click guard as the logout listener, through presenter.itemId.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import util.StringBuilderUtil;

public final class CopyTextClickListener implements View.OnClickListener {
    public final int position;
    public final Context context;
    public final ExportAdapter presenter;
    public final ExportAdapter.ItemViewHolder viewHolder;

    public CopyTextClickListener(ExportAdapter presenter, ExportAdapter.ItemViewHolder viewHolder, Context context, int position) {
        this.presenter = presenter;
        this.viewHolder = viewHolder;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - presenter.itemId >= 1000L) {
            presenter.itemId = SystemClock.elapsedRealtime();
            // An empty stream key copies nothing and shows no toast.
            if (!viewHolder.binding.streamKeyText.getText().toString().isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
                ClipData data = ClipData.newPlainText("copy", viewHolder.binding.streamKeyText.getText().toString());
                // getSystemService can return null, so the clip is only set when a manager exists,
                // but the toast below is still shown in that case.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(data);
                }
                String message;
                // The switch map turns the enum ordinal into a case index, so the case numbers are
                // not ordinals. Indexes 6 and 7 and any unlisted index fall to the default, which
                // gives an empty message.
                switch (ExportAdapter.ExportTypeSwitchMap.$SwitchMap$model$ExportType[presenter.items.get(position).exportType.ordinal()]) {
                    case 1 -> message = context.getString(2131951920);
                    case 2 -> message = context.getString(2131952687);
                    case 3 -> message = context.getString(2131952695);
                    case 4 -> message = context.getString(2131952438).toUpperCase();
                    case 5 -> message = context.getString(2131952439).toUpperCase();
                    // Cases 8 to 12 format their message with a per-item name field: targetName,
                    // accountName, ownerName, channelTitle or channelName.
                    case 8 -> message = context.getString(2131952102, presenter.items.get(position).targetName);
                    case 9 -> message = context.getString(2131952097, presenter.items.get(position).accountName);
                    case 10 -> message = context.getString(2131952087, presenter.items.get(position).ownerName);
                    case 11 -> message = context.getString(2131952897, presenter.items.get(position).channelTitle);
                    case 12 -> message = context.getString(2131952790, presenter.items.get(position).channelName);
                    default -> message = "";
                }
                // The message, a space and the suffix are joined, so the empty default gives a
                // toast that starts with a space before the suffix.
                Toast.makeText(context, StringBuilderUtil.of(message, " ").append(context.getString(2131952046)).toString(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
