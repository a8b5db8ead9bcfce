/*
 * Runs one of several fixed actions on a single target object when executed, choosing the action
 * by an integer code set at construction. Each branch casts the target to the type that action
 * needs, so the code and the target must be paired correctly or run throws ClassCastException.
 * SetupDialogFragment posts code 0 to its root view so the initial margin mode is applied later on
 * the main thread rather than inside onCreateDialog.
 */
package app.dialogs;

import com.facebook.internal.FacebookWebFallbackDialog;
import androidx.activity.OnBackPressedCallback;
import com.google.firebase.messaging.FirebaseMessaging;
import com.revenuecat.purchases.google.BillingWrapper;
import com.serenegiant.bluetooth.BluetoothManager;

import kotlin.jvm.functions.Function0;

import app.api.ApiUrls;
import io.reactivex.rxjava3.schedulers.Schedulers;
import status.StatusPresenter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.audio.picker.DeviceDialogFragment;
import io.reactivex.rxjava3.disposables.Disposable;
import app.media.RecorderController;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.views.SoundControls;

public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run: 0 through 11 have their own cases, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int code;
    /**
     * Held as Object and cast only inside run, so a wrong pairing surfaces when the runnable
     * executes, not when it is built.
     */
    public final Object target;

    public DispatchRunnable(Object object, int n) {
        this.code = n;
        this.target = object;
    }

    @Override
    public final void run() {
        int n = this.code;
        Object object = this.target;
        switch (n) {
            // getActivity returns null once the fragment is detached, and instanceof is then
            // false, so this branch does nothing instead of throwing from requireActivity.
            case 0: {
                SetupDialogFragment fragment = (SetupDialogFragment) object;
                if (fragment.getActivity() instanceof MasterActivity) {
                    fragment.applyMarginMode(((MasterActivity) fragment.requireActivity()).isDirty);
                }
                return;
            }
            case 1: {
                ((RecorderController) object).resetCamera();
                return;
            }
            case 2: {
                ((FacebookWebFallbackDialog) object).cancel();
                return;
            }
            case 3: {
                ((OnBackPressedCallback) object).setEnabled(true);
                return;
            }
            case 4: {
                ((FirebaseMessaging) object).getToken();
                return;
            }
            case 5: {
                ((Function0) object).invoke();
                return;
            }
            case 6: {
                ((BillingWrapper) object).startConnection();
                return;
            }
            case 7: {
                ((BluetoothManager) object).release();
                return;
            }
            case 8: {
                ((ExportsLiveChatOverlay) object).refreshLayout(false);
                return;
            }
            // The single camera flag drives both calls, so mic gain is updated with it and the
            // controls are hidden exactly when it is true.
            case 9: {
                SoundControls soundControls = (SoundControls) object;
                boolean bl = App.self().isSelectedCameraKiloviewExternal();
                soundControls.updateMicGain(bl);
                soundControls.setVisibility(!bl);
                return;
            }
            case 10: {
                ((DeviceDialogFragment) object).adapter.notifyDataSetChanged();
                return;
            }
            case 11: {
                StatusPresenter statusPresenter = ((SettingsActivity) object).viewModel;
                // The status request runs on the io scheduler and delivers to onStatus on the main
                // thread; errors are only printed. The subscription is added to the presenter's
                // disposables so it can be cleared with them.
                Disposable disposable = statusPresenter.client.getInfo(ApiUrls.baseUrl() + "/master/company/status").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(statusPresenter::onStatus, Throwable::printStackTrace);
                statusPresenter.disposables.add(disposable);
                return;
            }
            default: {
                ((ExportConfigurationActivity) object).setTwitchChecked(false);
                return;
            }
        }
    }
}
