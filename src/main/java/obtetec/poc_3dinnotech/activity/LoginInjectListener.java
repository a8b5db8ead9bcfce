/*
 * On the first context-available callback, sets the activity's injected flag, then casts its
 * generated component to MarkerInterface and the activity to LoginActivity, throwing
 * ClassCastException if either type differs.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class LoginInjectListener implements OnContextAvailableListener {
    public final LoginBaseActivity activity;

    public LoginInjectListener(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context fragmentHost) {
        // Injects only once, the first time the context becomes available.
        if (!activity.injected) {
            // The flag is set before the casts, so even a failing cast leaves later callbacks
            // doing nothing.
            activity.injected = true;
            ((MarkerInterface) activity.generatedComponent()).getClass();
            ((LoginActivity) activity).getClass();
        }
    }
}
