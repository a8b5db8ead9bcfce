package obtetec.poc_3dinnotech.viewmodel.login;

import auth.LoginResult;

import data.Repository;

import disposal.DisposableBag;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import response.ApiResult;

/**
 * Holds login screen state. Each LiveData field is the same object as the MutableLiveData above
 * it, only typed read-only. Loading starts false; loginResult and loginError start with no value
 * until something sets them.
 */
public class LoginViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final DisposableBag disposables = new DisposableBag(0); // Here are the disposables collected!
    public final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    public final LiveData<LoginResult> loginResultData = loginResult;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final LiveData<Boolean> loadingData = loading;
    public final MutableLiveData<ApiResult> loginError = new MutableLiveData<>();
    public final LiveData<ApiResult> loginErrorData = loginError;


    public LoginViewModel(Repository repository)
    {
        this.repository = repository;
    }
}
