/*
 * Runs the reset password screen's injection step once, when the activity's context first becomes
 * available. The flag is set before the work starts, so a second callback does nothing. The cast
 * checks that the generated component is an ActivityMarker and throws ClassCastException
 * otherwise.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ResetPasswordInjectListener implements OnContextAvailableListener {
    public final ResetPasswordActivityBase base;

    public ResetPasswordInjectListener(ResetPasswordActivityBase resetPasswordActivity) {
        this.base = resetPasswordActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        ResetPasswordActivityBase resetPasswordActivity = this.base;
        if (!resetPasswordActivity.injected) {
            resetPasswordActivity.injected = true;
            ((ActivityMarker) resetPasswordActivity.generatedComponent()).getClass();
            ResetPasswordActivity activity = (ResetPasswordActivity) resetPasswordActivity;
        }
    }
}
