/*
 * Handles a click by casting target to the type that kind's branch expects and running one action
 * on it. Kind 0 stores the big logo width, kind 2 opens the tutorial, and kind 3 collapses a
 * search view. Kind 4 takes the plan selected in a subscription sheet, saves it, and either
 * continues to registration or starts a purchase, depending on the subscription screen's flow.
 * Kind 6 warns when the view count passes 999. Kinds 7 and 8 close the export information dialog.
 * Any other kind submits a Twitch token revoke to tpx and closes the adapter's dialog.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.account.AccountViewModel;
import app.dialog.ExportIconDialog;
import app.dialog.SubscriptionDetailSheet;
import app.dialogs.SetupDialogFragment;
import com.android.billingclient.api.BillingResult;
import app.login.SubscriptionSelection;
import app.activity.SubscriptionPlan;
import androidx.fragment.app.DialogFragment;
import app.ui.lists.SubscriptionAdapter;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.TutorialDeviceInfoMap;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionRef;
import obtetec.poc_3dinnotech.app.App;

// Click listener shared by several screens; kind selects the action to run on target.
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Values above 8, and negative values, run the default branch, which expects an ExportAdapter.
     */
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ExportDialogFragment) target).setLogoWidth(233);
                return;
            case 1:
                ((SetupDialogFragment) target).dismiss();
                return;
            case 2:
                DialogFragment wrapper = (DialogFragment) target;
                MasterActivity activity = ((MasterActivity) wrapper.requireActivity());
                App.self().getRemoteLogging().logEvent(activity, "user_watch_tutorial", new TutorialDeviceInfoMap(activity, true));
                activity.openTutorial();
                wrapper.dismiss();
                return;
            case 3:
                ((SearchView) target).setIconified(true);
                return;
            case 4: {
                SubscriptionDetailSheet sheet = (SubscriptionDetailSheet) target;
                SubscriptionAdapter adapter = sheet.adapter;
                int position = adapter.selectedPosition;
                SubscriptionPlan plan = null;
                // A negative selectedPosition, or a null item at the selected position, leaves the
                // click with no effect.
                if ((position < 0 ? null : (SubscriptionPlan) adapter.items.get(position)) != null) {
                    ManageSubscriptionRef manageSubscriptionRef = sheet.viewModel;
                    SubscriptionAdapter adapter2 = sheet.adapter;
                    // The selection is read a second time; it gives the same plan, which is
                    // non-null after the check above.
                    int position2 = adapter2.selectedPosition;
                    if (position2 >= 0) {
                        plan = (SubscriptionPlan) adapter2.items.get(position2);
                    }
                    ManageSubscriptionActivity manageSubscriptionActivity = manageSubscriptionRef.activity;
                    SubscriptionSelection selection = manageSubscriptionActivity.selection;
                    // The product id comes from the callback's firstName; both values are stored
                    // in the selection before the flow switch.
                    String productId = manageSubscriptionRef.callback.firstName;
                    String planCode = plan.code;
                    selection.productId = productId;
                    selection.planCode = planCode;

                    // Flow 0 continues to registration; flows 1 and 2 launch the Play purchase flow for the plan.
                    switch (manageSubscriptionActivity.flow.ordinal()) {
                        case 0: {
                            // Writes the same two values again, then finishes the screen before
                            // starting RegisterActivity; the start still runs from the finishing
                            // activity.
                            SubscriptionSelection selection2 = manageSubscriptionActivity.selection;
                            String planCode2 = plan.code;
                            selection2.productId = productId;
                            selection2.planCode = planCode2;
                            manageSubscriptionActivity.finish();
                            manageSubscriptionActivity.startActivity(new Intent(manageSubscriptionActivity, RegisterActivity.class));
                            return;
                        }
                        case 1: {
                            // The base name is the host text before its first dot, so "abc.def"
                            // gives "abc"; a host with no dot is used whole.
                            String baseName = manageSubscriptionActivity.subscriptionManager.getCentralServerHost().split("\\.")[0];
                            AccountViewModel accountViewModel = manageSubscriptionActivity.viewModel;
                            String email = manageSubscriptionActivity.subscriptionManager.prefs.getString("user_email_address", "");
                            String phoneNumber = manageSubscriptionActivity.subscriptionManager.prefs.getString("user_phone_number", "");
                            // The company id is passed to createState as a string.
                            String subscriptionId = String.valueOf(manageSubscriptionActivity.subscriptionManager.getCompanyId());
                            BillingResult result = accountViewModel.productSource.createState(manageSubscriptionActivity, email, phoneNumber, baseName, subscriptionId);
                            // A null result (the flow is shown) posts nothing, and the sheet stays as it is.
                            if (result != null) {
                                accountViewModel.registerViewModel.purchaseError.postValue(result);
                            }
                            return;
                        }
                        case 2: {
                            // Same steps as flow 1; flow ordinals other than 0, 1 and 2 do
                            // nothing.
                            String baseName2 = manageSubscriptionActivity.subscriptionManager.getCentralServerHost().split("\\.")[0];
                            AccountViewModel accountViewModel2 = manageSubscriptionActivity.viewModel;
                            String email2 = manageSubscriptionActivity.subscriptionManager.prefs.getString("user_email_address", "");
                            String phoneNumber2 = manageSubscriptionActivity.subscriptionManager.prefs.getString("user_phone_number", "");
                            String subscriptionId2 = String.valueOf(manageSubscriptionActivity.subscriptionManager.getCompanyId());
                            BillingResult result2 = accountViewModel2.productSource.createState(manageSubscriptionActivity, email2, phoneNumber2, baseName2, subscriptionId2);
                            if (result2 != null) {
                                accountViewModel2.registerViewModel.purchaseError.postValue(result2);
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            case 5:
                ((ExportIconDialog) target).dismiss();
                return;
            case 6:
                MasterActivity activity2 = (MasterActivity) target;
                // Only counts above 999 show the toast, so 1000 warns and 999 does not; duration 0
                // is the short length.
                if (activity2.connectedCount > 999) {
                    Toast.makeText(activity2, String.format(activity2.getString(R.string.view_number_limit), Integer.toString(activity2.connectedCount)), 0).show();
                    return;
                }
                return;
            case 7:
                ((ExportDismissListener) target).outer.infoDialog.dismiss();
                return;
            case 8:
                ((ExportCancelListener) target).outer.infoDialog.dismiss();
                return;
            default:
                ExportAdapter exportAdapter = (ExportAdapter) target;
                // ActionRunnable3 kind 8, the Twitch token revoke, is handed to tpx before the
                // dialog is dismissed.
                App.self().tpx.submit(new ActionRunnable3(exportAdapter, 8));
                exportAdapter.dialog.dismiss();
                return;
        }
    }
}
