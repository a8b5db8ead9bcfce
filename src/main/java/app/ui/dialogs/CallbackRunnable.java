package app.ui.dialogs;

import android.view.View;

import com.google.android.material.datepicker.DateSelector;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver$doObserveNetwork$callback$1;
import com.revenuecat.purchases.common.diagnostics.DiagnosticsTracker;

import kotlin.jvm.functions.Function0;

import app.ui.CameraControlListener.CameraOption;
import app.dialog.AudioSettingsFragment;
import app.dialog.ExportProgressDialog;
import app.tasks.ScheduledTask;
import chat.ChatController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

// Runnable shared by several screens; kind selects the action to run on target.
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 1 to 3 only forward target to a static method of the named library class.
        switch (kind) {
            case 0:
                VideoOptionsFragment fragment = (VideoOptionsFragment) target;
                fragment.refreshOptionVisibility();
                return;
            case 1:
                DateSelector.o((View) target);
                return;
            case 2:
                NetworkObserver$doObserveNetwork$callback$1.a((NetworkObserver) target);
                return;
            case 3:
                ((Function0) target).invoke();
                return;
            case 4:
                ((ChatController) target).activity.applyOption(CameraOption.CHAT_OVERLAY, Boolean.FALSE);
                return;
            case 5:
                ((ScheduledTask) target).execute();
                return;
            case 6:
                ((AudioSettingsFragment) target).dismiss();
                return;
            case 7:
                ExportProgressDialog dialog = (ExportProgressDialog) target;
                // Margins are applied only when hosted by MasterActivity; any other host is a
                // no-op.
                if (dialog.getActivity() instanceof MasterActivity) {
                    dialog.applyMargins(((MasterActivity) dialog.getActivity()).isDirty);
                    return;
                }
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) target;
                // Exports are reloaded first, then all sections are hidden.
                exportConfigurationActivity.viewModel.loadExports(null);
                exportConfigurationActivity.hideAllSections();
                return;
        }
    }
}
