package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;

/**
 * A tap on a row's URL copies the URL to the clipboard.
 */
public final class UrlTextClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    public final ExportAdapter.ItemViewHolder holder;
    public final Context context;
    public final int position;

    public UrlTextClickListener(ExportAdapter adapter, ExportAdapter.ItemViewHolder holder, Context context, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("export", holder.binding.urlText.getText()));
        Toast.makeText(context, context.getString(R.string.export_clipboardSuccessText), Toast.LENGTH_LONG).show();
    }
}
