/*
 * Adapts several callback interfaces onto one stored source object, cast per call. run branches on
 * kind: it releases GL resources, relays out the camera preview, or initialises the Facebook SDK
 * and then posts work to the main thread. accept turns an SMS verification response into a
 * LicenseInfo on dispatchResult or a message on errorState. get, apply and onDismiss forward to a
 * file timestamp, readers and dialogs.
 */
package app.dispatch;

import app.api.ApiUrls;

import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;
import app.licensing.LicenseInfo;
import app.media.RecorderController;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.ui.CameraPreviewScreen;
import app.ui.dialogs.SimpleRunnable;

import functional.Consumer2;

import retrofit2.Response;

import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.CharBuffer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.StreamRequestDialog;

// Shared callback implementation; the behaviour of each method is selected by kind.
public final class TypedDispatcher
        implements ThrowingRunnable, Consumer2, IOSupplier, IOFunction, MessageDialog.OnDismissListener {

    public final int kind;
    public final Object source;

    public TypedDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 releases only the window surface, while kind 1 releases the recorder's whole
            // renderer.
            case 0:
                ((CameraRenderer) source).windowSurface.release();
                break;
            case 1: {
                CameraRenderer renderer = ((RecorderController) source).glRenderer;
                renderer.release();
                break;
            }
            case 2:
                ((CameraPreviewScreen) source).updateCameraLayout();
                break;
            default: {
                FacebookLoginHelper helper = (FacebookLoginHelper) source;
                // SDK initialisation is skipped when the app already reports it initialised; the
                // follow-up SimpleRunnable then goes to the main thread with the helper's
                // activity.
                if (!App.self().isFacebookInitialized()) {
                    App.self().initFacebookSdk();
                }
                App.self().runInMainThread(
                        helper.activity, new SimpleRunnable(helper, 7));
                break;
            }
        }
    }

    @Override
    public void accept(Object obj) {
        SmsVerificationViewModel vm = (SmsVerificationViewModel) source;
        Response resp = (Response) obj;
        // The verifying flag is cleared before the outcome is examined, so it is reset on both
        // paths.
        vm.isVerifying.postValue(false);
        // A LicenseInfo is posted only for a 2xx status with a body; otherwise the parsed server
        // message, which may be null, goes to errorState.
        if (resp.raw().isSuccessful() && resp.body() != null) {
            vm.dispatchResult.postValue((LicenseInfo) resp.body());
        } else {
            app.network.error.ErrorResponse serverError = ApiUrls.parseError(resp.errorBody());
            String msg = serverError.getMessage();
            vm.errorState.postValue(msg);
        }
    }

    @Override
    public Object get() throws IOException {
        switch (kind) {
            case 4:
                // Kind 4 returns the file's last-modified time in milliseconds as a Long; a
                // failure to read it throws IOException.
                return FileUtils.lastModified((File) source);
            default:
                // Other kinds read one char from the buffered reader, or -1 at end of stream.
                return ((UncheckedBufferedReader) source).read();
        }
    }

    @Override
    public Object apply(Object obj) {
        // Returns the number of chars read into the buffer, or -1 at end of stream.
        return ((UncheckedFilterReader) source).read((CharBuffer) obj);
    }

    @Override
    public void onDismiss() {
        switch (kind) {
            case 7:
                ExportConfigurationActivity activity =
                        (ExportConfigurationActivity) source;
                activity.infoDialog.dismiss();
                // The field is cleared after dismissing, so this path expects infoDialog to be
                // non-null on entry.
                activity.infoDialog = null;
                break;
            default:
                StreamRequestDialog.DialogHolder dialogHost = (StreamRequestDialog.DialogHolder) source;
                // Other kinds dismiss the holder's dialog but leave the reference in place.
                dialogHost.dialog.dismiss();
                break;
        }
    }
}
