package obtetec.poc_3dinnotech.activity;

public final class RestoreAccountInjectListener implements g.b_2 {
    public final RestoreAccountActivityBase base;

    public RestoreAccountInjectListener(RestoreAccountActivityBase activityHolder) {
        this.base = activityHolder;
    }

    @Override
    public final void a(f.i_2 context) {
        RestoreAccountActivityBase activityHolder = this.base;
        // The flag makes the hook run at most once. The casts throw if the types don't match.
        if (!activityHolder.injected) {
            activityHolder.injected = true;
            ((ActivityCallbackMarker) activityHolder.generatedComponent()).getClass();
            RestoreAccountActivity activity = (RestoreAccountActivity) activityHolder;
        }
    }
}
