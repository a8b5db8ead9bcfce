/*
 * The first context-available callback sets injected on the InjectableActivity2, then casts its
 * generated component to RegisterComponent and the activity to RegisterActivity, throwing
 * ClassCastException on a mismatch.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

public final class RegisterInjectListener implements OnContextAvailableListener {
    public final InjectableActivity2 activity;

    public RegisterInjectListener(InjectableActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context fragmentHost) {
        // Injects only once, the first time the context becomes available.
        if (!activity.injected) {
            // The flag is set before the casts, so later callbacks skip the block even if a cast
            // failed.
            activity.injected = true;
            ((RegisterComponent) activity.generatedComponent()).getClass();
            ((RegisterActivity) activity).getClass();
        }
    }
}
