/*
 * Keeps its subscription's Disposable on the activity as filterSelector. On a value of 1, it may
 * show a network warning dialog for an inactive client session; errors and completion are ignored.
 */
package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Lifecycle;

import app.camera2.ConnectionManager.ClientSession;
import app.dialog.NetworkWarningDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class SecondariesObserver implements Observer<Integer> {
    public final MasterActivity activity;

    public SecondariesObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.filterSelector = d;
    }

    @Override
    public void onNext(Integer value) {
        MasterActivity ma = activity;
        ClientSession client = ma.connectionManager.findInactiveClient();
        // Looking the dialog up by its tag keeps a second copy from stacking on top of one already
        // shown.
        boolean dialogShowing = ma.getSupportFragmentManager().findFragmentByTag("Info Secondaries") != null;
        // Every condition must hold: the value is 1, the activity is not in mode four, the
        // preference is on (default true), the lifecycle is at least STARTED, an inactive client
        // exists and no dialog is showing.
        if (value == 1 && !ma.isModeFour() &&
            ma.preferences.getBoolean("is_need_show_secondaries_message", true) &&
            ma.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) &&
            client != null && !dialogShowing) {
            new NetworkWarningDialog(client.networkKind).show(ma.getSupportFragmentManager(), "Info Secondaries");
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
