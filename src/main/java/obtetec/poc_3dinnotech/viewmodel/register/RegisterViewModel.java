/*
 * Holds the register screen's state and sends the registration check. register marks the screen as
 * submitting and posts the request body to the registration-check URL on the IO scheduler. It
 * passes the reply and any error, on the main thread, to RegisterConsumer kinds 0 and 1, which
 * receive this view model so they can update its fields. The call is kept in a CompositeDisposable
 * that onCleared disposes.
 */
package obtetec.poc_3dinnotech.viewmodel.register;

import data.Repository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import registercallbacks.RegisterConsumer;

import obtetec.common.model.entities.registration.RegistrationRequestBody;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.api.ApiUrls;
import app.component.RegistrationResult;
import app.config.AppPreferences;
import app.licensing.LicenseInfo;
import app.remote.ApiService;
import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class RegisterViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final CompositeDisposable disposables = new CompositeDisposable(); // Here are the disposables collected!
    public final MutableLiveData<Boolean> isSubmitting = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isSubmittingData = isSubmitting;
    public final MutableLiveData<Boolean> registerResult = new MutableLiveData<>();
    public final LiveData<Boolean> registerResultData = registerResult;
    public final MutableLiveData<String> registerError = new MutableLiveData<>();
    public final LiveData<String> registerErrorData = registerError;
    /**
     * The register screen's other state: the names its callbacks use for the two fields above,
     * the code-delivery settings (licenseStatus), a free user check (success), the registration
     * reply (licenseInfo), the user's confirmation of email and phone (confirmed), a failed plan
     * load (registrationResult) and the polling ticks of the registration (elapsedTicks).
     */
    public final MutableLiveData<Boolean> loading = isSubmitting;
    /**
     * These are aliases, not copies: errorMessage is the registerError object and loading is
     * isSubmitting, so a value set under either name reaches observers of both.
     */
    public final MutableLiveData<String> errorMessage = registerError;
    public final MutableLiveData<OTPValidationTypeResponse> licenseStatus = new MutableLiveData<>();
    public final MutableLiveData<Boolean> success = new MutableLiveData<>();
    public final MutableLiveData<LicenseInfo> licenseInfo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> confirmed = new MutableLiveData<>();
    public final MutableLiveData<RegistrationResult> registrationResult = new MutableLiveData<>();
    /**
     * Starts at 0, so an observer reads a count before the first tick arrives.
     */
    public final MutableLiveData<Long> elapsedTicks = new MutableLiveData<>(0L);
    public final AppPreferences preferences = AppPreferences.getInstance();
    public final ApiService apiService;




    public RegisterViewModel(Repository repository)
    {
        this.repository = repository;
        // Read once at construction; if repository.apiService is later replaced, this field keeps
        // the earlier reference.
        this.apiService = repository.apiService;
    }

    @Override
    public void onCleared()
    {
        disposables.dispose();
    }




    /**
     * Sends the registration check for the filled-in body and keeps the subscription until
     * onCleared.
     */
    public void register(RegistrationRequestBody postRegisterMaster)
    {
        // postValue delivers on the main thread later, so register may be called from any thread.
        // Nothing in this method clears the flag again.
        isSubmitting.postValue(true);

        // Register call
        disposables.add(
                repository.postRegistration(ApiUrls.baseUrl() + "/masterRegistrationCheck", postRegisterMaster)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RegisterConsumer(this, 0), new RegisterConsumer(this, 1))
        );
    }
}
