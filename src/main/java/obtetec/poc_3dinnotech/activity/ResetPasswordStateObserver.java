package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Observer;

import auth.AccountType;

/**
 * Once the backend has said how it sends the code, the reset goes on to the code check.
 */
public final class ResetPasswordStateObserver implements Observer<AccountType> {
    public final ResetPasswordActivity activity;
    public final int kind;

    public ResetPasswordStateObserver(ResetPasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(AccountType otpValidationType) {
        // Null is the state before the answer.
        if (otpValidationType != null) {
            activity.viewModel.isSent.setValue(Boolean.TRUE);
        }
    }
}
