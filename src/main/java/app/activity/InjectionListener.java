/*
 * Runs one-time injection for the activity it was registered on, once that activity's context is
 * available. Kind 0 treats the host as GeneratedComponentActivity and passes it, as
 * ManageSubscriptionActivity, to the generated component's onManageSubscription. Any other kind
 * treats the host as InjectableActivity. The host's injected flag keeps repeated callbacks from
 * injecting twice.
 */
package app.activity;

import app.activity.ActivityHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import android.content.Context;
import obtetec.poc_3dinnotech.activity.ActivityCallbacks;
import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.InjectableActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

public final class InjectionListener implements OnContextAvailableListener {

  public final int kind;
  public final ActivityHolder host;

  public InjectionListener(ActivityHolder host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public final void onContextAvailable(Context fragmentHost) {
    switch (kind) {

      case 0: // GeneratedComponentActivity
        GeneratedComponentActivity mgr = (GeneratedComponentActivity) host;
        if (!mgr.injected) {
          // The flag is set before the call, so a repeated callback returns without injecting
          // again.
          mgr.injected = true;
          ((SubscriptionCallback) mgr.generatedComponent())
              .onManageSubscription((ManageSubscriptionActivity) mgr);
        }
        break;

      default: // InjectableActivity
        InjectableActivity inj = (InjectableActivity) host;
        if (!inj.injected) {
            inj.injected = true;
            ActivityCallbacks callbacks = (ActivityCallbacks) inj.generatedComponent();
            DeleteAccountActivity activity = (DeleteAccountActivity) inj;
            callbacks.getClass();
        }
        break;
    }
  }
}
