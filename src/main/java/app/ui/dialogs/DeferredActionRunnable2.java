/*
 * Runs one of nine deferred actions, chosen by the int given to the constructor, and casts the
 * stored target to the type each case needs. Most cases make a single call: completing a Bolts
 * task source with null, stopping a Bluetooth manager, loading EmojiCompat, prefetching cameras,
 * or refreshing an overlay or an adapter. The others open follow-up dialogs for the logo flow or
 * for picking a USB device, or finish a login by hiding progress and running the helper's pending
 * action. Being a Runnable, it runs on whatever thread the caller chooses, and the cases that show
 * dialogs need one where fragment transactions are allowed.
 */
package app.ui.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Trace;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.serenegiant.bluetooth.BluetoothManager;

import java.nio.MappedByteBuffer;

import app.audio.picker.DeviceDialogFragment;
import app.dialog.FragmentHolder;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import app.media.RecorderController;

public final class DeferredActionRunnable2 implements Runnable {

    /**
     * Picks the branch in run, where values outside 0 to 7 go to the default login-helper branch.
     */
    public final int action;

    public final Object target;

    public DeferredActionRunnable2(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                LogoDialog logoDialog = (LogoDialog) obj;
                // In the first-logo flow (resolveRootFlag) the width dialog follows;
                // otherwise the dialog closes directly.
                if (logoDialog.resolveRootFlag()) {
                    // The ExportDialogFragment receives the logo dialog itself and is shown under
                    // tag z0 in the host activity's fragment manager.
                    FragmentManager fragmentManager = logoDialog.hostActivity.get().getSupportFragmentManager();
                    new ExportDialogFragment(logoDialog).show(fragmentManager, "z0");
                } else {
                    logoDialog.dismissWithHost();
                }
                return;
            case 1:
                RecorderController recorderController = (RecorderController) obj;
                // Opens the device picker only when no UVC camera is open and no picker is already
                // held, so repeated runs do not stack dialogs.
                if (recorderController.mUvcCamera == null && recorderController.usbDialog == null) {
                    FragmentActivity hostActivity = recorderController.masterActivity;
                    app.media.UsbDeviceListener usbDeviceListener = recorderController.usbDeviceListener;
                    FragmentHolder fragmentHolder = new FragmentHolder();
                    fragmentHolder.setArguments(new Bundle());
                    // Choices made in the picker are reported to the controller's own USB device
                    // listener.
                    fragmentHolder.listener = usbDeviceListener;
                    try {
                        fragmentHolder.show(hostActivity.getSupportFragmentManager(), "h0");
                    } catch (IllegalStateException e) {
                        fragmentHolder = null;
                    }
                    recorderController.usbDialog = fragmentHolder;
                }
                return;
            case 2:
                ((TaskCompletionSource) obj).trySetResult(null);
                return;
            case 3:
                ((BluetoothManager) obj).stop();
                return;
            case 4:
                // Loads the emoji font through the public EmojiCompat API.
                ((androidx.emoji2.text.EmojiCompat) obj).load();
                return;
            case 5:
                ((App) obj).prefetchCameras();
                return;
            case 6:
                ((ExportsLiveChatOverlay) obj).refreshLayout(true);
                return;
            case 7:
                ((DeviceDialogFragment) obj).adapter.notifyDataSetChanged();
                return;
            default:
                FacebookLoginHelper facebookLoginHelper = (FacebookLoginHelper) obj;
                ExportConfigurationActivity exportConfigurationActivity = facebookLoginHelper.activity;
                // The UI is updated before runPendingAction, so the shown status is current before
                // the pending work starts.
                exportConfigurationActivity.hideProgress();
                exportConfigurationActivity.updateFacebookStatus();
                facebookLoginHelper.runPendingAction();
                return;
        }
    }
}
