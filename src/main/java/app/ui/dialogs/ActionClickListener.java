/*
 * Handles a click by casting target to the type that kind's branch expects and running one action
 * on it. Kind 0 stores the small logo width, and kind 1 logs and opens the tutorial. Kind 2 opens
 * the login screen, and kind 3 submits a six-character SMS code. Kinds 4 to 6 close the export
 * information dialog. Any other kind clears saved YouTube sign-in values and reloads the exports.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.dialog.SubscriptionDetailSheet;
import androidx.fragment.app.DialogFragment;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.TutorialDeviceInfoMap;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCloseListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;

// Click listener shared by several screens; kind selects the action to run on target.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; values above 6, and negative values, run the default branch.
     */
    public final int kind;
    /**
     * Must be of the type the branch for kind casts to, or the click throws ClassCastException;
     * nothing is checked at construction.
     */
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ExportDialogFragment) target).setLogoWidth(116);
                return;
            case 1:
                DialogFragment wrapper = (DialogFragment) target;
                // The dialog's activity must be a MasterActivity, or this cast fails.
                MasterActivity activity = ((MasterActivity) wrapper.requireActivity());
                // The event is logged first, then the tutorial opens, and the dialog is dismissed
                // last through the activity captured above.
                App.self().getRemoteLogging().logEvent(activity, "user_watch_tutorial", new TutorialDeviceInfoMap(activity, true));
                activity.openTutorial();
                wrapper.dismiss();
                return;
            case 2:
                SubscriptionDetailSheet sheet = (SubscriptionDetailSheet) target;
                // The intent uses the sheet's activity as its context, and this branch leaves the
                // sheet open.
                sheet.startActivity(new Intent(sheet.getActivity(), LoginActivity.class));
                return;
            case 3:
                SmsVerificationActivity activity2 = (SmsVerificationActivity) target;
                // Only a code of exactly six characters goes on. Any other length makes the click
                // do nothing. The view model builds the request for the screen's flow itself.
                if (activity2.currentCode().length() == 6) {
                    activity2.showProcessingDialog();
                    activity2.viewModel.verifyOtp(activity2.currentCode());
                }
                return;
            case 4:
                // Kinds 4, 5 and 6 all close the outer activity's infoDialog; only kind 4 also
                // hides every panel.
                ExportConfigurationActivity activity3 = ((ExportDismissListener) target).outer;
                activity3.infoDialog.dismiss();
                activity3.hideAllPanels();
                return;
            case 5:
                ((ExportCancelListener) target).outer.infoDialog.dismiss();
                return;
            case 6:
                ((ExportCloseListener) target).outer.infoDialog.dismiss();
                return;
            default:
                ExportAdapter adapter = (ExportAdapter) target;
                // Five stored YouTube values, three setters and two raw preference keys, are reset
                // to empty strings before the reload.
                AppPreferences.getInstance().setYtClientToken("");
                AppPreferences.getInstance().setYtAuthResponse("");
                AppPreferences.getInstance().setYtTokenId("");
                SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_channel", "");
                SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_username", "");
                ExportConfigurationViewModel viewModel2 = adapter.activity.viewModel;
                // The pending flag is set before loadExports(null) runs, so it is already true
                // when the reload starts.
                viewModel2.hasYoutubePending = true;
                viewModel2.loadExports(null);
                adapter.dialog.dismiss();
                return;
        }
    }
}
