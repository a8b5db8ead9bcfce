/*
 * Routes a click to one of nine actions, chosen by the int given to the constructor, and casts the
 * stored target to the type that action expects. The actions submit a sport task, close dialogs,
 * turn on graphics mode and open the scoreboard dialog, send an account deletion request, or close
 * the export info dialog. Both fields are final and set once, so a listener always performs the
 * same action. A target of the wrong type for its action fails with ClassCastException on click.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialog2.PromptDialogFragment;
import app.component.ReportPayloadMapK;
import app.deletion.DeletionViewModel;
import app.dispatch.MultiActionCallback;
import app.monitor.CallbackDispatcher;
import app.api.ApiUrls;
import app.activity.ActivityHolder;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportSaveListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportErrorCallback;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Selects the branch in onClick, where any value other than 0 to 7 falls to the default and
     * closes a PromptDialogFragment.
     */
    public final int action;

    /**
     * Receiver of the action, whose runtime type must match the branch that action selects.
     */
    public final Object target;

    public ActionClickListener3(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                SportDialogFragment sportDialogFragment = (SportDialogFragment) obj;
                // Wraps the fragment in a new ActionRunnable5 with its own action code 0 and
                // submits it to App's tpx, so the click itself does nothing more.
                App.self().tpx.submit(new ActionRunnable5(sportDialogFragment, 0));
                return;
            case 1:
                ((VideoOptionsDialogFragment) obj).dismiss();
                return;
            case 2:
                GraphicsModeTbControl graphicsModeTbControl = (GraphicsModeTbControl) obj;
                // When graphics mode is not already the OpenGL one, it is switched on first. While
                // the selected-camera check holds, a long toast explains the refusal and no dialog
                // opens.
                if (!App.self().shouldUseOpenGlGraphicsMode()) {
                    if (App.self().isSelectedCameraKiloviewExternal()) {
                        Toast.makeText(graphicsModeTbControl.getContext(), R.string.form_textbox_control_graphics_mode_s2_not_allowed_while_ipcam, Toast.LENGTH_LONG).show();
                        return;
                    }
                    App.self().setEnabledGraphicsMode(true);
                }
                // The control's context must be an ActivityHolder to reach its fragment manager.
                // The dialog gets a listener holding both the control and the dialog before it is
                // shown.
                FragmentManager fragmentManager = ((ActivityHolder) graphicsModeTbControl.getContext()).getSupportFragmentManager();
                ScoreboardDialog scoreboardDialog = new ScoreboardDialog();
                scoreboardDialog.balloon = new GraphicsTooltipClickListener(graphicsModeTbControl, scoreboardDialog);
                scoreboardDialog.show(fragmentManager, "GraphicsModeTbControl");
                return;
            case 3:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) obj;
                // The site code is the first dot-separated label of the central server host, in
                // upper case. For example, a host x.y.z gives X.
                String upperCase = DeleteAccountActivity.preferences.getCentralServerHost().split("\\.")[0].toUpperCase();
                String strValueOf = String.valueOf(DeleteAccountActivity.preferences.getCompanyId());
                String company = DeleteAccountActivity.preferences.getCompany();
                String strValueOf2 = String.valueOf(DeleteAccountActivity.preferences.getPrimarySoftId());
                String username = DeleteAccountActivity.preferences.getUsername();
                ReportPayloadMapK reportPayloadMapK = new ReportPayloadMapK();
                reportPayloadMapK.put("deviceOS", DeviceEventReporter.deviceOS);
                // Formats the request time as date, a literal T, time and a numeric zone offset
                // such as +0000, using the device's default time zone.
                reportPayloadMapK.put("deleteRequestDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
                reportPayloadMapK.put("centralServerSite", upperCase);
                reportPayloadMapK.put("companyId", strValueOf);
                reportPayloadMapK.put("companyName", company);
                reportPayloadMapK.put("primaryId", strValueOf2);
                reportPayloadMapK.put("userName", username);
                // The report goes out before the deletion starts, so it is sent whether or not the
                // server call later succeeds.
                DeviceEventReporter.report("delete_account_request", reportPayloadMapK);
                DeletionViewModel deletionViewModel = deleteAccountActivity.viewModel;
                // postValue sets deleting to true through the main thread, which lets observers
                // show progress before the request result arrives.
                deletionViewModel.deleting.postValue(Boolean.TRUE);
                // The delete request for the base URL plus /master/company runs on the IO
                // scheduler, and its result comes back on the main thread. Success goes to
                // MultiActionCallback and errors to CallbackDispatcher, both built with the view
                // model. Keeping the subscription in disposables lets the view model dispose of
                // it.
                deletionViewModel.disposables.add(deletionViewModel.repository.deleteItem(ApiUrls.baseUrl() + "/master/company").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiActionCallback(deletionViewModel, 1), new CallbackDispatcher(deletionViewModel, 2)));
                return;
            // Cases 4 and 7 both dismiss the dialog and return to the exports list. Cases 5 and 6 only
            // dismiss it.
            case 4:
                ExportConfigurationActivity exportConfigurationActivity = ((ExportDismissListener) obj).activity;
                exportConfigurationActivity.infoDialog.dismiss();
                exportConfigurationActivity.showExportsList();
                return;
            case 5:
                ((ExportSaveListener) obj).activity.infoDialog.dismiss();
                return;
            case 6:
                ((ExportCancelListener) obj).activity.infoDialog.dismiss();
                return;
            case 7:
                ExportConfigurationActivity exportConfigurationActivity2 = ((ExportErrorCallback) obj).activity;
                exportConfigurationActivity2.infoDialog.dismiss();
                exportConfigurationActivity2.showExportsList();
                return;
            default:
                ((PromptDialogFragment) obj).dismiss();
                return;
        }
    }
}
