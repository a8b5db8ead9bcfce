package status;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.ApiUrls;
import app.remote.ApiService;
import app.status.DeleteStatus;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import retrofit2.Response;

/**
 * The settings screen's account-deletion state. The reply of GET master/company/status decides
 * where the delete-account preference leads: to the deletion screen, to the restore screen while
 * a deletion is pending, or to an error dialog.
 */
public class StatusPresenter extends ViewModel {
    public final ApiService client;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True opens the deletion screen; the observer hands back null once it has acted.
     */
    public final MutableLiveData<Boolean> deleteAccountEvent = new MutableLiveData<>();
    /**
     * True opens the restore screen; the observer hands back null once it has acted.
     */
    public final MutableLiveData<Boolean> restoreRequested = new MutableLiveData<>();
    /**
     * The server's error text; null when there is none.
     */
    public final MutableLiveData<String> accountDeletionError = new MutableLiveData<>();

    public StatusPresenter(ApiService client) {
        this.client = client;
    }

    public final void onStatus(Response<DeleteStatus> response) {
        DeleteStatus status = response.body();
        if (!response.isSuccessful() || status == null) {
            accountDeletionError.setValue(ApiUrls.parseError(response.errorBody()).getMessage());
        } else if (status.getError() != null) {
            accountDeletionError.setValue(status.getError());
        } else if (Boolean.TRUE.equals(status.getDeleteRequested())) {
            restoreRequested.setValue(true);
        } else {
            deleteAccountEvent.setValue(true);
        }
    }

    @Override
    public void onCleared() {
        disposables.dispose();
    }
}
