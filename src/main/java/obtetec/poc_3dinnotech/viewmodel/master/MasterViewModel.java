/*
 * Keeps the master screen's state and starts its three server calls: a message check, an export
 * request and an export-list load. Each call builds its URL from ApiUrls.baseUrl(), runs on the IO
 * scheduler and delivers on the main thread. Each call is added to one CompositeDisposable, which
 * onCleared disposes. Replies reach the LiveData fields through MasterConsumer and ExportConsumer,
 * which receive this view model. The fields are public mutable holders, mostly paired with
 * read-only LiveData views for observers.
 */
package obtetec.poc_3dinnotech.viewmodel.master;

import data.Repository;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.response.ExportResponse;

import stream.model.StreamDestination;

import mastercallbacks.ExportConsumer;
import mastercallbacks.MasterConsumer;

import messages.Message;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.AppPreferences;

import java.util.ArrayList;

import app.api.ApiUrls;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class MasterViewModel extends ViewModel
{
    public final Repository repository;                                          // Injected Repository
    public final CompositeDisposable disposables = new CompositeDisposable();       // Here are the disposables collected!
    public final AppPreferences session = AppPreferences.getInstance();

    // ==========================================
    // Messages
    // ==========================================
    public final MutableLiveData<Boolean> messageCheckState = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> messageCheckStateData = messageCheckState;

    // ==========================================
    // Downloads
    // ==========================================
    public final MutableLiveData<ExportResponse> exports = new MutableLiveData<>(null);
    public final LiveData<ExportResponse> exportsData = exports;

    public final MutableLiveData<Boolean> flagOne = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> flagOneData = flagOne;
    public final MutableLiveData<Boolean> flagTwo = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> flagTwoData = flagTwo;
    public final MutableLiveData<Boolean> flagThree = new MutableLiveData<>(Boolean.valueOf(false));
    public final LiveData<Boolean> flagThreeData = flagThree;
    public final MutableLiveData<Boolean> flagFour = new MutableLiveData<>(Boolean.valueOf(false));

    public final MutableLiveData<Message> pageList = new MutableLiveData<>(null);
    public final LiveData<Message> pageListData = pageList;
    public final MutableLiveData<Integer> count = new MutableLiveData<>(null);
    public final LiveData<Integer> countData = count;
    public final MutableLiveData<ArrayList<StreamDestination>> items = new MutableLiveData<>(null);
    public final LiveData<ArrayList<StreamDestination>> itemsData = items;



    public MasterViewModel(Repository repository)
    {
        this.repository = repository;
    }




    // ==========================================
    //  MVVM Lifecycle and Disposer
    // ==========================================
    @Override
    public void onCleared()
    {
        // Disposing cancels every pending call added below, so no consumer writes to this view
        // model's LiveData after the screen is gone. A call added to a disposed container is
        // disposed at once.
        disposables.dispose();
    }


    /**
     * Stores the five flags, then checks for messages; MasterConsumer kind 1 receives the reply
     * and kind 2 the error.
     */
    public void checkForMessages(boolean messageCheck, boolean first, boolean second, boolean third, boolean fourth)
    {
        // postValue hands each value to the main thread, so this method may be called from any
        // thread. Observers see the values after this call returns, and rapid repeated posts may
        // collapse into the last one.
        messageCheckState.postValue(messageCheck);
        flagOne.postValue(first);
        flagTwo.postValue(second);
        flagThree.postValue(third);
        flagFour.postValue(fourth);

        disposables.add(
                repository.checkForMessage(ApiUrls.baseUrl() + "/master/checkForMessage")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MasterConsumer(this, 1), new MasterConsumer(this, 2))
        );
    }

    /**
     * Requests an export with flag and passes the reply, with name, to ExportConsumer. The error
     * handler is empty, so a failed call changes no state here.
     */
    public void requestExport(String name, boolean flag)
    {
        disposables.add(
                repository.requestExports(ApiUrls.baseUrl() + "/master/exports/", flag)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ExportConsumer(this, name), throwable -> { })
        );
    }

    /**
     * Fetches the export list for MasterConsumer kind 0; a failure likewise leaves every field
     * unchanged.
     */
    public void loadExports()
    {
        disposables.add(
                repository.fetchExports(ApiUrls.baseUrl() + "/master/exports/")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MasterConsumer(this, 0), throwable -> { })
        );
    }
}
