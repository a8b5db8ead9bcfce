/*
 * Packs small callbacks for several interfaces into one class: the constructor stores a target and
 * a code. accept and run switch on the code, while apply and get ignore it. accept turns network
 * results and errors into LiveData posts on several view models, and also updates a countdown
 * dialog's text. run either recreates the renderer's EGL window surface or closes the activity's
 * web socket. apply appends a character to an Appendable target, and get reads a File's
 * last-modified time.
 */
package app.dispatch;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.gl.EglCore;
import app.gl.WindowSurface;
import app.account.AccountViewModel;
import app.deletion.DeletionState;
import app.deletion.DeletionViewModel;
import app.dialog.CountdownDialogFragment;
import okhttp3.ResponseBody;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.monitor.CallbackDispatcher;
import functional.Consumer2;

import android.view.Surface;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.api.ApiUrls;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Callback shared by several call sites; {@code actionType} selects what each method does.
 */
public final class MultiActionCallback implements ThrowingRunnable, Consumer2, Continuation, IOSupplier, IOFunction {
    /**
     * In accept, any code other than 1, 2, 4, 5, 6 and 9 treats the target as an
     * ExportConfigurationViewModel; in run, any code other than 0 closes the MasterActivity web
     * socket.
     */
    public final int actionType;
    public final Object target;

