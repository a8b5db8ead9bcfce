/*
 * Click listener that performs one of nine actions selected by caseIndex, on a target cast to the
 * type that case expects. It can swap the scoreboard dialog for a lower-third editor or a setup
 * sheet, pick a video option, or replace the logo options sheet with a logo position dialog. It
 * also cancels or dismisses dialogs, runs a countdown dialog's action, starts an image pick for
 * the profile photo, and closes the export info dialog.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.internal.WebDialog;

import app.dialog.CountdownDialogFragment;
import app.dialog.MessageDialogFragment;
import app.dialog.ProfilePhotoDialog;
import app.dialogs.SetupDialogFragment;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

// Runs the click action selected by caseIndex on the given target
public final class TertiaryClickListener implements View.OnClickListener {
    public final Object target;
    public final int caseIndex;

    public TertiaryClickListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int                 index = this.caseIndex;
        Object              receiver = this.target;
        switch(index) {
            case 0: {
                ScoreboardDialog dialog = (ScoreboardDialog) receiver;
                // When a lower-third graphic already exists it is edited; otherwise the setup
                // sheet opens under the scoreboard's tag.
                if (App.self().gfxLowerThirdExist()) {
                    new VideoOptionsDialogFragment().show(dialog.getParentFragmentManager(), "edit_lower_third");
                } else {
                    new SetupDialogFragment().show(dialog.getParentFragmentManager(), ScoreboardDialog.SHEET_TAG);
                }
                // Counted before dismiss() so the open dialog count does not drop to zero in between
                CountedDialogFragment.openDialogCount.incrementAndGet();
                dialog.dismiss();
                return;
            }
            case 1:
                ((VideoOptionsFragment) receiver).selectOption(2131951624);
                return;
            case 2: {
                LogoOptionsFragment fragment = (LogoOptionsFragment) receiver;
                // The options sheet is dismissed first but still serves as the new dialog's host
                // and supplies its parent fragment manager; show then adds one to the open dialog
                // count.
                fragment.dismiss();
                CountedDialogFragment dialog = new LogoPositionDialog();
                dialog.hostDialog = fragment;
                dialog.show(fragment.getParentFragmentManager(), LogoPositionDialog.class.getSimpleName());
                return;
            }
            case 3:
                ((WebDialog)receiver).cancel();
                return;
            case 4:
                ((MessageDialogFragment) receiver).dismiss();
                return;
            case 5:
                ((CountdownDialogFragment) receiver).action.run();
                return;
            case 6: {
                ProfilePhotoDialog dialog = (ProfilePhotoDialog) receiver;
                // ACTION_PICK on external image content lets the user choose one image. The result
                // comes back through photoPickerLauncher.
                Intent intent = new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                dialog.photoPickerLauncher.launch(intent);
                return;
            }
            case 7:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            default: {
                // The default closes the activity's info dialog, then
                // opens the directory picker.
                ExportConfigurationActivity activity = ((ExportConfigurationActivity.ExportDismissListener) receiver).outer;
                activity.infoDialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
            }

        }
    }
}
