/*
 * Handles a click with one of two actions chosen by kind, using target and extra. Kind 0 submits a
 * DispatchRunnable built from the share fragment and the extra string to App's tpx executor. Any
 * other kind deletes the export whose id is the third value of an ExportTuple, then closes the
 * info dialog and reloads the exports.
 */
package app.ui.dialogs;

import android.view.View;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportTuple;
import obtetec.poc_3dinnotech.app.App;

// Click listener shared by several screens; kind selects the action to run on target with extra.
public final class DeleteClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Takes kind first, before target, unlike the other listeners here.
     */
    public DeleteClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ShareInfoFragment shareInfoFragment = (ShareInfoFragment) target;
                App.self().tpx.submit(new DispatchRunnable(0, shareInfoFragment, (String) extra));
                return;
            default:
                ExportConfigurationActivity activity = (ExportConfigurationActivity) target;
                // extra must be an ExportTuple whose third value is a Long; a null third value
                // throws NullPointerException at longValue.
                Long exportId = (Long) ((ExportTuple) extra).third;
                long destinationId = exportId.longValue();
                activity.deleteExport(destinationId);
                activity.infoDialog.dismiss();
                activity.viewModel.loadExports(null);
                // Cleared after the dismiss and the reload request, so the activity no longer
                // holds the closed dialog.
                activity.infoDialog = null;
                return;
        }
    }
}
