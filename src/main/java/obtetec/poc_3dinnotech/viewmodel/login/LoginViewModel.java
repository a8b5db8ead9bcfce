/*
 * Holds the login screen's observable state: the error response of a login attempt, the licence of
 * a successful one, a loading flag that starts at false and a separate error channel. Each mutable
 * holder is paired with a LiveData view that observers can only read. The class itself starts no
 * request and sets no value after construction.
 */
package obtetec.poc_3dinnotech.viewmodel.login;

import app.config.AppPreferences;
import app.license.LicenseDetails;
import app.model.ErrorResponse;

import data.Repository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;


public class LoginViewModel extends ViewModel
{
    public final Repository repository;   // Injected Repository
    public final CompositeDisposable disposables = new CompositeDisposable(); // Here are the disposables collected!
    public final MutableLiveData<ErrorResponse> loginResult = new MutableLiveData<>();
    /**
     * This is the same object as loginResult, typed as LiveData, so a value set on loginResult
     * reaches observers of both names.
     */
    public final LiveData<ErrorResponse> loginResultData = loginResult;
    /**
     * The licence of a successful login; the login handler saves the account to preferences.
     */
    public final MutableLiveData<LicenseDetails> licenseDetails = new MutableLiveData<>();
    public final AppPreferences preferences = AppPreferences.getInstance();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    public final LiveData<Boolean> loadingData = loading;
    public final MutableLiveData<ErrorResponse> loginError = new MutableLiveData<>();
    public final LiveData<ErrorResponse> loginErrorData = loginError;


    public LoginViewModel(Repository repository)
    {
        this.repository = repository;
    }
}
