package app.profile;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiUrls;
import app.model.ErrorResponse;
import app.model.ProfileData;
import app.remote.ApiService;
import base.BaseViewModel;
import data.Repository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * State of the profile photo dialog: the master's current picture (master/profilePic), and the
 * progress and outcome of setting it from a link or deleting it.
 */
public class DeleteLogoViewModel extends BaseViewModel
{
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ApiService apiService;

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> uploadInProgress = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> result = new MutableLiveData<>();
    public final MutableLiveData<Boolean> success = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updated = new MutableLiveData<>();
    public final MutableLiveData<Boolean> deleteSuccess = new MutableLiveData<>();
    public final MutableLiveData<Boolean> clearUrl = new MutableLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<String> toast = new MutableLiveData<>();
    public final MutableLiveData<String> profilePicUrl = new MutableLiveData<>();
    public final MutableLiveData<String> imageUrl = profilePicUrl;
    public final MutableLiveData<ErrorResponse> error = new MutableLiveData<>();

    /** Whether the master has a picture on the server, as the last fetch or change left it. */
    public boolean hasPicture;
    public boolean deleted;

    public DeleteLogoViewModel(Repository repository)
    {
        super(repository);
        this.apiService = repository.apiService;
    }

    /**
     * Done once the picture was changed or deleted: the dialog then closes on submit.
     */
    public boolean isFinished()
    {
        return deleted || Boolean.TRUE.equals(updated.getValue());
    }

    /**
     * Fetches the current picture; loading is set while the request runs.
     */
    public void start()
    {
        loading.postValue(Boolean.TRUE);
        disposables.add(apiService.getProfile(ApiUrls.baseUrl() + "/master/profilePic")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ProfileData profile = response.isSuccessful() ? response.body() : null;
                    String pic = profile == null ? null : profile.getProfilePic();
                    hasPicture = pic != null && !pic.isEmpty();
                    profilePicUrl.postValue(hasPicture ? pic : "");
                    loading.postValue(Boolean.FALSE);
                }, throwable -> {
                    throwable.printStackTrace();
                    loading.postValue(Boolean.FALSE);
                }));
    }

    @Override
    public void onCleared()
    {
        disposables.dispose();
    }
}
