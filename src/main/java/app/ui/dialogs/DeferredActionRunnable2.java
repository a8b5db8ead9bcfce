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

/**
 * Deferred task chosen by the action code. target must match the type the chosen case casts to.
 */
public final class DeferredActionRunnable2 implements Runnable {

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
                    FragmentManager fragmentManager = logoDialog.hostActivity.get().getSupportFragmentManager();
                    new ExportDialogFragment(logoDialog).show(fragmentManager, "z0");
                } else {
                    logoDialog.dismissWithHost();
                }
                return;
            case 1:
                RecorderController recorderController = (RecorderController) obj;
                // The picker opens only when no device is connected and no picker is already
                // showing, so repeated posts do not stack dialogs.
                if (recorderController.mUvcCamera == null && recorderController.usbDialog == null) {
                    FragmentActivity hostActivity = recorderController.masterActivity;
                    app.media.UsbDeviceListener usbDeviceListener = recorderController.usbDeviceListener;
                    FragmentHolder fragmentHolder = new FragmentHolder();
                    fragmentHolder.setArguments(new Bundle());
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
                androidx.emoji2.text.g_2.b_2 loader = (androidx.emoji2.text.g_2.b_2) obj;
                // With no callback registered, nothing is loaded. loader.d guards loader.h.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    M.m_2 fontInfo = loader.c();
                    int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any nonzero result fails. The exception is caught below and delivered to the
                    // callback.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.h_2 metadataRepo;
                    try {
                        // Each Trace section ends in a finally block, so sections stay balanced
                        // even when a step throws. The inner section closes before the outer one.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.a;
                        Typeface typeface = G.j_2.a.b(context, new M.m_2[]{fontInfo}, 0);
                        MappedByteBuffer buffer = G.p_2.e(loader.a, fontInfo.a);
                        // Both the typeface and the mapped font buffer are required to build the
                        // metadata.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new androidx.emoji2.text.h_2(typeface, S1.h_2.d(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading.
                    synchronized (loader.d) {
                        androidx.emoji2.text.d_2.i_2 callback = loader.h;
                        if (callback != null) {
                            callback.b(metadataRepo);
                        }
                    }
                    // loader.b() is called on both the success and the failure path.
                    loader.b();
                } catch (Throwable th) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.d_2.i_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(th);
                        }
                    }
                    loader.b();
                }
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
            // Every other code, including any above 7, is treated as a FacebookLoginHelper. The
            // pending action runs after the UI is updated.
            default:
                FacebookLoginHelper facebookLoginHelper = (FacebookLoginHelper) obj;
                ExportConfigurationActivity exportConfigurationActivity = facebookLoginHelper.activity;
                exportConfigurationActivity.hideProgress();
                exportConfigurationActivity.updateFacebookStatus();
                facebookLoginHelper.runPendingAction();
                return;
        }
    }
}
