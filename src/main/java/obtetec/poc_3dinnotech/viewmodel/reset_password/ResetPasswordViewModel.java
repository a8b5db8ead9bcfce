package obtetec.poc_3dinnotech.viewmodel.reset_password;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.config.AppPreferences;
import app.model.ErrorResponse;
import app.remote.ApiService;
import auth.AccountType;
import base.BaseViewModel;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import data.Repository;

/**
 * Repository handling is delegated to BaseViewModel. isSent starts false until something sets it.
 */
public class ResetPasswordViewModel extends BaseViewModel
{
    public final MutableLiveData<Boolean> isSent = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> isSentData = isSent;
    /**
     * The reset screen's other state, under the names the screen and its callbacks use: a request
     * in flight (loading), how the code will be delivered (otpValidationType), an error text
     * (errorMessage) and, as resultData, isSent, which sends the user on to the code check.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.valueOf(false));
    public final MutableLiveData<Boolean> syncDone = loading;
    public final LiveData<Boolean> statusData = loading;
    public final MutableLiveData<AccountType> otpValidationType = new MutableLiveData<>();
    public final LiveData<AccountType> stateData = otpValidationType;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final LiveData<String> eventData = errorMessage;
    public final LiveData<Boolean> resultData = isSent;
    /**
     * A failed reset request, with the ApiError its server message was matched to (AccountCallback
     * kind 5).
     */
    public final MutableLiveData<ErrorResponse> errorData = new MutableLiveData<>();
    public final AppPreferences appPrefs = AppPreferences.getInstance();
    public final AppPreferences endpoint = appPrefs;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ApiService apiService;



    public ResetPasswordViewModel(Repository repository)
    {
        super(repository);
        this.apiService = repository.apiService;
    }

    @Override
    public void onCleared()
    {
        disposables.dispose();
    }
}