    /**
     * Takes the target first and the code second.
     */
    public MultiActionCallback(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    private static void handleDeletionResponse(DeletionViewModel deletionViewModel, Response result) throws JSONException {
        MutableLiveData<DeletionState> deletionState = deletionViewModel.deletionState;
        // deleting is cleared before the status is inspected, so it is reset for every response,
        // including statuses that change no state.
        deletionViewModel.deleting.postValue(Boolean.FALSE);
        // Switches on the raw HTTP status; only 200 and 400 are handled, and any other status
        // leaves deletionState unchanged.
        switch (result.raw().code()) {
            case 200:
                deletionState.postValue(DeletionState.DELETION_SUCCESS);
                return;
            case 400:
                // try-with-resources closes the error body after it is read, including on the
                // early return for a null body.
                try (ResponseBody responseBody = result.errorBody()) {
                    if (responseBody == null) return;
                    // Only IOException is caught here. A body that is not JSON, or has no
                    // "message" key, makes a JSONException leave accept, wrapped in a
                    // RuntimeException. A 400 whose message lacks "requested" changes nothing.
                    String string = new JSONObject(responseBody.string()).getString("message");
                    if (string.contains("requested")) {
                        deletionState.postValue(DeletionState.DELETION_FAILED);
                    }
                } catch (IOException e10) {
                    e10.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    private static void refreshLicense(AccountViewModel accountViewModel, Long tick) {
        // The tick value is not used; each emission sets loading and starts a new request to the
        // license path.
        accountViewModel.loading.postValue(Boolean.TRUE);
        // The request runs on the io scheduler and delivers on the main thread. Results go to
        // CallbackDispatcher code 3, and errors are only printed. The subscription is added to the
        // view model's disposables, so it can be disposed along with them.
        accountViewModel.disposables.add(accountViewModel.repository.getSessionInfo(ApiUrls.getBaseUrl() + "/master/license").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher(accountViewModel, 3), Throwable::printStackTrace));
    }

    private static void handleOtpResponse(ResetPasswordViewModel otpViewModel, Response result) {
        AppPreferences appPrefs = otpViewModel.appPrefs;
        // The body is read only for a successful response; any other response is treated as having
        // no body.
        OTPValidationTypeResponse body = result.raw().isSuccessful() ? (OTPValidationTypeResponse) result.body() : null;
        if (body != null) {
            // Only a non-null body overwrites the saved type; otherwise the value already stored
            // is kept.
            SystemCompat.saveString(appPrefs.prefs, "otp_validation_type", body.getOTPValidationType());
        }
        otpViewModel.loading.postValue(Boolean.FALSE);
        // Posts the value read back from preferences, so observers receive the stored type even
        // when this request failed.
        otpViewModel.otpValidationType.postValue(appPrefs.getOtpValidationType());
    }

    private static Appendable appendCharacter(Appendable appendable, Character ch) throws IOException {
        // Unboxes the Character, so a null input throws NullPointerException.
        return appendable.append(ch.charValue());
    }

    private static Object getFromFile(File file) throws IOException {
        // The primitive long from FileUtils is boxed to a Long by the Object return type.
        return FileUtils.lastModified(file);
    }

    @Override
    public void accept(Object result) {
        switch (actionType) {
            case 1:
                try {
                    handleDeletionResponse((DeletionViewModel) target, (Response) result);
                } catch (JSONException e) {
                    // The checked JSONException is wrapped, so it reaches the caller of accept as
                    // an unchecked RuntimeException.
                    throw new RuntimeException(e);
                }
                return;
            case 2:
                refreshLicense((AccountViewModel) target, (Long) result);
                return;
            case 4:
                handleOtpResponse((ResetPasswordViewModel) target, (Response) result);
                return;
            case 5:
                SmsVerificationViewModel smsVerificationViewModel = (SmsVerificationViewModel) target;
                Throwable th = (Throwable) result;
                th.printStackTrace();
                // Falls back to toString() when the throwable has no message, so this branch never
                // posts a null error string.
                smsVerificationViewModel.errorState.postValue(th.getMessage() != null ? th.getMessage() : th.toString());
                smsVerificationViewModel.isVerifying.postValue(Boolean.FALSE);
                return;
            case 6:
                UpdateTitleDescriptionViewModel amsTitleViewModel = (UpdateTitleDescriptionViewModel) target;
                Response apiResponse = (Response) result;
                // raw().isSuccessful() means a 2xx status; any other status posts isError instead.
                if (apiResponse.raw().isSuccessful()) {
                    amsTitleViewModel.isDone.postValue(Boolean.TRUE);
                } else {
                    amsTitleViewModel.isError.postValue(Boolean.TRUE);
                }
                // isUpdating is cleared in both outcomes, after the result flag is posted.
                amsTitleViewModel.isUpdating.postValue(Boolean.FALSE);
                return;
            case 9:
                CountdownDialogFragment countdownDialogFragment = (CountdownDialogFragment) target;
                // The Long result is unboxed and passed to formatCountdown, and its text replaces
                // the message.
                countdownDialogFragment.binding.messageText.setText(countdownDialogFragment.formatCountdown(((Long) result).longValue()));
                return;
            default:
                ExportConfigurationViewModel exportConfigurationViewModel = (ExportConfigurationViewModel) target;
                Throwable th2 = (Throwable) result;
                th2.printStackTrace();
                // Every throwable maps to the same UPDATE_ERROR response with a fixed message,
                // after its stack trace is printed.
                exportConfigurationViewModel.session.postValue(new ErrorResponse(ApiError.UPDATE_ERROR, "Something went wrong"));
                return;
        }
    }

    @Override
    public Object apply(Object input) throws IOException {
        // Returns the Appendable that append gives back, so calls can chain.
        return appendCharacter((Appendable) target, (Character) input);
    }

    @Override
    public Object get() throws IOException {
        return getFromFile((File) target);
    }

    @Override
    public void run() {
        switch (actionType) {
            case 0:
                CameraRenderer cameraRenderer = (CameraRenderer) target;
                WindowSurface windowSurface = cameraRenderer.previewSurface;
                EglCore eglCore = cameraRenderer.eglDisplay;
                Surface surface = windowSurface.surface;
                // Only a window surface that holds a Surface can be recreated; a null surface
                // throws instead.
                if (surface == null) {
                    throw new RuntimeException("not yet implemented for SurfaceTexture");
                }
                // The window surface is rebound to the renderer's current EglCore before the EGL
                // window surface is created from its Surface.
                windowSurface.eglCore = eglCore;
                windowSurface.createWindowSurface(surface);
                return;
            default:
                ((MasterActivity) target).webSocketClient.close();
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return null;
    }
}
