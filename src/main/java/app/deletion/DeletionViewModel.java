/*
 * Holds deletion state for observers: deletionState starts at DEFAULT and deleting at false. Each
 * Data field is the same LiveData object as its source. disposables collects subscriptions in the
 * same way as the other view models.
 */
package app.deletion;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.remote.ApiService;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class DeletionViewModel extends ViewModel {

    public final ApiService repository;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<DeletionState> deletionState = new MutableLiveData<>(DeletionState.DEFAULT);
    public final MutableLiveData<DeletionState> deletionStateData = deletionState;
    public final MutableLiveData<Boolean> deleting = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> deletingData = deleting;

    public DeletionViewModel(ApiService repository) {
        this.repository = repository;
    }
}
