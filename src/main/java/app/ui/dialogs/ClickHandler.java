/*
 * Routes a button click to one of nine actions picked by an integer, acting on a target object
 * given at construction. The branches open dialogs, toggle the camera, submit a title and
 * description to the server, and run or dismiss export-screen actions. Opening the start-soon
 * dialogs increments the shared open-dialog counter that graphics cleanup reads. Like
 * ButtonClickHandler, it fails with a ClassCastException at click time if the target's type does
 * not match the action.
 */
package app.ui.dialogs;

import android.text.TextUtils;
import android.view.View;

import app.account.AccountCallback;
import app.settings.Settings;
import app.api.ApiUrls;
import app.monitor.CallbackDispatcher;
import app.camera.CameraTypeUpdater;
import app.dialog.LiveStreamDialog;
import app.dialogs.DeferredAction;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.BackFrontCamSwitchButton;
import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class ClickHandler
        implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Opens the editor when the start-soon image already exists, and otherwise the
            // selector that creates one.
            case 0: {
                ScoreboardDialog dialog = (ScoreboardDialog) target;
                String tag = ScoreboardDialog.TAG;
                
                if(App.self().gfxStartSoonImageExist()) {
                    new VideoOptionsDialogFragment2().show(dialog.getParentFragmentManager(), "edit_start_soon");
                } else {
                    new StartSoonSelectorDialog().show(dialog.getParentFragmentManager(), ScoreboardDialog.TAG);
                }
                // Counts the newly opened dialog. CommonCallbacks.run leaves graphics mode on
                // while this counter is not zero.
                CountedDialogFragment.openDialogCount.incrementAndGet();
                dialog.dismiss();
                return;
            }
            case 1:
                ((VideoOptionsDialogFragment2) target).dismiss();
                return;
            case 2:
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity) target;
                String deviceOS = ManageSubscriptionActivity.deviceOS;
                activity.openSubscriptionsPage();
                return;
            case 3:
                // Flips between the two camera types unless the camera option's first choice is
                // checked.
                BackFrontCamSwitchButton button = (BackFrontCamSwitchButton) target;
                MasterActivity activity2 = (MasterActivity) button.getContext();
                
                Boolean camAuto = Boolean.FALSE;
                // A NullPointerException from the view lookup is swallowed, so camAuto stays false
                // and the camera still toggles.
                try {
                    camAuto = activity2.findView(R.id.cb_camera).isFirstChecked();
                } catch(NullPointerException ignored) {}
                
                if(!camAuto) {
                    int selectedCameraType = App.self().getSelectedCameraType();

                    CameraTypeUpdater fileNamer = activity2.fileNamer;
                    
                    // Type 0 becomes 1, and any other value becomes 0. For example, 1 becomes 0
                    // and 2 also becomes 0.
                    int newCameraType = selectedCameraType == 0 ? 1 : 0;
                    
                    fileNamer.updateCameraType(String.valueOf(newCameraType));
                    // Re-applies preferences after the stored camera type changes, so the new
                    // camera takes effect. The false argument is passed through unchanged.
                    activity2.applyPreferences(false);
                }
                break;
            case 4: {
                LiveStreamDialog dialog2 = (LiveStreamDialog) target;
                // Only a zero-length title is rejected. A title of only spaces passes this check.
                if (TextUtils.isEmpty(dialog2.binding.titleInput.getText().toString())) {
                    dialog2.binding.errorText.setText(dialog2.getResources().getString(R.string.title_req_text));
                    dialog2.binding.errorView.setVisibility(View.VISIBLE);
                    // Marks the input with an error border, and the method returns without sending
                    // anything.
                    dialog2.binding.titleInput.setBackground(ContextCompat.getDrawable(dialog2.context, R.drawable.incorrect_amstitle_title_border));
                    return;
                }
                final UpdateTitleDescriptionViewModel dialogViewModel = dialog2.viewModel;
                final Long exportId = dialog2.exportId;
                // The title and description are read again at this point, so the request sends
                // exactly what the fields hold now.
                final Settings body = new Settings(dialog2.binding.titleInput.getText().toString(), dialog2.binding.descriptionInput.getText().toString());
                // isUpdating is set before the request. The subscription joins disposables so the
                // view model can dispose it. Example: exportId 42 calls
                // <server>/master/exports/42/amsTitleDesc.
                dialogViewModel.isUpdating.postValue(Boolean.TRUE);
                dialogViewModel.disposables.add(dialogViewModel.repository.updateTitleDescription(ApiUrls.getBaseUrl() + "/master/exports/" + exportId + "/amsTitleDesc", body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AccountCallback(dialogViewModel, 7), new CallbackDispatcher(dialogViewModel, 7)));
                return;
            }
            case 5: {
                // Closes the info dialog and collapses every export panel.
                ExportConfigurationActivity activity3 = ((ExportConfigurationActivity.HideSectionsListener) target).activity;
                activity3.infoDialog.dismiss();
                activity3.hideAllPanels();
                return;
            }
            case 6: {
                // Clears both key form inputs, then runs deferred action 8 through the helper.
                FacebookLoginHelper helper = (FacebookLoginHelper) target;
                ExportConfigurationActivity activity4 = helper.activity;
                activity4.binding.keyFormSheet.keyInput.getText().clear();
                activity4.binding.keyFormSheet.nameInput.getText().clear();
                DeferredAction task = new DeferredAction(helper, 8);
                // Uses the same helper lock as ButtonClickHandler's debounced action, so the two
                // never write pendingTask at the same time.
                synchronized (helper) {
                    helper.pendingTask = task;
                }
                helper.runPendingAction();
                return;
            }
            case 7: {
                // Only closes the info dialog.
                ExportConfigurationActivity activity5 = ((ExportConfigurationActivity.ExportDismissListener) target).outer;
                activity5.infoDialog.dismiss();
                return;
            }
            // Every action not listed above closes the info dialog and hides all panels.
            default: {
                ExportConfigurationActivity activity6 = ((ExportStreamErrorCallback) target).activity;
                activity6.infoDialog.dismiss();
                activity6.hideAllPanels();
                return;
            }
        }
    }

    public ClickHandler(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
}
