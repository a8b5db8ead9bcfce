package obtetec.poc_3dinnotech.activity;

public final class SmsVerificationInjectListener implements g.b_2 {
    public final InjectableActivity3 base;

    public SmsVerificationInjectListener(InjectableActivity3 smsVerificationActivity) {
        this.base = smsVerificationActivity;
    }

    @Override
    public final void a(f.i_2 context) {
        InjectableActivity3 smsVerificationActivity = this.base;
        // The flag limits the hook to one run. The casts throw on a type mismatch.
        if (!smsVerificationActivity.injected) {
            smsVerificationActivity.injected = true;
            ((ServiceMarkerInterface) smsVerificationActivity.generatedComponent()).getClass();
            SmsVerificationActivity activity = (SmsVerificationActivity) smsVerificationActivity;
        }
    }
}
