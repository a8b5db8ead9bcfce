/*
 * Performs the restore-account screen's one-time injection step when the activity's context
 * becomes available. It first marks the base as injected, then requests the generated component,
 * which creates the component manager if needed. The cast to ActivityCallbackMarker throws
 * ClassCastException for any other type.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RestoreAccountInjectListener implements OnContextAvailableListener {
    public final RestoreAccountActivityBase base;

    public RestoreAccountInjectListener(RestoreAccountActivityBase activityHolder) {
        this.base = activityHolder;
    }

    @Override
    public final void onContextAvailable(Context context) {
        RestoreAccountActivityBase activityHolder = this.base;
        if (!activityHolder.injected) {
            activityHolder.injected = true;
            ((ActivityCallbackMarker) activityHolder.generatedComponent()).getClass();
            RestoreAccountActivity activity = (RestoreAccountActivity) activityHolder;
        }
    }
}
