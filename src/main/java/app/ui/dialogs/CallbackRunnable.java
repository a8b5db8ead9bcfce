/*
 * Runs one action on target when executed, with kind choosing one of nine branches and target cast
 * to the type that branch expects. Several branches only forward one call, for example invoking a
 * function, running a scheduled future or dismissing a fragment. Others show the keyboard, tell
 * network listeners a network is up, or adjust export screens.
 */
package app.ui.dialogs;

import android.view.View;

import android.view.inputmethod.InputMethodManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver;
import com.revenuecat.purchases.common.diagnostics.DiagnosticsTracker;

import kotlin.jvm.functions.Function0;

import app.ui.CameraControlListener.CameraOption;
import app.dialog.AudioSettingsFragment;
import app.dialog.ExportProgressDialog;
import java.util.concurrent.RunnableScheduledFuture;
import chat.ChatController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

// Runnable shared by several screens; kind selects the action to run on target.
public final class CallbackRunnable implements Runnable {
    /**
     * Values above 7, and negative values, run the default branch, which expects an
     * ExportConfigurationActivity.
     */
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VideoOptionsFragment fragment = (VideoOptionsFragment) target;
                fragment.refreshOptionVisibility();
                return;
            case 1:
                // The view takes the focus and shows the keyboard.
                View view = (View) target;
                // Focus is requested first because showSoftInput acts on the view that holds input
                // focus; flags 0 means no extra options.
                view.requestFocus();
                ((InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(view, 0);
                return;
            case 2:
                // An available network is reported to every listener of the observer.
                for (NetworkObserver.Listener listener : ((NetworkObserver) target).getListeners()) {
                    listener.onNetworkAvailable();
                }
                return;
            case 3:
                ((Function0) target).invoke();
                return;
            case 4:
                ((ChatController) target).activity.applyOption(CameraOption.CHAT_OVERLAY, Boolean.FALSE);
                return;
            case 5:
                ((RunnableScheduledFuture) target).run();
                return;
            case 6:
                ((AudioSettingsFragment) target).dismiss();
                return;
            case 7:
                ExportProgressDialog dialog = (ExportProgressDialog) target;
                // getActivity() is null once detached, and instanceof is then false, so margins
                // are applied only while a MasterActivity hosts the dialog.
                if (dialog.getActivity() instanceof MasterActivity) {
                    dialog.applyMargins(((MasterActivity) dialog.getActivity()).isDirty);
                    return;
                }
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) target;
                // Requests an export reload with a null argument, then hides every panel of the
                // screen.
                exportConfigurationActivity.viewModel.loadExports(null);
                exportConfigurationActivity.hideAllPanels();
                return;
        }
    }
}
