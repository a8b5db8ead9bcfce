/*
 * Click listener that stores a target and a kind and, on click, casts the target for that kind and
 * runs one action. The actions are closing the image picker once its required graphic exists,
 * dismissing dialogs, toggling the sound level bars, opening network settings, or closing a dialog
 * together with its activity.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.dialog.LiveStreamDialog;
import app.dialog.NetworkWarningDialog;
import app.dialog.SingleButtonDialogFragment;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.HideSectionsListener;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.SoundLevels;

public final class ClickActionHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ImagePickerDialog imagePickerDialog = (ImagePickerDialog) obj;
                // A lower-third choice needs an existing lower-third graphic and a start-soon
                // choice needs an existing start-soon image; if one is missing, a toast shows and
                // the picker stays open. Any other mode dismisses directly.
                if (imagePickerDialog.callback == StartSoonMode.LOWER_THIRD && !App.self().gfxLowerThirdExist()) {
                    Toast.makeText(imagePickerDialog.requireContext(), imagePickerDialog.getString(R.string.lower_third_not_found), Toast.LENGTH_SHORT).show();
                    return;
                } else if (imagePickerDialog.callback != StartSoonMode.START_SOON || App.self().gfxStartSoonImageExist()) {
                    imagePickerDialog.dismiss();
                    return;
                } else {
                    Toast.makeText(imagePickerDialog.requireContext(), imagePickerDialog.getString(R.string.start_soon_not_found), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                ImageDialogFragment imageDialogFragment = (ImageDialogFragment) obj;
                imageDialogFragment.dismiss();
                return;
            case 2:
                SoundLevels soundLevels = (SoundLevels) obj;
                // A visible SoundLevels switches to visibility 8 and a hidden one to 0; the
                // setting is saved as true exactly when the new value is 0.
                int visibility = 0;
                if (soundLevels.isVisible()) {
                    visibility = 8;
                }
                soundLevels.settings.setShowSndLevelBars(visibility == 0);
                soundLevels.setVisibility(visibility);
                return;
            case 3:
                NetworkWarningDialog networkWarningDialog = (NetworkWarningDialog) obj;
                // Type 1 opens the Wi-Fi settings screen and any other type the wireless settings;
                // the intent starts from the root view's context before the warning dialog is
                // dismissed.
                Intent intent = new Intent(networkWarningDialog.type == 1 ? "android.settings.WIFI_SETTINGS" : "android.settings.WIRELESS_SETTINGS");
                intent.setFlags(268435456);
                networkWarningDialog.binding.root.getContext().startActivity(intent);
                networkWarningDialog.dismiss();
                return;
            case 4:
                SingleButtonDialogFragment singleButtonDialogFragment = (SingleButtonDialogFragment) obj;
                singleButtonDialogFragment.dismiss();
                singleButtonDialogFragment.requireActivity().finish();
                return;
            case 5:
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) obj;
                liveStreamDialog.dismiss();
                return;
            // Any kind other than 0 to 5 closes the export screen's info dialog and hides all of
            // its panels.
            default:
                ExportConfigurationActivity exportConfigurationActivity = ((HideSectionsListener) obj).activity;
                exportConfigurationActivity.infoDialog.dismiss();
                exportConfigurationActivity.hideAllPanels();
                return;
        }
    }
}
