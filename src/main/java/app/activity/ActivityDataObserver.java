/*
 * Reacts to LiveData emissions for one of three screens, chosen by kind when constructed. Kind 0
 * takes a list of LoginForm entries for ManageSubscriptionActivity. It refills the plan adapter,
 * shows the preferred trial as a subtitle, asks the billing client for current subscription
 * purchases, and opens a detail sheet for the entry matching the referrer subscription. Kind 1
 * takes a Message for MasterActivity. It shows or hides a view, opens messages or schedules a
 * retry depending on three flags, then resets four flags. Any other kind asks RegisterActivity's
 * user to confirm the typed email and phone.
 */
package app.activity;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.base.Strings;

import app.activity.ActivityHolder;
import obtetec.poc_3dinnotech.R;
import app.component.PurchasesQueryListener;
import register.RegisterViewModel;
import app.billing.SubscriptionRepository;
import app.dialog.MessageDialog;
import app.ui.dialogs.ClickAdapter;
import app.dialog.SubscriptionDetailSheet;
import obtetec.poc_3dinnotech.viewmodel.master.MasterViewModel;
import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;
import messages.Message;
import app.ui.lists.PlanListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionRef;

public final class ActivityDataObserver implements Observer {
    /**
     * Cast to the concrete activity inside each branch, so a host whose type does not fit the kind
     * fails with ClassCastException on the first emission.
     */
    public final ActivityHolder host;
    public final int kind;

