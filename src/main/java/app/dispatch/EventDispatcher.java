/*
 * Adapts many callback interfaces onto one stored source object, keyed by kind. Its largest path,
 * accept with kind 1, turns a login HTTP response into posted license details or a classified
 * ErrorResponse on loginResult. On an expired licence it also saves contact details. Kind 6
 * handles a title and description settings response the same way. The remaining methods forward to
 * the matching call on source, and only accept and apply branch on kind. LiveData updates here all
 * go through postValue, so these callbacks can be invoked from background threads.
 */
package app.dispatch;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.license.LicenseDetails;
import app.model.ApiError;
import app.model.ErrorResponse;

import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogFragment;
import com.facebook.internal.WebDialog;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import functional.Consumer2;
import functional.Mapper;

import java.io.IOException;

import retrofit2.Response;

import okhttp3.ResponseBody;

import app.api.ApiUrls;

import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import obtetec.poc_3dinnotech.viewmodel.login.LoginViewModel;
import app.settings.Settings;
import obtetec.common.model.entities.ams_export_title_description.AmsExportTitleDescriptionModel;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.ThresholdingOutputStream;
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream;

import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

// Shared callback implementation; the behaviour of each method is selected by kind.
public final class EventDispatcher
        implements ThrowingRunnable, Consumer2, WebDialog.OnCompleteListener,
        SynchronizationGuard.CriticalSection, AnalyticsEventLogger,
        Continuation, IOFunction, IOSupplier, Mapper,
        ExportConfigurationViewModel.OnDoneListener {

    public final int kind;
    public final Object source;

    public EventDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        ((CameraRenderer) source).windowSurface.release();
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 1: {
                LoginViewModel vm = (LoginViewModel) source;
                Response resp = (Response) obj;
                AppPreferences prefs = vm.preferences;
                MutableLiveData<ErrorResponse> errorLiveData = vm.loginResult;
                // parseError runs on the error body before the status is checked; err is read only
                // in the failure branches.
                ResponseBody body = resp.errorBody();
                app.network.error.ErrorResponse err =
                        ApiUrls.parseError(body);
                okhttp3.Response httpResponse = resp.raw();
                // Success needs both a 2xx status and a non-null body; a 2xx with an empty body
                // falls into the error branches.
                if (httpResponse.isSuccessful() && resp.body() != null) {
                    vm.licenseDetails.postValue((LicenseDetails) resp.body());
                } else {
                    int code = httpResponse.code();
                    // A 403 whose message is exactly "No license" is classified by the text before
                    // the first dot of the central server host.
                    if (code == 403 && body != null
                            && err.getMessage() != null
                            && err.getMessage().equals("No license")) {
                        String host =
                                AppPreferences.getInstance()
                                        .getCentralServerHost();
                        String prefix = host.split("\\.")[0];
                        // Example: a host whose first label is "mykey" in any case uppercases to
                        // "MYKEY" and gets NO_LICENSE_MY_KEY_USER with the server message; any
                        // other prefix gets NO_LICENSE with an empty message.
                        if (prefix.toUpperCase().equals("MYKEY")) {
                            errorLiveData.postValue(
                                    new ErrorResponse(
                                            ApiError.NO_LICENSE_MY_KEY_USER,
                                            err.getMessage()));
                        } else {
                            errorLiveData.postValue(
                                    new ErrorResponse(
                                            ApiError.NO_LICENSE, ""));
                        }
                    } else if (code == 403 && err.isLicenseExpired()
                            && err.isShowIapScreen()) {
                        // For a 403 marking an expired licence that asks for the purchase screen,
                        // email, phone and primary id are stored in preferences before the error
                        // is posted.
                        String email = err.getEmail();
                        SystemCompat.saveString(
                                prefs.prefs, "user_email_address", email);
                        String phone = err.getPhoneNumber();
                        SystemCompat.saveString(
                                prefs.prefs, "user_phone_number", phone);
                        Long primaryId = err.getPrimaryId();
                        prefs.setPrimarySoftId(primaryId);
                        errorLiveData.postValue(
                                new ErrorResponse(
                                        ApiError.UNABLE_TO_LOGIN_LICENSE_EXPIRED,
                                        "License expired"));
                    } else if (body == null || err.getMessage() == null) {
                        // Checked after both 403 cases, so it catches any status with a missing
                        // body or message, including a 403 that matched neither case.
                        errorLiveData.postValue(
                                new ErrorResponse(
                                        ApiError.RESET_LOGIN_SHARED_PREFERENCES,
                                        err.getMessage()));
                    } else {
                        String msg = err.getMessage();
                        // Substring match: any message containing "Wrong credentials" maps to
                        // WRONG_CREDENTIALS; every other message becomes SEND_ERROR_EVENT.
                        if (msg.contains("Wrong credentials")) {
                            errorLiveData.postValue(
                                    new ErrorResponse(
                                            ApiError.WRONG_CREDENTIALS,
                                            err.getMessage()));
                        } else {
                            errorLiveData.postValue(
                                    new ErrorResponse(
                                            ApiError.SEND_ERROR_EVENT,
                                            err.getMessage()));
                        }
                    }
                }
                // Loading is cleared on every path, after the result or error has been posted.
                vm.loading.postValue(false);
                break;
            }
            case 6: {
                UpdateTitleDescriptionViewModel vm = (UpdateTitleDescriptionViewModel) source;
                Response resp = (Response) obj;
                okhttp3.Response httpResponse = resp.raw();
                Object body = resp.body();
                // On success the settings' stream title and description become the page state; a
                // failure only sets isError and carries no message.
                if (httpResponse.isSuccessful() && body != null) {
                    Settings data = (Settings) body;
                    vm.pageState.postValue(
                            new AmsExportTitleDescriptionModel(data.amsStreamTitle, data.amsStreamDescription));
                } else {
                    vm.isError.postValue(true);
                }
                // isUpdating is cleared last, on both paths.
                vm.isUpdating.postValue(false);
                break;
            }
            default: {
                // Any other kind ignores obj and opens the login screen's debug dialog.
                LoginActivity host = (LoginActivity) source;
                host.showDebugDialog();
                break;
            }
        }
    }

    @Override
    public void onComplete(Bundle values, FacebookException exception) {
        // The result code is RESULT_OK only when exception is null; the protocol intent carries
        // values or the exception back before the activity finishes.
        android.app.Activity activity = ((FacebookDialogFragment) source).getActivity();
        activity.setResult(exception == null ? android.app.Activity.RESULT_OK : android.app.Activity.RESULT_CANCELED,
                com.facebook.internal.NativeProtocol.createProtocolResultIntent(activity.getIntent(), values, exception));
        activity.finish();
    }

    @Override
    public Object execute() {
        // Runs the event store cleanup as the guarded section and returns its result.
        return ((EventStore) source).cleanUp();
    }

    @Override
    public Object get() throws IOException {
        // Reads a single char, or -1 at end of stream, boxed as Integer.
        return ((UncheckedFilterReader) source).read();
    }

    @Override
    public void logEvent(String name, Bundle params) {
        ((AnalyticsDeferredProxy) source).getAnalyticsEventLogger().logEvent(name, params);
    }

    @Override
    public Object then(Task task) {
        // The task's outcome is ignored and null is always returned.
        return null;
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 7:
                // The threshold stream always writes through to the byte array stream.
                return (UnsynchronizedByteArrayOutputStream) source;
            case 8:
                // Kind 8 skips up to obj chars and returns the number actually skipped; a null obj
                // throws on unboxing.
                return ((UncheckedBufferedReader) source).skip((Long) obj);
            default: {
                Long time = (Long) obj;
                // Other kinds subtract obj from 15: for obj 4 the result is 11, and values above
                // 15 give negatives.
                return 15L - time;
            }
        }
    }

    /**
     * Ignores kind: a completion only hides progress.
     */
    @Override
    public void onDone() {
        ((ExportConfigurationActivity.ExportCallback) source).outer.hideProgress();
    }
}
