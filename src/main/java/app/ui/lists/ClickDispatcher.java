package app.ui.lists;

import app.activity.LoginForm;
import kotlin.Unit;
import app.dialog.SubscriptionDetailSheet;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import functional.Consumer2;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.function.IOSupplier;

import java.io.IOException;
import java.nio.file.Path;

import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionRef;

/**
 * Shared callback: kind 0 opens the plan dialog for a clicked plan, any other kind
 * passes the received value on to the view model.
 */
public final class ClickDispatcher implements Consumer2, IOSupplier {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickDispatcher(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The argument types depend on kind. Kind 0 needs a PlanViewHolder target and a LoginForm
     * payload. Other kinds need a SmsVerificationViewModel target, a RegistrationWithSmsVerificationRequestBody payload and
     * a Long argument. Any other combination throws ClassCastException.
     */
    @Override
    public void accept(Object t) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                PlanListAdapter.PlanViewHolder plansHolder = (PlanListAdapter.PlanViewHolder) target;
                LoginForm searchData = (LoginForm) payload;
                Unit subscriptionResult = (Unit) t;
                // The screen is reached through the holder's adapter, so that adapter's
                // target.target must be a ManageSubscriptionActivity.
                ManageSubscriptionActivity fragment = (ManageSubscriptionActivity) plansHolder.adapter().target.target;
                String tag = ManageSubscriptionActivity.deviceOS;
                SubscriptionDetailSheet detail = new SubscriptionDetailSheet();
                detail.subscription = searchData;
                detail.mode = fragment.flow;
                detail.viewModel = new ManageSubscriptionRef(fragment, searchData);

                detail.show(fragment.getSupportFragmentManager(), "ChooseSubscriptionPlanDialog");
                return;

            default:
                SmsVerificationViewModel viewModel = (SmsVerificationViewModel) target;
                RegistrationWithSmsVerificationRequestBody nextState = (RegistrationWithSmsVerificationRequestBody) payload;
                Long attempts = (Long) t;
                // The counter goes to the screen as a status result, which the screen answers by
                // checking the entered code again (verifyOtp).
                viewModel.statusResult.setValue(attempts.intValue());
                return;
        }
    }

    /**
     * Valid only when target is an AgeFileFilter and payload a Path. An IOException passes
     * straight to the caller.
     */
    @Override
    public Object get() throws IOException {
        return ((AgeFileFilter) target).accept((Path) payload, null);
    }
}
