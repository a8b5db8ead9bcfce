/*
 * Watches install-state updates and, at status 11, shows a snackbar whose action is a
 * CameraSwitchOrUpdateClickListener built with mode 1.
 */
package obtetec.poc_3dinnotech.activity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final MasterActivity activity;

    public InstallStateListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        String tag = MasterActivity.deviceOs;
        MasterActivity ma = activity;
        // Updates that arrive while the activity is finishing are dropped, so no snackbar is made
        // on a closing window.
        if (ma.isFinishing()) return;

        if (state.installStatus() == 11) {
            // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until the action is used or it is
            // dismissed.
            Snackbar snackbar = Snackbar.make(ma.coordinatorLayout, ma.getString(2131952816), -2);
            snackbar.setAction(ma.getString(2131952598), new CameraSwitchOrUpdateClickListener(ma, 1));
            snackbar.show();
        }
    }
}
