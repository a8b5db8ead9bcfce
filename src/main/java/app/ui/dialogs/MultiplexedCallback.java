/*
 * One class that implements several callback interfaces; a stored target and kind decide what each
 * callback does. accept handles network and event results, run either dispatches start-soon
 * graphics to the renderer or looks for a USB video camera, and onDismiss closes one of three
 * dialogs. onActivityResult and then forward to the target whatever the kind. Each method casts
 * the target to its own expected type, so an instance only works for the interface and kind its
 * creator paired it with.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.hardware.usb.UsbDevice;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.serenegiant.media.ScreenCaptureUtils;
import com.serenegiant.usb.USBMonitor;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

import app.api.ApiUrls;
import app.config.SafeRunner;
import app.config.ThrowingRunnable;
import app.dialog.InfoDialogFragment;
import app.dialog.MessageDialog;
import app.dispatch.CameraRenderer;
import app.dispatch.DeferredActionRunnable;
import app.dispatch.ActionAdapter;
import app.bus.events.ConfigEvent;
import app.events.FinishedEvent;
import app.export.ExportRequestController;
import functional.Consumer2;
import app.profile.DeleteLogoViewModel;
import app.media.ProtoMapper;
import app.media.RecorderController;
import app.network.error.ErrorResponse;
import retrofit2.Response;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import androidx.activity.result.ActivityResultCallback;
import app.model.ApiError;
import obtetec.poc_3dinnotech.activity.ResetPasswordActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class MultiplexedCallback implements ThrowingRunnable, Consumer2, SynchronizationGuard.CriticalSection, Continuation, ActivityResultCallback, MessageDialog.OnDismissListener, InfoDialogFragment.DismissListener {
    /**
     * Chooses the branch inside accept, onDismiss and run; each method has its own numbering and
     * sends any unmatched value to its default branch.
     */
    public final int kind;
    public final Object target;

    public MultiplexedCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object obj2 = this.target;
        switch (kind) {
            case 2:
                ExportRequestController exportRequestController = (ExportRequestController) obj2;
                // Only a successful HTTP status starts the follow-up POST to
                // /master/exports/generate with type rtmp and an empty object. That request runs
                // on io, is observed on the main thread and is handled by ActionAdapter kind 2,
                // and its subscription joins the controller's disposables.
                if (((Response) obj).raw().isSuccessful()) {
                    exportRequestController.disposables.add(exportRequestController.api.postTypedEvent(ApiUrls.baseUrl() + "/master/exports/generate", "rtmp", new Object())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionAdapter(exportRequestController, 2)));
                }
                return;
            case 6:
                DeleteLogoViewModel deleteLogoViewModel = (DeleteLogoViewModel) obj2;
                // On a failed logo deletion, loading is turned off and a DELETE_ERROR response
                // with a generic message is posted for observers.
                Throwable error = (Throwable) obj;
                error.printStackTrace();
                deleteLogoViewModel.loading.postValue(Boolean.FALSE);
                deleteLogoViewModel.error.postValue(new app.model.ErrorResponse(ApiError.DELETE_ERROR, "Something went wrong"));
                return;
            case 7:
                RegisterViewModel activityRegistrar = (RegisterViewModel) obj2;
                Response apiResponse = (Response) obj;
                activityRegistrar.loading.postValue(Boolean.FALSE);
                // loading is cleared before either outcome; success posts true, otherwise the
                // error body is parsed and its message posted.
                if (apiResponse.raw().isSuccessful()) {
                    activityRegistrar.success.postValue(Boolean.TRUE);
                    return;
                }
                ErrorResponse errorResponse = ApiUrls.parseError(apiResponse.errorBody());
                activityRegistrar.errorMessage.postValue(errorResponse.getMessage());
                return;
            default:
                // All remaining kinds treat the target as ResetPasswordActivity and finish it only
                // on a FinishedEvent; other events are ignored.
                ResetPasswordActivity activity = (ResetPasswordActivity) obj2;
                ConfigEvent configEvent = (ConfigEvent) obj;
                if (configEvent instanceof FinishedEvent) {
                    activity.finish();
                }
                return;
        }
    }

    @Override
    public final Object execute() {
        // Does nothing and returns null, whatever the kind.
        return null;
    }

    /**
     * Passes the result Intent straight to the target's ScreenCaptureCallback, ignoring the kind.
     */
    @Override
    public final void onActivityResult(Object obj) {
        ((ScreenCaptureUtils.ScreenCaptureCallback) this.target).onResult((Intent) obj);
    }

    @Override
    public final void onDismiss() {
        // Kinds 8 and 9 close a MessageDialog or an InfoDialogFragment through their static
        // helpers; every other kind closes the export screen's info dialog.
        switch (this.kind) {
            case 8:
                MessageDialog.dismissDialog((MessageDialog) this.target);
                return;
            case 9:
                InfoDialogFragment.dismissDirectly((InfoDialogFragment) this.target);
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) this.target;
                // infoDialog must be non-null here. It is cleared after dismissal so the activity
                // no longer holds the closed dialog.
                exportConfigurationActivity.infoDialog.dismiss();
                exportConfigurationActivity.infoDialog = null;
                return;
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                StartSoonMode startSoonMode = (StartSoonMode) obj;
                // When getInstance returns null, nothing is queued on the GL thread, but
                // runIgnoringNpe still runs.
                CameraRenderer instance = CameraRenderer.getInstance();
                if (instance != null) {
                    // START_SOON and LOWER_THIRD each queue their own runnable on the renderer's
                    // GL thread; other modes queue nothing.
                    switch (startSoonMode) {
                        case START_SOON:
                            instance.runOnGlThread(new ActionRunnable3(instance, 1));
                            break;
                        case LOWER_THIRD:
                            instance.runOnGlThread(new DeferredActionRunnable(instance, 0));
                            break;
                        default:
                            break;
                    }
                }
                GraphicsModeTbControl.runIgnoringNpe();
                return;
            default:
                RecorderController recorderController = (RecorderController) obj;
                USBMonitor usbMonitor = recorderController.mUSBMonitor;
                // There is nothing to do while a camera is open or a USB dialog is showing.
                if (recorderController.mUvcCamera != null || recorderController.usbDialog != null) {
                    return;
                }
                int retries = 0;
                ArrayList arrayList;
                int size;
                // rescan while a single device was reported less than a second ago
                while (true) {
                    arrayList = new ArrayList();
                    for (UsbDevice usbDevice : usbMonitor.getDeviceList()) {
                        if (RecorderController.isUvcDevice(usbDevice)) {
                            arrayList.add(usbDevice);
                            usbDevice.getDeviceName();
                            Integer.toHexString(usbDevice.getVendorId());
                            Integer.toHexString(usbDevice.getProductId());
                            usbDevice.getManufacturerName();
                            usbDevice.getProductName();
                        } else {
                            Objects.toString(usbDevice);
                        }
                    }
                    size = arrayList.size();
                    if (size == 0) {
                        return;
                    }
                    // Example: one UVC device with the last USB event 400 ms ago loops again after
                    // runAllSafely, while two devices, or one device whose event was 1000 ms or
                    // more ago, leave the loop. A pass that finds no UVC device ends the method.
                    if (size != 1 || System.currentTimeMillis() - recorderController.lastUsbEventMs >= 1000) {
                        break;
                    }
                    SafeRunner.runAllSafely(new ProtoMapper());
                    retries++;
                }
                // If rescans happened and more than one device is now present, this call stops
                // here.
                if (retries > 0 && size > 1) {
                    return;
                }
                if (!usbMonitor.isRegistered()) {
                    usbMonitor.register();
                }
                // With several devices and no selection, DeferredActionRunnable2 kind 1 is posted
                // to the UI thread and no device is opened here.
                if (size != 1 && recorderController.selectedUsbDevice == null) {
                    recorderController.masterActivity.runOnUiThread(new DeferredActionRunnable2(recorderController, 1));
                    return;
                }
                // A selected device takes priority; otherwise exactly one device was scanned, and
                // that one is used.
                UsbDevice chosenDevice = recorderController.selectedUsbDevice;
                if (chosenDevice == null) {
                    chosenDevice = (UsbDevice) arrayList.get(0);
                }
                boolean hasPermission = usbMonitor.hasPermission(chosenDevice);
                // retryPending becomes true when permission is missing and is never cleared in
                // this method.
                recorderController.retryPending = recorderController.retryPending | (!hasPermission);
                chosenDevice.getManufacturerName();
                chosenDevice.getProductName();
                if (hasPermission) {
                    recorderController.onPermission(chosenDevice);
                    return;
                }
                // A request is made only while usbReady is false, which is then set to true; with
                // a preselected device, no request is made here, though usbReady is still set.
                if (recorderController.usbReady) {
                    return;
                }
                recorderController.usbReady = true;
                if (recorderController.selectedUsbDevice == null) {
                    usbMonitor.requestPermission(chosenDevice);
                    return;
                }
                return;
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Unwraps the finished task's result and hands it to the target SuccessContinuation,
        // returning the task that call produces; getResult throws if the task failed.
        return ((SuccessContinuation) this.target).then(task.getResult());
    }
}
