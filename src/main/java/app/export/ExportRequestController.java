package app.export;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.api.ApiUrls;
import app.config.AppPreferences;
import app.config.ResultCallback;
import app.remote.ApiService;
import app.settings.Export2;
import app.ui.dialogs.MultiCallback;
import obtetec.common.model.entities.mark_message_as_read.MarkMessageAsReadResponse;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The primary screen's requests about exports and the licence, and what they report back. A
 * licence change (ConfirmClickListener) stores the new permission id (licensePermissionId), then
 * a server-hosted RTMP export is generated (MultiplexedCallback) and onRequestSucceeded reloads
 * the exports into exports.
 */
public final class ExportRequestController extends ViewModel {

    public final ApiService api;
    public final AppPreferences prefs = AppPreferences.getInstance();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final MutableLiveData<List<Export2>> exports = new MutableLiveData<>(null);
    public final MutableLiveData<Integer> licensePermissionId = new MutableLiveData<>(null);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    /**
     * The exports of the last finished request; null when it failed.
     */
    public final MutableLiveData<List<Export2>> result = new MutableLiveData<>(null);
    /**
     * The server's answer to the last message marked as read: the message with its sent and read
     * times, which the remote log of the user's action on the message dialog sends.
     */
    public final MutableLiveData<MarkMessageAsReadResponse> logStream = new MutableLiveData<>(null);

    public ExportRequestController(ApiService api) {
        this.api = api;
    }

    /**
     * Runs once the export generated after a licence change is answered with success.
     */
    public void onRequestSucceeded() {
        loadExports();
    }

    /**
     * GET master/exports. The list goes to exports (ResultCallback kind 1); a failure clears
     * loading and posts a null result (MultiCallback kind 1).
     */
    public void loadExports() {
        disposables.add(api.getMetadata(ApiUrls.baseUrl() + "/master/exports")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback(this, 1), new MultiCallback(this, 1)));
    }

    /**
     * POST master/messages/{id}: marks a server message as read. A successful answer goes to
     * logStream; a failed one leaves it as it was.
     */
    public void markMessageAsRead(int messageId) {
        disposables.add(api.postReport(ApiUrls.baseUrl() + "/master/messages/" + messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful() && response.body() != null) {
                        logStream.setValue(response.body());
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
