package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.view.View;

import dialog.ActionSheet;

/**
 * The options button of a row asks, in an ActionSheet, whether to remove that export; title is the
 * row's label with its account. The export is kept as pendingExport until the user answers.
 */
public final class OptionsButtonClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    public final Context context;
    public final String title;
    public final int position;

    public OptionsButtonClickListener(ExportAdapter adapter, Context context, String title, int position) {
        this.adapter = adapter;
        this.context = context;
        this.title = title;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.pendingExport = adapter.items.get(position);
        adapter.sheet = new ActionSheet(context, title, () -> {
            adapter.onRemoveListener.onRemove(adapter.pendingExport);
            adapter.pendingExport = null;
        }, () -> adapter.pendingExport = null);
        adapter.sheet.show();
    }
}
