package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Observer;

/**
 * Shows the reset request's error text on the screen; null hides it.
 */
public final class ResetPasswordEventObserver implements Observer<String> {
    public final ResetPasswordActivity activity;
    public final int kind;

    public ResetPasswordEventObserver(ResetPasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(String message) {
        activity.showMessage(message);
    }
}
