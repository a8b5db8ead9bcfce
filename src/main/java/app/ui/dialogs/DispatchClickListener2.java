/*
 * Click listener that performs one of thirteen actions chosen by caseIndex, on a target cast to
 * the type that case expects. Most cases close a dialog or finish an activity. The others start
 * the scoreboard flow behind a progress dialog, confirm a logo deletion, or toggle the master
 * activity's grid lines and save that choice. One more reports an account restore request and then
 * posts it through the restore view model. Several cases expect the same export dismiss listener
 * type and differ only in whether they also open the directory picker.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.ApiUrls;
import app.component.ReportPayloadMapL;
import app.config.ValueUtils;
import app.dialog.BaseBottomSheetFragment;
import app.dialog.MessageDialog;
import app.dialog.ExportProgressDialog;
import app.dialog.LayoutResDialogFragment;
import restore.RestoreResult;
import app.account.AccountCallback;
import restore.RestoreViewModel;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RestoreAccountActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.BoardRequests;

// Runs the click action selected by caseIndex on the given target
public final class DispatchClickListener2 implements View.OnClickListener {
    public final Object target;
    public final int caseIndex;

    /**
     * An index with no case falls to the default, so a wrong index paired with a mismatched target
     * fails with ClassCastException at click time.
     */
    public DispatchClickListener2(Object target, int caseIndex) {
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
                // The progress dialog is shown before any work starts and is handed to whichever
                // path runs next.
                DialogFragment progressDialog = new LayoutResDialogFragment<>();
                progressDialog.show(dialog.getParentFragmentManager(), "progresDlg");
                String savedId = dialog.sessionManager.getGlScoreboardSport();
                // A saved scoreboard sport that is not blank is handled on the tpx executor; a
                // blank one makes the dialog ask the server for a board instead.
                if (!ValueUtils.isBlank(savedId)) {
                    App.self().tpx.submit(new OperationRunnable(dialog, 0, savedId, progressDialog));
                } else {
                    BoardRequests.requestBoard(new ResultCallback(dialog, progressDialog, 0));
                }
                return;
            }
            case 1:
                ((VideoOptionsFragment) receiver).selectOption(2131951616);
                return;
            case 2: {
                LogoOptionsFragment fragment = (LogoOptionsFragment) receiver;
                // One string resource is formatted twice into the message, once upper-cased and
                // once lower-cased; the three Integer values go to MessageDialog as they stand,
                // with LayoutSizeConsumer as its callback.
                new MessageDialog(fragment.getString(2131951937, fragment.getString(2131952225).toUpperCase(),
                        fragment.getString(2131952225).toLowerCase()), Integer.valueOf(2131951617),
                        Integer.valueOf(2131951618), Integer.valueOf(2131231755), new LayoutSizeConsumer(fragment, 0))
                        .show(fragment.getParentFragmentManager(), "confirmLogoDeletion");
                return;
            }
            case 3:
                ((MaterialDatePicker)receiver).dismiss();
                return;
            case 4:
                ((RecordedStreamsActivity) receiver).finish();
                return;
            case 5:
                ((BaseBottomSheetFragment) receiver).dismiss();
                return;
            case 6: {
                ExportProgressDialog dialog = (ExportProgressDialog) receiver;
                // The dismissal is logged remotely through the dialog's callback before the dialog
                // closes.
                dialog.callback.sendRemoteLog("userDismiss");
                dialog.dismiss();
                return;
            }
            case 7: {
                MasterActivity activity = (MasterActivity) receiver;
                // The current visibility decides the toggle, and the saved is_grid_shown value
                // always matches the state just applied.
                if (activity.gridLinesView.isShown()) {
                    activity.hideGridLines();
                    activity.preferences.edit().putBoolean("is_grid_shown", false).apply();
                } else {
                    activity.showGridLines();
                    activity.preferences.edit().putBoolean("is_grid_shown", true).apply();
                }
                return;
            }
            case 8: {
                RestoreAccountActivity activity = (RestoreAccountActivity) receiver;
                DeviceEventReporter remoteLogging = App.self().getRemoteLogging();
                // site is the part of the server host before its first dot, upper-cased; a host
                // without a dot is used whole.
                String site = RestoreAccountActivity.preferences.getCentralServerHost().split("\\.")[0].toUpperCase();
                String companyId = String.valueOf(RestoreAccountActivity.preferences.getCompanyId());
                String companyName = RestoreAccountActivity.preferences.getCompany();
                String primaryId = String.valueOf(RestoreAccountActivity.preferences.getPrimarySoftId());
                String userName = RestoreAccountActivity.preferences.getUsername();
                ReportPayloadMapL payload = new ReportPayloadMapL();
                payload.put("deviceOS", DeviceEventReporter.deviceOS);
                // The request time uses the device's default zone and ends with a numeric offset
                // such as +0100 after the seconds.
                payload.put("restoreRequestDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
                payload.put("centralServerSite", site);
                payload.put("companyId", companyId);
                payload.put("companyName", companyName);
                payload.put("primaryId", primaryId);
                payload.put("userName", userName);
                // The report is sent before the request starts, so it is recorded even when the
                // restore call later fails.
                DeviceEventReporter.report("restore_account_request", payload);
                RestoreViewModel viewModel = activity.viewModel;
                // setValue needs the main thread, which a click handler runs on; the error path
                // below uses postValue instead.
                viewModel.restoring.setValue(Boolean.TRUE);
                // The call runs on the io scheduler and delivers results on the main thread; the
                // subscription joins the view model's disposables so it is disposed with them, and
                // success goes to AccountCallback with index 6.
                viewModel.disposables.add(viewModel.apiService.postLogout(ApiUrls.getBaseUrl() + "/master/company/restore")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AccountCallback(viewModel, 6), error -> {
                            // Like a failed reply: restoring ends and the restore is reported as failed.
                            viewModel.restoring.postValue(false);
                            viewModel.restoreState.postValue(RestoreResult.FAILED_RESTORE);
                        }));
                return;
            }
            case 9:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            case 10: {
                // Unlike cases 9 and 11, this case also opens the system directory picker after
                // closing the info dialog.
                ExportConfigurationActivity activity = ((ExportConfigurationActivity.ExportDismissListener) receiver).outer;
                activity.infoDialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
                return;
            }
            case 11:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            // The default expects an ExportStreamErrorCallback instead of a dismiss listener and
            // closes the info dialog of the activity it holds.
            default:
                ((ExportStreamErrorCallback) receiver).activity.infoDialog.dismiss();

        }
    }
}
