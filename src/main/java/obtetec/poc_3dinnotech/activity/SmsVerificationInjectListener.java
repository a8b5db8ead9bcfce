/*
 * One-time injection hook holding an InjectableActivity3. The injected flag is set before
 * generatedComponent() is called, so repeated context callbacks skip the body. The component must
 * be a ServiceMarkerInterface or the cast throws ClassCastException.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SmsVerificationInjectListener implements OnContextAvailableListener {
    public final InjectableActivity3 base;

    public SmsVerificationInjectListener(InjectableActivity3 smsVerificationActivity) {
        this.base = smsVerificationActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity3 smsVerificationActivity = this.base;
        if (!smsVerificationActivity.injected) {
            smsVerificationActivity.injected = true;
            ((ServiceMarkerInterface) smsVerificationActivity.generatedComponent()).getClass();
            SmsVerificationActivity activity = (SmsVerificationActivity) smsVerificationActivity;
        }
    }
}
