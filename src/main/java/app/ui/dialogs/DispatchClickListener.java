/*
 * Handles clicks for several dialogs and export screen listeners, with the branch chosen by the
 * action code and the target cast to that branch's type. Most branches dismiss a dialog, and some
 * also open another dialog, screen or panel. The default branch serves the export prompt. It
 * refreshes the export list, then shows an existing SRT AMS export, an upgrade notice for
 * restricted plans, or a blank server port form.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Iterator;

import app.config.AppContext;
import ui.dialog.ConfirmDialog;
import app.dialog.ActionDialogFragment;
import app.dialog.InfoDialogFragment2;
import app.dialogs.LowerThirdDialog;
import app.dialog2.PromptDialogFragment;
import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportSaveListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportErrorCallback;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDialogClickListener;
import ui.dialog.TextDialog;

public final class DispatchClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DispatchClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                VideoOptionsDialogFragment self = (VideoOptionsDialogFragment) target;
                // The lower third dialog is shown through the parent fragment manager, so it is
                // not attached to this dialog, which is dismissed right after.
                new LowerThirdDialog().show(self.getParentFragmentManager(), "lower_third_templates");
                self.dismiss();
                break;
            }
            case 1: {
                FileBackedDialogFragment self = (FileBackedDialogFragment) target;
                self.onSaveStarted();
                break;
            }
            case 2: {
                ConfirmDialog self = (ConfirmDialog) target;
                // The stored listener runs before dismissal, so it still sees this dialog in
                // place.
                self.clickListener.onClick(v);
                self.dismiss();
                break;
            }
            case 3: {
                InfoDialogFragment2 self = (InfoDialogFragment2) target;
                self.dismiss();
                self.requireActivity().finish();
                break;
            }
            case 4: {
                ActionDialogFragment self = (ActionDialogFragment) target;
                // Opens the system app details settings page for this app's own package, addressed
                // with a package-scheme URI.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", self.requireContext().getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                self.startActivity(intent);
                self.dismiss();
                break;
            }
            // Only the info dialog is dismissed here, whereas cases 6 to 8 also hide every panel
            // of the export screen.
            case 5:
                ((ExportDismissListener) target).activity.infoDialog.dismiss();
                break;
            case 6: {
                ExportConfigurationActivity activity = ((ExportSaveListener) target).activity;
                activity.infoDialog.dismiss();
                activity.hideAllPanels();
                break;
            }
            case 7: {
                ExportConfigurationActivity activity = ((ExportCancelListener) target).activity;
                activity.infoDialog.dismiss();
                activity.hideAllPanels();
                break;
            }
            case 8: {
                ExportConfigurationActivity activity = ((ExportErrorCallback) target).activity;
                activity.infoDialog.dismiss();
                activity.hideAllPanels();
                break;
            }
            default:
                PromptDialogFragment self = (PromptDialogFragment) target;
                ExportConfigurationActivity a = (ExportConfigurationActivity) self.viewModel.activity;
                a.getExports(false);
                Iterator<Export2> iterator = a.viewModel.exports.getValue().iterator();
                boolean b = false;
                Export2 export = null;
                // Scans for the first export whose type is CUSTOM_SRT_AMS, and b records whether
                // one was found. export holds the match only when b is true; otherwise it ends as
                // the last element, or null for an empty list.
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    if (!hasNext) {
                        break;
                    }
                    export = iterator.next();
                    if (export.exportType == ExportType.CUSTOM_SRT_AMS) {
                        b = true;
                        break;
                    }
                }
                // An existing SRT AMS export takes priority over the plan check, so restricted
                // plans still see its details.
                if (b) {
                    a.showAmsPanel(a.binding.srtAmsDetailsSheet.root);
                    a.showSrtAmsDetails(export);
                } else if (a.isFreeTrial() || a.isBasic() || a.isLiveOmni()) {
                    a.infoDialog = new TextDialog(a.getString(R.string.live_feature_only, "Omni Live SRT"), null, 2131231785, new ExportDialogClickListener(a, 3));
                    a.infoDialog.show(a.getSupportFragmentManager(), "info");
                } else {
                    // The RTMP server form is reset to blank inputs before it is shown.
                    a.resetServerPortSheet();
                    // rtmpAmsPending is reset only while the exports list is hidden. srtAmsPending
                    // is reset every time.
                    if (a.binding.exportsPanel.root.getVisibility() != View.VISIBLE) {
                        a.viewModel.rtmpAmsPending = false;
                    }
                    a.viewModel.srtAmsPending = false;
                    a.showPanel(a.binding.serverPortSheet.root);
                }
                // The prompt is dismissed on every path through this branch.
                self.dismiss();
                break;
        }
    }
}
