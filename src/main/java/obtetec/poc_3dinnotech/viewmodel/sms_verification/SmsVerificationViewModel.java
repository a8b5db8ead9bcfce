package obtetec.poc_3dinnotech.viewmodel.sms_verification;

import data.Repository;

import disposal.DisposableBag;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import response.ApiResult;

import verification.VerificationResult;

/**
 * Holds SMS verification state. The three booleans start false; verifyResult and codeState start
 * with no value.
 */
public class SmsVerificationViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final DisposableBag disposables = new DisposableBag(0); // Here are the disposables collected!
    public final MutableLiveData<Boolean> isVerifying = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isVerifyingData = isVerifying;
    public final MutableLiveData<VerificationResult> verifyResult = new MutableLiveData<>();
    public final LiveData<VerificationResult> verifyResultData = verifyResult;

    public final MutableLiveData<Boolean> isCodeSent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isCodeSentData = isCodeSent;
    public final MutableLiveData<Boolean> isResent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isResentData = isResent;
    public final MutableLiveData<ApiResult> codeState = new MutableLiveData<>();
    /**
     * Unlike the other read-only aliases, this field is not final, so it can be reassigned away
     * from codeState.
     */
    public LiveData<ApiResult> codeStateData = codeState;



    public SmsVerificationViewModel(Repository repository)
    {
        this.repository = repository;
    }


    @Override
    public void onCleared()
    {
        // Disposes every subscription added to the bag once the ViewModel is cleared.
        disposables.dispose();
    }
}
