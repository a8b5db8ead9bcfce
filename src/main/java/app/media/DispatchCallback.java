/*
 * Bundles many small callbacks into one class. kind selects the behavior inside accept, onDismiss
 * and run, while both apply methods, get and onItemSelected ignore it. Each branch casts target,
 * and usually the parameter, to the type it expects, so the kind chosen at construction must match
 * the object passed with it. The callbacks cover license and SMS-verification responses, finishing
 * an activity, reader and stream reads, language selection, dialog dismissal, and starting audio
 * capture or releasing a render surface.
 */
package app.media;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;
import app.model.ApiError;
import app.network.error.ErrorResponse;
import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;

import android.os.Handler;
import android.widget.Toast;

import java.io.InputStream;

import retrofit2.Response;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;

import app.export.ExportRequestController;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import app.bus.events.ConfigEvent;
import app.events.FinishedEvent;
import app.api.ApiUrls;
import util.InternalUtils;
import functional.Consumer2;

import obtetec.poc_3dinnotech.activity.ChooseLanguageActivity;
import obtetec.poc_3dinnotech.activity.DeviceReportParams;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.YtStreamRequestDialog;

public final class DispatchCallback implements ThrowingRunnable, Consumer2, IOFunction, IOSupplier, PagedAdapter.PageSelectionListener, MessageDialog.OnDismissListener {
    public final int kind;
    public final Object target;
    public DispatchCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object param) {
        switch (kind) {
        // Any successful HTTP response stores permission id 5 and its plan name, then posts 5 to
        // observers; a failed one changes nothing.
        case 2: {
            ExportRequestController controller = (ExportRequestController) target;
            Response response = (Response) param;
            AppPreferences prefs = controller.prefs;
            if (response.raw().isSuccessful()) {
                prefs.setLicensePermissionId(5);
                prefs.setLicensePermissionName(InternalUtils.getPlanName(5));
                controller.licensePermissionId.postValue(5);
            }
            break;
        }
        case 3: {
            SmsVerificationViewModel model = (SmsVerificationViewModel) target;
            Response response = (Response) param;
            if (response.raw().isSuccessful()) {
                // Only status 200 counts as verified. Another 2xx code such as 204 takes the error
                // path with errorBody, just as a non-2xx response does.
                if (response.raw().code() == 200) {
                    model.resultState.postValue(true);
                }
                else {
                    ErrorResponse err = ApiUrls.parseError(response.errorBody());
                    model.errorState.postValue(err.getMessage());
                }
            }
            else {
                ErrorResponse err = ApiUrls.parseError(response.errorBody());
                model.errorState.postValue(err.getMessage());
            }
            // Cleared on every path, so the in-progress flag does not stay set after a response.
            model.isVerifying.postValue(false);
            break;
        }
        default: {
            SmsVerificationActivity activity = (SmsVerificationActivity) target;
            ConfigEvent evt = (ConfigEvent) param;
            // Only a FinishedEvent closes the activity; other config events are ignored.
            if (evt instanceof FinishedEvent) {
                activity.finish();
            }
            break;
        }
        }
    }

    @Override
    public java.lang.Object apply(java.lang.Object param) {
        // Fills the array from the reader and returns the boxed count of chars read, or -1 at end
        // of stream.
        return ((UncheckedBufferedReader) target).read((char[]) param);
    }

    @Override
    public void onItemSelected(CameraAdapter.Language param) {
        ChooseLanguageActivity activity = (ChooseLanguageActivity) target;
        // Picking the language that is already selected does nothing: no save, toast, log or
        // restart.
        if (!activity.appPreferences.getSelectedLang().equals(param.getLangCode())) {
            AppPreferences prefs = activity.appPreferences;
            String langCode = param.getLangCode();
            SystemCompat.saveString(prefs.prefs, "selected_lang", langCode);
            Toast.makeText(activity.getApplicationContext(),
                         activity.getString(2131952218) + ": " + activity.getString(param.getLangNameRes()),
                         Toast.LENGTH_SHORT
            ).show();
            String langValue = activity.getString(param.getLangNameRes());
            // The event carries the language's display name, not its code.
            App.self().getRemoteLogging().logEvent(activity, "user_changed_language_app_settings",
                                    new DeviceReportParams(activity, langValue));
            // The app restarts about 100 ms later on the handler's looper, after the toast is
            // shown, as a language pick on the start page does.
            Handler handler = new Handler();
            handler.postDelayed(App::restartApplicationF, 100);
        }
    }

    @Override
    public java.lang.Object get() throws java.io.IOException {
        // Returns the reader's ready() result boxed: true when a read will not block.
        return ((UncheckedFilterReader) target).ready();
    }

    @Override
    public void onDismiss() {
        switch (kind) {
        case 9: {
            ExportConfigurationActivity activity = (ExportConfigurationActivity) target;
            // The reference is dropped after dismissing, leaving infoDialog null.
            activity.infoDialog.dismiss();
            activity.infoDialog = null;
            break;
        }
        default: {
            YtStreamRequestDialog.DialogHolder adm = (YtStreamRequestDialog.DialogHolder) target;
            // Only the held dialog is dismissed; the holder keeps its reference.
            adm.dialog.dismiss();
            break;
        }
        }
    }

    @Override
    public void run() {
        switch (kind) {
        // Kind 0 starts the capture recorder; any other kind releases the renderer's output surface.
        case 0: {
            ((AudioCapture) target).recorder.startRecording();
            break;
        }
        default: {
            RecorderController controller = (RecorderController) target;
            controller.glRenderer.releaseSurface();
            break;
        }
        }
    }

    // Not an IOTriFunction: its andThen clashes with IOFunction's, so one class can't be both.
    public java.lang.Object apply(java.lang.Object param, java.lang.Object param2, java.lang.Object param3) throws java.io.IOException {
        // Reads up to param3 bytes into param at offset param2 and returns the boxed count, or -1
        // at end of stream. Null Integer arguments fail on unboxing.
        return ((InputStream) target).read((byte[]) param,
                                       ((Integer) param2).intValue(),
                                       ((Integer) param3).intValue());
    }
}
