package obtetec.poc_3dinnotech.viewmodel.register;

import data.Repository;

import disposal.DisposableBag;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import registercallbacks.RegisterConsumer;

import registration.RegistrationRequest;

import scheduling.BackgroundSchedulers;

import base.ServerConfig;

import uischeduling.UiSchedulers;

/**
 * Holds registration state. isSubmitting starts false; registerResult and registerError start with
 * no value.
 */
public class RegisterViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final DisposableBag disposables = new DisposableBag(0); // Here are the disposables collected!
    public final MutableLiveData<Boolean> isSubmitting = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isSubmittingData = isSubmitting;
    public final MutableLiveData<Boolean> registerResult = new MutableLiveData<>();
    public final LiveData<Boolean> registerResultData = registerResult;
    public final MutableLiveData<String> registerError = new MutableLiveData<>();
    public final LiveData<String> registerErrorData = registerError;




    public RegisterViewModel(Repository repository)
    {
        this.repository = repository;
    }

    @Override
    public void onCleared()
    {
        disposables.dispose();
    }




    /**
     * isSubmitting is updated before the request is subscribed, so observers see the submitting
     * state before any response can arrive.
     */
    public void register(RegistrationRequest postRegisterMaster)
    {
        isSubmitting.k(true);

        // Register call
        disposables.add(
                repository.postRegistration(ServerConfig.baseUrl() + "/masterRegistrationCheck", postRegisterMaster)
                        .subscribeOn(BackgroundSchedulers.IO)
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(new RegisterConsumer(this, 0), new RegisterConsumer(this, 1))
        );
    }
}
