/*
 * Holds the title-and-description screen's state: an update-in-progress flag, the update's error
 * response, error and done flags that start at false, and the loaded stream title and description.
 * Each holder is paired with a LiveData view for observers. The class starts no request. Its
 * repository and preferences are public for callers, and onCleared disposes whatever is added to
 * disposables.
 */
package obtetec.poc_3dinnotech.viewmodel.title_description;

import data.Repository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.config.AppPreferences;

import app.model.ErrorResponse;

import obtetec.common.model.entities.ams_export_title_description.AmsExportTitleDescriptionModel;

public class UpdateTitleDescriptionViewModel extends ViewModel
{
    public final MutableLiveData<Boolean> isUpdating = new MutableLiveData<>(Boolean.valueOf(false));
    /**
     * These views are not final, so a caller may replace one; observers that attach afterwards no
     * longer follow the mutable holder.
     */
    public LiveData<Boolean> isUpdatingData = isUpdating;
    public final MutableLiveData<ErrorResponse> updateResult = new MutableLiveData<>();
    public LiveData<ErrorResponse> updateResultData = updateResult;
    public final MutableLiveData<Boolean> isError = new MutableLiveData<>(Boolean.valueOf(false));
    public LiveData<Boolean> isErrorData = isError;
    public final MutableLiveData<Boolean> isDone = new MutableLiveData<>(Boolean.valueOf(false));
    public LiveData<Boolean> isDoneData = isDone;
    /** The stream title and description loaded from the server. */
    public final MutableLiveData<AmsExportTitleDescriptionModel> pageState = new MutableLiveData<>();
    public LiveData<AmsExportTitleDescriptionModel> pageStateData = pageState;

    public final AppPreferences session = AppPreferences.getInstance();
    public final CompositeDisposable disposables = new CompositeDisposable(); // Here are the disposables collected!
    public final Repository repository; // Injected Repository

    public UpdateTitleDescriptionViewModel(Repository repository)
    {
        this.repository = repository;
    }



    @Override
    public void onCleared()
    {
        // Cancels every subscription added to disposables, so none can set this view model's
        // LiveData after the screen is gone.
        disposables.dispose();
    }
}
