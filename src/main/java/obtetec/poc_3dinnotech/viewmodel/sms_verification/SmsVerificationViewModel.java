/*
 * Drives the SMS code screen for three flows, chosen by the saved-state extra "flow":
 * registration, completeVerification of an existing account, and a password reset. verifyOtp
 * builds the flow's request from the saved-state extras and the entered code, sends it through the
 * repository on the IO scheduler and handles the reply on the main thread. Every verify reply ends
 * in onFinished, and every verify failure goes through onFailure, which sets a failed
 * VerificationResult and the error text. resendOtp asks for a new code and reports only through
 * isResent, resendResult and errorState. All subscriptions share one CompositeDisposable, which
 * onCleared disposes.
 */
package obtetec.poc_3dinnotech.viewmodel.sms_verification;

import data.Repository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import android.util.Log;

import app.api.ApiUrls;
import app.config.AppPreferences;
import app.licensing.LicenseInfo;
import app.model.request.SignupRequest;
import app.reset.ResetBySmsRequest;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import obtetec.common.model.entities.sms_verification.ResendSmsRequestBody;
import obtetec.common.model.entities.sms_verification.ValidateSmsRequestBody;
import obtetec.poc_3dinnotech.app.App;
import retrofit2.Response;

import app.model.ErrorResponse;

import verification.VerificationResult;

