/*
 * Routes many unrelated callbacks through one class. The constructor stores a kind number and a
 * target, and accept, apply and run switch on kind to decide which type target is cast to and what
 * is done with the argument. accept receives Retrofit responses and reports each outcome to the
 * target view model's LiveData with postValue, so it may run off the main thread. The remaining
 * methods forward a single call to the target and ignore kind. A kind paired with the wrong target
 * type fails with ClassCastException when the callback fires, not when it is built.
 */
package app.account;

import functional.Consumer2;
import functional.VoidAction;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.license.LicenseDetails;
import app.model.ApiError;
import app.model.ErrorResponse;

import androidx.lifecycle.MutableLiveData;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import app.api.ApiUrls;
import retrofit2.Response;
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import restore.RestoreResult;
import restore.RestoreViewModel;
import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;
import app.dialog.CountdownDialogFragment;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterReader;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.ApplyFlagAndInvalidateTask;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;

public final class AccountCallback implements Consumer2, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation,
        IOFunction, IOSupplier, VoidAction, ThrowingRunnable {
    /**
     * Chooses the branch in accept, apply and run. A kind that a switch does not list falls to
     * that switch's default branch, so kind 1 passed to accept is treated as an
     * export-configuration response.
     */
    public final int kind;
    public final Object target;

    /**
     * kind and target are set together here and never change afterwards.
     */
    public AccountCallback(Object obj, int classId) {
        this.kind = classId;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Kinds 0, 4, 5, 6 and 7 have their own branch here. Every other kind, including 9 and 12
        // used by apply and run, lands in default.
        switch (this.kind) {
            case 0: {
                AccountViewModel accountViewModel = (AccountViewModel) this.target;
                Response result = (Response) obj;
                // getClass() throws NullPointerException for a null target before the response is
                // read. Only a successful response with a body posts the licence; any other
                // response posts nothing.
                accountViewModel.getClass();
                if (result.raw().isSuccessful() && result.body() != null) {
                    accountViewModel.licenseInfo.postValue((LicenseDetails) result.body());
                    return;
                }
                return;
            }
            case 4: {
                RegisterViewModel activityRegistrar = (RegisterViewModel) this.target;
                Response result = (Response) obj;
                // loading is cleared first, so it turns off on success and failure alike.
                activityRegistrar.loading.postValue(false);
                okhttp3.Response response = result.raw();
                Object body = result.body();
                if (response.isSuccessful() && body != null) {
                    AppPreferences appPreferences = activityRegistrar.preferences;
                    OTPValidationTypeResponse licenseStatus = (OTPValidationTypeResponse) body;
                    String validationType = licenseStatus.getOTPValidationType();
                    // The OTP validation type is written to preferences before licenseStatus is
                    // posted.
                    SystemCompat.saveString(appPreferences.prefs, "otp_validation_type", validationType);
                    activityRegistrar.licenseStatus.postValue(licenseStatus);
                    return;
                }
                return;
            }
            case 5: {
                ResetPasswordViewModel passwordResetViewModel = (ResetPasswordViewModel) this.target;
                Response result = (Response) obj;
                MutableLiveData<ErrorResponse> mutableLiveData = passwordResetViewModel.errorData;
                passwordResetViewModel.loading.postValue(false);
                // Success needs both a successful status and exactly code 200, so a 204 goes down
                // the error path and is parsed from errorBody.
                if (result.raw().isSuccessful() && result.raw().code() == 200) {
                    passwordResetViewModel.isSent.postValue(true);
                    return;
                }
                ApiError apiError = ApiError.DEFAULT_ERROR;
                app.network.error.ErrorResponse serverError = ApiUrls.parseError(result.errorBody());
                // The server message is matched in lower case and the first matching test wins.
                // For example, "Primary licence expired" hits startsWith("primary") and yields
                // PRIMARY_NOT_FOUND before the "expired" test is reached. The last three tests
                // need the whole message to match exactly.
                String lowerCase = serverError.getMessage().toLowerCase();
                if (lowerCase.contains("company with multiple primaries")) {
                    apiError = ApiError.UNABLE_TO_RESET_PASSWORD_FOR_MULTIPLE_PRIMARIES;
                } else if (lowerCase.contains("no license was found")) {
                    apiError = ApiError.UNABLE_TO_RESET_PASSWORD_NO_LICENSE_FOUND;
                } else if (lowerCase.contains("wrong phone number")) {
                    apiError = ApiError.WRONG_PHONE_NUMBER;
                } else if (lowerCase.contains("not found in our records")) {
                    apiError = ApiError.EMAIL_NOT_FOUND;
                } else if (lowerCase.startsWith("primary")) {
                    apiError = ApiError.PRIMARY_NOT_FOUND;
                } else if (lowerCase.contains("expired")) {
                    apiError = ApiError.UNABLE_TO_RESET_PASSWORD_EXPIRED_LICENSE;
                } else if (lowerCase.equals("invalid recipient")) {
                    apiError = ApiError.INVALID_RECIPIENT;
                } else if (lowerCase.equals("invalid verification code")) {
                    apiError = ApiError.INVALID_VERIFICATION_CODE;
                } else if (lowerCase.equals("verification code expired")) {
                    apiError = ApiError.VERIFICATION_CODE_EXPIRED;
                }
                // A recognised error is posted with an empty message, since the ApiError
                // identifies it. An unrecognised one keeps DEFAULT_ERROR and carries the server's
                // own text.
                if (!apiError.equals(ApiError.DEFAULT_ERROR)) {
                    mutableLiveData.postValue(new ErrorResponse(apiError, ""));
                    return;
                } else {
                    mutableLiveData.postValue(new ErrorResponse(apiError, serverError.getMessage()));
                    return;
                }
            }
            case 6: {
                RestoreViewModel restoreViewModel = (RestoreViewModel) this.target;
                Response result = (Response) obj;
                MutableLiveData<RestoreResult> mutableLiveData2 = restoreViewModel.restoreState;
                restoreViewModel.restoring.postValue(false);
                // Only the HTTP status decides the outcome; the body is not read.
                if (result.raw().isSuccessful()) {
                    mutableLiveData2.postValue(RestoreResult.SUCCESSFUL_RESTORE);
                    return;
                } else {
                    mutableLiveData2.postValue(RestoreResult.FAILED_RESTORE);
                    return;
                }
            }
            case 7: {
                UpdateTitleDescriptionViewModel amsTitleViewModel = (UpdateTitleDescriptionViewModel) this.target;
                Response result = (Response) obj;
                amsTitleViewModel.getClass();
                // Success also needs a non-null body, so a successful empty response sets isError.
                if (result.raw().isSuccessful() && result.body() != null) {
                    amsTitleViewModel.isDone.postValue(true);
                } else {
                    amsTitleViewModel.isError.postValue(true);
                }
                // isUpdating is cleared after the outcome is posted, on both paths.
                amsTitleViewModel.isUpdating.postValue(false);
                return;
            }
            default: {
                ExportConfigurationViewModel exportConfigurationViewModel = (ExportConfigurationViewModel) this.target;
                Response result = (Response) obj;
                exportConfigurationViewModel.getClass();
                // On success, busy is posted and the export list is reloaded through
                // loadExports(null). A failed response instead posts a DELETE_ERROR with a fixed
                // message to session.
                if (result.raw().isSuccessful()) {
                    exportConfigurationViewModel.busy.postValue(true);
                    exportConfigurationViewModel.loadExports(null);
                    return;
                }
                exportConfigurationViewModel.session.postValue(new ErrorResponse(ApiError.DELETE_ERROR, "Something went wrong"));
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 9:
                // Advances the spliterator once with the given consumer. The Boolean result says
                // whether an element was handed over.
                return ((IOSpliterator) this.target).tryAdvance((IOConsumer) obj);
            default:
                // Appends the text and returns the Appendable that append gives back.
                return ((Appendable) this.target).append((CharSequence) obj);
        }
    }

    public Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Reads into the byte array at the given offset and length, both passed boxed, and returns
        // the count read, or -1 at end of file. Unboxing throws NullPointerException if either
        // Integer is null.
        return ((RandomAccessFile) this.target).read((byte[]) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue());
    }

    @Override
    public Object execute() {
        // Work run inside the synchronization guard: loads the stored client metrics and returns
        // them.
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }

    @Override
    public Object get() throws IOException {
        return ((UncheckedFilterReader.Builder) this.target).get();
    }

    @Override
    public void handle(Provider provider) {
    }

    @Override
    public void run() {
        // kind 12 runs the countdown dialog's action; any other kind treats target as a
        // MasterActivity.
        switch (this.kind) {
            case 12:
                ((CountdownDialogFragment) this.target).action.run();
                return;
            default: {
                MasterActivity masterActivity = (MasterActivity) this.target;
                // The remote flag is read on the calling thread, and only the captured value is
                // handed to the UI thread.
                boolean booleanValue = App.self().getRemoteConfigBooleanParam("ENABLE_AMS_SRT_H265_LOGIC_FUNCTION");
                masterActivity.runOnUiThread(new ApplyFlagAndInvalidateTask(masterActivity, booleanValue));
                return;
            }
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        // The finished task is ignored. The continuation's result is whatever the target Callable
        // returns, and any exception it throws fails the resulting task.
        return ((Callable) this.target).call();
    }
}
