/*
 * Observer for two flows: confirming an item added from a dialog, and moving from password reset
 * to SMS verification. In the second flow the activity's own intent is reused, retargeted at
 * SmsVerificationActivity, and given a flow extra plus, for reset, the form values.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import obtetec.poc_3dinnotech.activity.ResetPasswordActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;

/**
 * kind picks the branch: 0 expects a DialogFragment as context, and any other value a
 * ResetPasswordActivity. The model must be a non-null Boolean.
 */
public final class ResultObserver implements Observer {
    public final int kind;

    public final Object context;

    public ResultObserver(Object context, int a) {
        this.kind = a;
        this.context = context;
    }

    @Override
    public final void onChanged(Object model) {
        Boolean navigate;
        switch(this.kind) {
        case 0:
            DialogFragment fragment = (DialogFragment)this.context;
            navigate = (Boolean)model;
            // The value is unboxed, so null throws; false does nothing.
            if (navigate) {
                // The item is reported as added, and the dialog is dismissed.
                Toast.makeText(fragment.requireContext(), fragment.getString(2131952550), Toast.LENGTH_SHORT).show();

                fragment.dismiss();
            }
            break;
        default:
            ResetPasswordActivity activity = (ResetPasswordActivity)this.context;
            navigate = (Boolean)model;
            if (navigate) {
                // The current intent is reused, so any extras already on it carry over to the next
                // screen together with those added here.
                Intent intent = activity.getIntent();
                // The completeVerification flow only switches the target and adds the flow extra;
                // every other flow also copies the form fields.
                if (activity.getFlow() == ResetPasswordActivity.ResetFlow.completeVerification) {
                    intent.setClass(activity, SmsVerificationActivity.class);
                    intent.putExtra("flow", "completeVerification");
                } else {
                    intent.putExtra("site", activity.getCachedText());
                    intent.putExtra("primaryName", activity.binding.nameInput.getText().toString());
                    intent.putExtra("companyName", activity.getCompanyName());
                    intent.putExtra("email", activity.binding.phoneInput.getText().toString());
                    // A plus sign is prefixed to the picker's full number; for example, "4912345"
                    // becomes "+4912345".
                    intent.putExtra("phoneNumber", "+" + activity.binding.countryPicker.getFullNumber());
                    intent.putExtra("flow", "resetPassword");
                    intent.setClass(activity, SmsVerificationActivity.class);
                }

                activity.startActivity(intent);
            }
        }

    }
}
