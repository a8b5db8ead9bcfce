package restore;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.remote.ApiService;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Starts with NONE and not restoring; each view field is the same live data object as the field
 * above it.
 */
public class RestoreViewModel extends ViewModel {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final MutableLiveData<RestoreResult> restoreState = new MutableLiveData<>(RestoreResult.NONE);
    public final MutableLiveData restoreStateView = restoreState;
    public final MutableLiveData<Boolean> restoring = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData restoringView = restoring;
    public final ApiService apiService;

    public RestoreViewModel(ApiService apiService) {
        this.apiService = apiService;
    }
}
