/*
 * Runs one of three actions chosen by kind, with a target and two extra operands that each branch
 * casts to the types it needs. Kind 0 closes the export progress dialog and the options fragment,
 * then shows a confirmation whose action button continues the export. Kind 1 fetches device
 * identifiers for an application and hands them to a callback function. Any other kind posts an
 * import-or-check step to the main thread.
 */
package app.ui.dialogs;

import android.app.Application;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.functions.Function1;
import app.config.UiUtils;
import app.dialog.LayoutResDialogFragment;
import app.dialog.DialogHost;

import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher;

import ui.dialog.ConfirmDialog;

import obtetec.poc_3dinnotech.activity.ImportOrCheckRunnable;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class ConfigRunnable implements Runnable {

    /**
     * Only 0 and 1 have their own branch; every other value takes the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public ConfigRunnable(final Object a, final int kind, final Object b, final Object c) {
        this.kind = kind;
        this.target = a;
        this.first = b;
        this.second = c;
    }

    @Override
    public final void run() {

        final int n = this.kind;
        final Object b = this.second;
        final Object a = this.first;
        final Object target = this.target;
        switch (n) {
            default: {
                final ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) target;
                final Runnable runnable = (Runnable) a;
                final Runnable additionalAction = (Runnable) b;
                final String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Both runnables travel into the follow-up step, which the app's main-thread
                // helper runs for this activity.
                App.self().runInMainThread(exportConfigurationActivity, new ImportOrCheckRunnable(exportConfigurationActivity, 1, runnable, additionalAction));
                break;
            }
            case 1: {
                ((GoogleDeviceIdentifiersFetcher) target).getDeviceIdentifiers((Application) a, (Function1) b);
                break;
            }
            case 0: {
                final ExportTask task = (ExportTask) target;
                final DialogFragment progressDialog = (LayoutResDialogFragment) a;
                final DeferredAction action = (DeferredAction) b;
                // The progress dialog is dismissed first and then the options fragment; the
                // confirmation is still shown through that fragment's parent fragment manager,
                // read below.
                progressDialog.dismiss();
                final VideoOptionsFragment host = task.host;
                host.dismiss();
                final Integer titleRes = 2131951702;
                // Both button labels are upper-cased with the device's default locale.
                final String actionText = host.getString(2131952386).toUpperCase();
                final String dismissText = host.getString(2131952881).toUpperCase();
                final DismissAndRunConsumer consumer = new DismissAndRunConsumer(task, action);
                final ConfirmDialog dialog = new ConfirmDialog();
                dialog.title = UiUtils.toText(titleRes);
                dialog.message = UiUtils.toText(actionText);
                dialog.subtitle = UiUtils.toText(dismissText);
                dialog.iconRes = 2131231785;
                dialog.dismissListener = new DialogHost(dialog, 11);
                // A click on the action passes this dialog to the consumer, which dismisses it,
                // runs the deferred action and then submits the export task to the app's executor.
                dialog.clickListener = new ViewClickHandler(dialog, consumer, 1);
                dialog.show(host.getParentFragmentManager(), "infoExportAlertDialog");
                break;
            }
        }
    }
}