public class SmsVerificationViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final CompositeDisposable disposables = new CompositeDisposable(); // Here are the disposables collected!
    public final MutableLiveData<Boolean> isVerifying = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isVerifyingData = isVerifying;
    public final MutableLiveData<VerificationResult> verifyResult = new MutableLiveData<>();
    public final LiveData<VerificationResult> verifyResultData = verifyResult;

    public final MutableLiveData<Boolean> isCodeSent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isCodeSentData = isCodeSent;
    public final MutableLiveData<Boolean> isResent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isResentData = isResent;
    public final MutableLiveData<ErrorResponse> codeState = new MutableLiveData<>();
    /**
     * This view is not final, so reassigning it detaches it from codeState for observers added
     * afterwards.
     */
    public LiveData<ErrorResponse> codeStateData = codeState;



    /**
     * The screen's state: a finished request (uiUpdate), the registration reply (dispatchResult),
     * a verified account (loginResult), a code sent again (resendResult), a reply asking to check
     * the code again (statusResult), an error text (errorState) and an accepted reset code
     * (resultState).
     */
    public final MutableLiveData<Boolean> uiUpdate = new MutableLiveData<>();
    public final MutableLiveData<LicenseInfo> dispatchResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resendResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> statusResult = new MutableLiveData<>();
    public final MutableLiveData<String> errorState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> resultState = new MutableLiveData<>();

    /**
     * The extras of the screen's intent: the flow and the account or registration data.
     */
    public final SavedStateHandle savedStateHandle;

    public SmsVerificationViewModel(Repository repository, SavedStateHandle savedStateHandle)
    {
        this.repository = repository;
        this.savedStateHandle = savedStateHandle;
    }

    /**
     * Reads a saved-state value as text: a String comes back unchanged, any other object through
     * its toString, and a missing key as null. A request field built from an absent extra is
     * therefore null rather than an error.
     */
    public final String extra(String key)
    {
        Object value = savedStateHandle.get(key);
        return value != null ? value.toString() : null;
    }

    /**
     * Sends the entered code for the screen's flow: the registration with the code, the check of
     * an existing account's code, or the reset-password code check.
     */
    public void verifyOtp(String code)
    {
        // LiveData.setValue must run on the main thread, so verifyOtp has to be called there;
        // onFinished clears the flag when the reply arrives.
        isVerifying.setValue(true);
        String flow = extra("flow");
        String baseUrl = ApiUrls.getBaseUrl();
        // Any other flow value, including a missing extra (null), falls through to the reset
        // branch.
        if ("registration".equals(flow)) {
            // The registration body takes the stored sign-up extras, the entered code and the
            // device OS; each absent extra passes null for its field.
            RegistrationWithSmsVerificationRequestBody request = new RegistrationWithSmsVerificationRequestBody(
                    extra("email"), extra("userDefinedPassword"), extra("site"), extra("region"),
                    extra("country"), extra("countryCode"), extra("phoneNumber"), extra("firstName"),
                    extra("lastName"), extra("companyIssuer"), extra("leadSource"), extra("licenseType"),
                    extra("appInstallReferrerTime"), extra("appInstallReferrerAdClickTime"),
                    extra("appInstallReferrerSource"), extra("appInstallReferrerMedium"),
                    extra("appInstallReferrerTerm"), extra("appInstallReferrerContent"),
                    extra("appInstallReferrerCampaign"), extra("appInstallReferrerGoogleClickId"),
                    extra("appInstallReferrerFaceBookClickId"), extra("appInstallReferrerMicrosoftClickId"),
                    extra("hash"), extra("appVersion"), extra("deviceManufacturer"), extra("androidOSVersion"),
                    extra("deviceLanguage"), extra("userRegistrationSource"), extra("userAddress"),
                    extra("userCity"), extra("userState"), extra("userPostalCode"), extra("userCountry"),
                    extra("deviceLatitude"), extra("deviceLongitude"), code, extra("apiKey"),
                    App.self().getDeviceOS());
            disposables.add(repository.registerWithSms(baseUrl + "/masterRegistrationWithSmsVerification", request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Success needs both a 2xx status and a body, because dispatchResult
                        // carries the LicenseInfo. A 2xx reply without a body takes the failure
                        // branch.
                        if (response.isSuccessful() && response.body() != null) {
                            LicenseInfo body = response.body();
                            // setValue notifies active observers at once, so verifyResult's
                            // observers run before dispatchResult holds the licence.
                            verifyResult.setValue(new VerificationResult(flow, true, null));
                            dispatchResult.setValue(body);
                        } else {
                            onFailure(flow, ApiUrls.parseError(response.errorBody()).getMessage());
                        }
                        // Runs after both branches, so the verifying flag is cleared whatever the
                        // server answered.
                        onFinished();
                    }, error -> {
                        onFailure(flow, error.getMessage());
                        onFinished();
                    }));
        } else if ("completeVerification".equals(flow)) {
            ValidateSmsRequestBody request = new ValidateSmsRequestBody(extra("primaryName"), extra("primaryPassword"),
                    extra("companyName"), AppPreferences.getInstance().getPrimaryHardId(), code, extra("site"));
            // The existing-account check includes AppPreferences.getPrimaryHardId() and, through
            // verifyThen, sets loginResult on success.
            verifyThen(flow, repository.validateSms(baseUrl + "/masterValidateSms", request), loginResult);
        } else {
            ResetBySmsRequest request = new ResetBySmsRequest(extra("companyName"), extra("primaryName"),
                    extra("phoneNumber"), code);
            // The reset check sends the company, primary name, phone and code, and sets
            // resultState on success.
            verifyThen(flow, repository.resetByEmailWithSms(baseUrl + "/masterResetByEmailWithSmsValidate", request), resultState);
        }
    }

    /** A verified code posts the flow's result and sets done; any other answer reports the failure. */
    private void verifyThen(String flow, Observable<? extends Response<?>> call, MutableLiveData<Boolean> done) {
        // Shared by the two non-registration flows. done is the flow's own result holder, so one
        // handler serves both.
        disposables.add(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Unlike the registration branch, a 2xx status alone counts as verified and
                    // the body is never read.
                    if (response.isSuccessful()) {
                        verifyResult.setValue(new VerificationResult(flow, true, null));
                        done.setValue(true);
                    } else {
                        onFailure(flow, ApiUrls.parseError(response.errorBody()).getMessage());
                    }
                    onFinished();
                }, error -> {
                    onFailure(flow, error.getMessage());
                    onFinished();
                }));
    }

    /**
     * Asks for a new code. A registration asks again through the sign-up check; an existing
     * account through the resend call. appHash lets the SMS retriever recognise the message;
     * requestId names the request in the log.
     */
    public void resendOtp(String requestId, String appHash)
    {
        // requestId appears only in this debug log line.
        Log.d("SmsVerification", "resend " + requestId);
        String flow = extra("flow");
        String baseUrl = ApiUrls.getBaseUrl();
        Observable<? extends Response<?>> call;
        // For registration the new code comes from repeating the sign-up check with appHash.
        // Otherwise it comes from the resend call, which carries the stored account extras and the
        // preferences id.
        if ("registration".equals(flow)) {
            SignupRequest request = new SignupRequest(extra("firstName"), extra("email"), extra("phoneNumber"),
                    App.self().getDeviceOS(), appHash);
            call = repository.registerCheck(baseUrl + "/masterRegisterCheck", request);
        } else {
            ResendSmsRequestBody request = new ResendSmsRequestBody(extra("primaryName"), extra("primaryPassword"),
                    extra("companyName"), AppPreferences.getInstance().getPrimaryHardId(), appHash);
            call = repository.resendSms(baseUrl + "/masterResendSms", request);
        }
        disposables.add(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Both flags are set so observers of either see the resend. isVerifying and
                    // uiUpdate stay untouched, because resend does not go through onFinished.
                    if (response.isSuccessful()) {
                        isResent.setValue(true);
                        resendResult.setValue(true);
                    } else {
                        // A refused resend sets only errorState; verifyResult keeps its last
                        // value.
                        errorState.setValue(ApiUrls.parseError(response.errorBody()).getMessage());
                    }
                }, error -> errorState.setValue(error.getMessage())));
    }

    /**
     * Sets the failed VerificationResult first and then the same text on errorState. The message
     * may be null, since a Throwable can have no message.
     */
    public final void onFailure(String flow, String message)
    {
        verifyResult.setValue(new VerificationResult(flow, false, message));
        errorState.setValue(message);
    }

    /**
     * Ends each verify reply. uiUpdate is set to true every time, and LiveData notifies on each
     * setValue, so observers are called once per reply even though the value never changes.
     */
    public final void onFinished()
    {
        isVerifying.setValue(false);
        uiUpdate.setValue(true);
    }


    @Override
    public void onCleared()
    {
        // Cancels pending verify and resend calls, so no handler sets LiveData after the screen is
        // gone.
        disposables.dispose();
    }
}
