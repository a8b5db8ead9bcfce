/*
 * Shared click listener whose action is chosen by index, with target cast to the type that action
 * expects; a target of another type throws ClassCastException. Indexes 0 to 7 each have a case,
 * and any other index reaches the code after the switch, which treats target as an
 * ExportStreamErrorCallback.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog.LiveStreamDialog;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.views.LoadChartPane;

public final class OptionClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;

    public OptionClickListener(Object target, int index) {
        super();
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(this.index) {
        case 0:
           SubtitleOptionsFragment fragment = (SubtitleOptionsFragment) this.target;
           FragmentManager fragmentManager = fragment.getParentFragmentManager();
           // The full-size image dialog keeps a reference to this fragment through hostDialog.
           FullSizeImageDialog host = new FullSizeImageDialog();
           host.hostDialog = fragment;
           host.show(fragmentManager, "T");
           return;

        case 1:
            VideoOptionsDialogFragment2 optionsDialog = (VideoOptionsDialogFragment2) this.target;
            // The parent manager is read before dismiss, while the options dialog is still
            // attached; getParentFragmentManager throws IllegalStateException once a fragment is
            // no longer attached.
            new StartSoonSelectorDialog().show(optionsDialog.getParentFragmentManager(), "start_soon_selector");
            optionsDialog.dismiss();
            return;

        case 2:
            ManageSubscriptionActivity host1 = (ManageSubscriptionActivity)this.target;
            host1.startActivity(new Intent(host1.getBaseContext(), LoginActivity.class));
            return;

        case 3:
            ((LoadChartPane)this.target).setVisibility(View.GONE);
            return;

        case 4:
            ((LiveStreamDialog)this.target).dismiss();
            return;

        case 5:
            MasterActivity ui = (MasterActivity)this.target;
            // Toggles the mic button based on the current isActive, then reapplies the capture
            // settings using the session's current zoomLevel, torchOn and awbMode values and a
            // null fourth argument.
            ui.setMicButtonState(!ui.isActive);
            ui.session.applyCaptureSettings(
                ui.activityRef,
                ui.session.zoomLevel.get(),
                ui.session.torchOn.get(),
                null,
                ui.session.awbMode.get(),
                !ui.isActive
            );
            return;

        // Only dismisses the info dialog; index 7 and the default path also hide all panels.
        case 6:
            ((ExportConfigurationActivity.ExportDismissListener)this.target).outer.infoDialog.dismiss();
            return;

        case 7:
            ExportConfigurationActivity host2 = ((ExportConfigurationActivity.HideSectionsListener)this.target).activity;
            host2.infoDialog.dismiss();
            host2.hideAllPanels();
            return;

        }
        // Reached by every index above 7 or below 0, since each case returns.
        ExportConfigurationActivity host3 = ((ExportStreamErrorCallback)this.target).activity;
        host3.infoDialog.dismiss();
        host3.hideAllPanels();

    }
}