    public ActivityDataObserver(ActivityHolder host, int n) {
        this.kind = n;
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity) this.host;
                List list = (List) obj;
                // A null list skips everything in this branch, including the adapter refresh and
                // the purchase query.
                if (list != null) {
                    PlanListAdapter adapter = activity.menuAdapter;
                    ArrayList items = adapter.items;
                    // The adapter's own list is cleared and refilled in place, then one full
                    // notify redraws every row.
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    try {
                        // Keeps the shortest trial: fewer units of the same kind, or days over any other unit.
                        Iterator iterator = list.iterator();
                        String best = null;
                        while (iterator.hasNext()) {
                            // Each entry's items are read as SubscriptionPlan. The price is split
                            // on "-": the third field is parsed as a count and the fourth is taken
                            // as a unit. A price with fewer than four fields, or a count that is
                            // not a number, throws and lands in the catch below.
                            ArrayList plans = ((LoginForm) iterator.next()).items;
                            int size = plans.size();
                            int index = 0;
                            while (index < size) {
                                Object item = plans.get(index);
                                index++;
                                SubscriptionPlan plan = (SubscriptionPlan) item;
                                if (!Strings.isNullOrEmpty(plan.price)) {
                                    String candidate = plan.price;
                                    if (Strings.isNullOrEmpty(best)) {
                                        best = candidate;
                                        continue;
                                    }
                                    // Worked cases: best "a-b-7-d" against "a-b-3-d" share unit
                                    // "d" and 3 < 7, so the candidate wins. Best "a-b-1-mo"
                                    // against "a-b-14-d" differ in unit and the candidate's is
                                    // "d", so it wins despite 14. Best "a-b-7-d" against
                                    // "a-b-1-mo" keeps best.
                                    int bestCount = Integer.parseInt(best.split("-")[2]);
                                    String bestUnit = best.split("-")[3];
                                    int candidateCount = Integer.parseInt(candidate.split("-")[2]);
                                    String candidateUnit = candidate.split("-")[3];
                                    if (bestUnit.equals(candidateUnit) ? candidateCount < bestCount : candidateUnit.equals("d")) {
                                        best = candidate;
                                    }
                                }
                            }
                        }
                        // No plan with a non-empty price leaves best null, and updateViewsForFlow
                        // sets the views instead.
                        if (Strings.isNullOrEmpty(best)) {
                            activity.updateViewsForFlow();
                        } else {
                            int count = Integer.parseInt(best.split("-")[2]);
                            String unit = best.split("-")[3];
                            // Only "d" and "mo" get a subtitle. Each uses a plural resource with
                            // count as both quantity and format argument, shows listContainer (0
                            // is VISIBLE) and hides priceText and emptyText (8 is GONE). Any other
                            // unit falls back to updateViewsForFlow.
                            if (unit.equals("d")) {
                                activity.binding.subtitleLabel.setTextColor(activity.getColor(2131100316));
                                activity.binding.subtitleLabel.setText(activity.getResources()
                                        .getQuantityString(2131820547, count, Integer.valueOf(count)));
                                activity.binding.listContainer.setVisibility(0);
                                activity.binding.priceText.setVisibility(8);
                                activity.binding.emptyText.setVisibility(8);
                            } else if (unit.equals("mo")) {
                                activity.binding.subtitleLabel.setTextColor(activity.getColor(2131100316));
                                activity.binding.subtitleLabel.setText(activity.getResources()
                                        .getQuantityString(2131820548, count, Integer.valueOf(count)));
                                activity.binding.listContainer.setVisibility(0);
                                activity.binding.priceText.setVisibility(8);
                                activity.binding.emptyText.setVisibility(8);
                            } else {
                                activity.updateViewsForFlow();
                            }
                        }
                    } catch (final Exception e) {
                        // Any parse or index failure in the loop falls back to updateViewsForFlow,
                        // and the purchase query and sheet lookup below still run.
                        activity.updateViewsForFlow();
                    }
                    RegisterViewModel billingViewModel = activity.viewModel.billingViewModel;
                    // Runs on every non-null list; the "subs" product type limits the query to
                    // subscriptions, and results reach the billing view model through
                    // PurchasesQueryListener.
                    billingViewModel.billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                            new PurchasesQueryListener(billingViewModel)
                    );
                    // The repository entry is picked by the license permission id and type id held
                    // by subscriptionManager; the sheet is considered only when that entry reports
                    // isValid.
                    SubscriptionRepository subscriptionRepository = SubscriptionRepository.getById(
                            activity.subscriptionManager.getAppInstallReferrerLicensePermissionId(),
                            activity.subscriptionManager.getAppInstallReferrerLicenseTypeId());
                    if (subscriptionRepository.isValid()) {
                        Iterator iterator = list.iterator();
                        LoginForm loginForm;
                        // Finds the first entry whose firstName equals inAppId. When the iterator
                        // runs out, loginForm is set to null so the check below can tell no match
                        // from a match.
                        do {
                            if (!iterator.hasNext()) {
                                loginForm = null;
                                break;
                            }
                            loginForm = (LoginForm) iterator.next();
                        } while (!loginForm.firstName.equals(subscriptionRepository.inAppId));
                        if (loginForm == null) {
                            return;
                        }
                        // The sheet gets the matched entry, the activity's current flow and a
                        // ManageSubscriptionRef built from the activity and that entry, and is
                        // shown under its fixed tag.
                        SubscriptionDetailSheet subscriptionDetailSheet = new SubscriptionDetailSheet();
                        subscriptionDetailSheet.subscription = loginForm;
                        subscriptionDetailSheet.mode = activity.flow;
                        subscriptionDetailSheet.viewModel = new ManageSubscriptionRef(activity, loginForm);
                        subscriptionDetailSheet.show(activity.getSupportFragmentManager(), "ChooseSubscriptionPlanDialog");
                        return;
                    }
                } else {
                    String tag = ManageSubscriptionActivity.TAG;
                }
                return;
            }
            case 1: {
                MasterActivity activity = (MasterActivity) this.host;
                Message message = (Message) obj;
                String deviceOs = MasterActivity.deviceOs;
                // Content counts only when the message and its content are non-null and non-empty;
                // the same test picks the branch in both flag checks below.
                if (message != null && message.getContent() != null && !message.getContent().isEmpty()) {
                    activity.findView(2131362537).setVisibility(0);
                } else {
                    activity.findView(2131362537).setVisibility(8);
                }
                // getValue may be null before any value is set, hence the null test before
                // unboxing. With flag one true, content opens the messages and no content shows a
                // short toast.
                if (activity.viewModel.flagOneData.getValue() != null
                        && (Boolean) activity.viewModel.flagOneData.getValue()) {
                    if (message != null && message.getContent() != null && !message.getContent().isEmpty()) {
                        activity.showMessages();
                    } else {
                        Toast.makeText(activity, activity.getString(2131952396), 0).show();
                    }
                }
                // && binds tighter than ||, so this runs when flag two is true or flag three is
                // true, each checked for null first.
                if (activity.viewModel.flagTwoData.getValue() != null
                        && (Boolean) activity.viewModel.flagTwoData.getValue()
                        || activity.viewModel.flagThreeData.getValue() != null
                        && (Boolean) activity.viewModel.flagThreeData.getValue()) {
                    if (message != null && message.getContent() != null && !message.getContent().isEmpty()) {
                        activity.showMessages();
                    } else {
                        // With no content, the restart token is cleared and the check runs again
                        // after a 250 ms delay.
                        activity.session.clearRestartToken();
                        activity.scheduleRetry(250L);
                    }
                }
                // Four flags are reset to false with postValue, which hands the change to the main
                // thread rather than applying it before this method returns.
                MasterViewModel exportRequestController = activity.viewModel;
                MutableLiveData<Boolean> showMessagesRequestData = exportRequestController.flagOne;
                Boolean falseValue = Boolean.FALSE;
                showMessagesRequestData.postValue(falseValue);
                exportRequestController.flagTwo.postValue(falseValue);
                exportRequestController.flagThree.postValue(falseValue);
                exportRequestController.flagFour.postValue(falseValue);
                return;
            }
            default: {
                RegisterActivity activity = (RegisterActivity) this.host;
                OTPValidationTypeResponse licenseStatus = (OTPValidationTypeResponse) obj;
                String deviceOs = RegisterActivity.deviceOs;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Email and full number are read from the inputs at emission time, so the dialog
                // shows what is typed now, with "+" put before the number.
                String email = activity.binding.email.getText().toString();
                String fullNumber = activity.countryCodePicker.getFullNumber();
                // Cancel only closes the dialog; confirming sends the sign-up check (ClickAdapter
                // kind 9).
                MessageDialog confirmDialog = new MessageDialog(email + "\n+" + fullNumber, R.string.cancel, R.string.yes,
                        null, null, null, null);
                confirmDialog.secondaryListener = new ClickAdapter(confirmDialog, 9);
                confirmDialog.show(fragmentManager, "ConfirmNumberEmailDialog");
                return;
            }
        }
    }
}
