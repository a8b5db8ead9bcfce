/*
 * Shows an options dialog for an SRT listener export and prepares its connection URL. Once past
 * the 1000 ms debounce on adapter.itemId, it rebuilds adapter.ownerId from the item's protocol,
 * host, port and, when present, passphrase, in SRT URL query form. If adapter.sheet is null, it
 * then creates an OptionalInfoDialog with a title, two option texts, a note icon, three click
 * listeners and a dismiss callback. It stores the dialog in adapter.sheet and shows it. While a
 * sheet is stored, a click only rebuilds ownerId.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import callbacks.ExportDialogCallback;
import core.DialogTextHelper;
import dialogs.OptionalInfoDialog;
import app.settings.Export2;
import support.ExportAdapterListener;
import obtetec.poc_3dinnotech.R;
import app.model2.ExportType;

public final class SrtListenerInfoClickListener implements View.OnClickListener {
    public final ExportAdapter adapter;
    public final Context context;
    public final int position;

    public SrtListenerInfoClickListener(int position, Context context, ExportAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(final View it) {
        // The cast runs before the debounce, so a context that is not an
        // ExportConfigurationActivity throws on every click.
        FragmentManager supportFragmentManager = ((ExportConfigurationActivity) this.context).getSupportFragmentManager();
        if (SystemClock.elapsedRealtime() - this.adapter.itemId >= 1000) {
            this.adapter.itemId = SystemClock.elapsedRealtime();
            // The loop variable is never read. Each pass tests the item at position, so either the
            // first pass returns or no pass changes anything, and an empty list does nothing.
            for (Export2 exportDestination : this.adapter.items) {
                if (this.adapter.items.get(this.position).exportType == ExportType.SRT_LISTENER) {
                    ExportAdapter exportAdapter = this.adapter;
                    // ownerId is the accumulator across the three builders, and each one starts
                    // from the previous value.
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.adapter.items.get(this.position).exportProtocol);
                    sb.append("://");
                    exportAdapter.ownerId = sb.toString();
                    ExportAdapter exportAdapter2 = this.adapter;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.adapter.ownerId);
                    sb2.append(this.adapter.items.get(this.position).exportHost);
                    sb2.append(":");
                    sb2.append(this.adapter.items.get(this.position).exportPort);
                    sb2.append("?");
                    exportAdapter2.ownerId = sb2.toString();
                    if (this.adapter.items.get(this.position).exportKey != null) {
                        ExportAdapter exportAdapter3 = this.adapter;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(this.adapter.ownerId);
                        sb3.append("pbkeylen=32");
                        sb3.append("&");
                        sb3.append("passphrase=");
                        sb3.append(this.adapter.items.get(this.position).exportKey);
                        sb3.append("&");
                        exportAdapter3.ownerId = sb3.toString();
                    }
                    if (this.adapter.sheet == null) {
                        String title = this.context.getResources().getString(R.string.import_to_stream_yard);
                        String firstTitle = this.context.getResources().getString(R.string.one_action_one_step);
                        String secondTitle = this.context.getResources().getString(R.string.copy_config);
                        com.google.android.material.snackbar.a_2 firstListener = new com.google.android.material.snackbar.a_2(1, this.adapter, this.context);
                        com.skydoves.balloon.e_2 secondListener = new com.skydoves.balloon.e_2(2, this.adapter, this.context);
                        ExportAdapterListener popupDismissListener = new ExportAdapterListener(this.adapter, 7);
                        ExportAdapterListener exportAdapterListener = popupDismissListener;
                        ExportDialogCallback dialogCallback = new ExportDialogCallback(this.adapter, 13);
                        ExportDialogCallback exportDialogCallback = dialogCallback;
                        // Fields are set directly on the new dialog, and it is stored in
                        // adapter.sheet before show, so a repeat click finds the sheet set and
                        // does not open a second one.
                        OptionalInfoDialog optionalInfoDialog = new OptionalInfoDialog();
                        OptionalInfoDialog actionDialog = optionalInfoDialog;
                        OptionalInfoDialog optionalInfoDialog2 = optionalInfoDialog;
                        optionalInfoDialog2.title = DialogTextHelper.toText(title);
                        optionalInfoDialog2.firstText = DialogTextHelper.toText(firstTitle);
                        optionalInfoDialog2.secondText = DialogTextHelper.toText(secondTitle);
                        optionalInfoDialog2.iconRes = R.drawable.ic_note;
                        optionalInfoDialog2.firstClickListener = firstListener;
                        optionalInfoDialog2.secondClickListener = secondListener;
                        optionalInfoDialog2.thirdClickListener = exportAdapterListener;
                        optionalInfoDialog2.dismissCallback = exportDialogCallback;
                        this.adapter.sheet = actionDialog;
                        actionDialog.show(supportFragmentManager, "infoExportsOptionalDialogWithCloseBtn");
                        return;
                    }
                    return;
                }
            }
        }
    }
}
