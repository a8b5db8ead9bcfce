/*
 * Holds the export list for the export configuration screen and exchanges it with the export API.
 * loadExports requests the list, and onExportsLoaded parses each entry into an Export2, flags
 * changes in the custom RTMP and SRT caller counts, publishes the list on exports and then runs
 * any pending YouTube, Twitch or Facebook follow-up against the new list. saveExport, fetchThen
 * and the AMS title calls write back to the server, and results reach the screen through LiveData
 * such as exportResult, session and the change flags. Rx subscriptions are collected in
 * disposables and cancelled in onCleared; requests built on ExportApiRequest are not tracked
 * there.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.account.AccountCallback;
import app.export.api.DeleteExportRequest;
import app.export.api.ExportApiRequest;
import app.export.api.GenerateExportRequest;
import app.export.api.GetExportRequest;
import app.export.api.ListExportsRequest;
import app.tasks.CallbackAdapter;
import app.config.AppPreferences;
import app.settings.Export2;
import app.dialogs.DeferredAction;
import app.dispatch.MultiActionCallback;
import app.facebook.LiveVideoEnder;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.remote.ApiService;
import app.settings.Settings;
import app.model2.ExportType;
import app.ui.dialogs.DeferredActionRunnable;
import app.ui.dialogs.DispatchRunnable2;
import app.ui.dialogs.SimpleRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.TwitchApiClient;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class ExportConfigurationViewModel extends ViewModel {

    /**
     * Callback with no arguments, run after a reload or request finishes; handleResponse builds
     * one from a Runnable.
     */
    public interface OnDoneListener {
        void onDone();
    }

    /**
     * Collects the Rx subscriptions from updateAmsTitle and loadAmsTitle so that onCleared can
     * cancel them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final ApiService api;

    /**
     * Starts as an empty list, and this class only ever stores non-null lists in it, so the scans
     * below call getValue() without a null check.
     */
    public final MutableLiveData<List<Export2>> exports = new MutableLiveData<>(Collections.emptyList());
    public final MutableLiveData<ErrorResponse> session = new MutableLiveData<>();
    /**
     * The same object as session, not a copy, so a value set on either is seen through both.
     */
    public final MutableLiveData<ErrorResponse> sessionView = session;
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> busyView = busy;
    public final MutableLiveData<Boolean> checking = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> checkingView = checking;

    public boolean checkPending;
    public boolean savePending;
    /**
     * Set to true by onExportsLoaded when the custom RTMP exports change; nothing in this class
     * sets it back to false.
     */
    public final MutableLiveData<Boolean> customRtmpChanged = new MutableLiveData<>(false);
    public boolean rtmpPending;

    /**
     * Set to true by onExportsLoaded under the same rules, for SRT caller exports.
     */
    public final MutableLiveData<Boolean> srtChanged = new MutableLiveData<>(false);

    public net.openid.appauth.AuthState authService;
    public final ApiServiceTwitch twitchApi = TwitchApiClient.getInstance().apiService;

    public boolean authPending;

    /**
     * Outcome of saveExport: the export, whether the server accepted it, its id, four names taken
     * from its ExportType, and the refusal message on a 403 (null otherwise).
     */
    public final MutableLiveData<ExportTuple<Export2, Boolean, Long, String, String, String, String, String>> exportResult = new MutableLiveData<>(null);

    /**
     * The tested export paired with whether its test status was anything other than 403; posted by
     * ExportTestCallback.
     */
    public final MutableLiveData<Pair<Export2, Boolean>> streamTestResult = new MutableLiveData<>(null);

    /**
     * The pending flags below ask onExportsLoaded to run the matching follow-up once after the
     * next successful load; each is cleared there.
     */
    public boolean authDone;
    public boolean hasFacebookPending;
    public boolean hasYoutubePending;
    public boolean hasTwitchPending;
    /**
     * Set while a newly created RTMP AMS, SRT AMS or SRT listener export is shown in its sheet and
     * not yet confirmed by closing that sheet.
     */
    public boolean rtmpAmsPending;
    public boolean srtAmsPending;
    public boolean listenerPending;
    /**
     * Remote config flags, copied in by ExportConfigurationActivity before any observer is attached.
     */
    public boolean keepAmsExportOnDeleteAll;
    public boolean showAmsExports;

    /**
     * Supplies the server base that the AMS title paths are built on.
     */
    public final AppPreferences serverConfig = AppPreferences.getInstance();

    /**
     * Read once when the view model is built, so a later plan change is not seen by checkThen.
     */
    public final boolean isFreeTrial = App.self().isUserFreeTrial();
    public final boolean isBasic = App.self().isUserBasic();
    public final boolean isLiveOmni = App.self().isUserLiveOmni();

    public ExportConfigurationViewModel(ApiService api) {
        this.api = api;
        // Starts the first load at once, so exports fills even if the screen never calls
        // loadExports itself.
        loadExports(null);
    }

    @Override
    public final void onCleared() {
        // Cancels only the Rx calls; ExportApiRequest requests are never added here, so this does
        // not stop them.
        disposables.dispose();
    }

    /**
     * Sends a GenerateExportRequest for appId only for free-trial, basic or live-omni users, and
     * ExitCallback then runs onDone on any outcome. For any other user nothing is sent and onDone
     * is never called.
     */
    public  final void checkThen(String appId, OnDoneListener onDone) {
        if (isFreeTrial || isBasic || isLiveOmni) {
            new GenerateExportRequest(appId, new ExitCallback(onDone)).execute();
        }
    }

    /**
     * Sends a DeleteExportRequest for exportId and runs then on both success and error, so callers
     * go on whatever the outcome; then may be null.
     */
    public static void fetchThen(long exportId, Runnable then) {
        new DeleteExportRequest(exportId, new ExportApiRequest.RequestListener2() {
            @Override
            public final void onResult(int code, JSONObject response) {
                if (then != null) then.run();
            }
            @Override
            public final void onError(String vol) {
                if (then != null) then.run();
            }
        }).execute();
    }

    public final void updateAmsTitle(String exportId, String title, String description) {
        // For export 42 the path ends in /master/exports/42/amsTitleDesc on the configured server;
        // loadAmsTitle uses the same path.
        String url = serverConfig.buildServerUri() + "/master/exports/" + exportId + "/amsTitleDesc";
        // The post runs on the io scheduler and its result is delivered on the main thread, to
        // CallbackAdapter on success and to MultiActionCallback on error.
        Disposable disposable = api.postSettings(url, new Settings(title, description))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackAdapter(this, 14), new MultiActionCallback(this, 11));
        disposables.add(disposable);
    }

    /**
     * Only a reply reaches onExportsLoaded. onError does nothing, so on a failed request onDone is
     * not called and exports keeps its old list.
     */
    public final void loadExports(OnDoneListener onDone) {
        new ListExportsRequest(new ExportApiRequest.RequestListener2() {
            @Override
            public final void onResult(int status, JSONObject data) {
                onExportsLoaded(status, data, onDone);
            }

            @Override
            public final void onError(String err) {
            }
        }).execute();
    }

    /**
     * Only statuses 200 and 201 are handled; any other status leaves exports and every flag
     * unchanged and does not run onDone.
     */
    public final void onExportsLoaded(int status, JSONObject data, final OnDoneListener onDone) {
        if (status == 200 || status == 201) {

            List<Export2> loadedExports = new ArrayList<>();

            // A missing exports key or any bad entry throws into the empty catch. Entries parsed
            // before it are kept, the rest are dropped, and the shorter list is still published:
            // for five entries where the third lacks host, two are kept.
            try {
                JSONArray array = data.getJSONArray("exports");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // The id, type, src, protocol, host and isEnabled keys are required. Every
                    // other key goes through isNull, which is true both for a missing key and for
                    // a JSON null, so those fields become null instead of throwing.
                    long exportId = obj.getLong("id");
                    ExportType et = ExportType.getByValue(obj.getInt("type"));
                    int src = obj.getInt("src");
                    String protocol = obj.getString("protocol");
                    String host = obj.getString("host");
                    // Boxed as Integer so that a missing port stays null rather than turning into
                    // 0.
                    Integer port = !obj.isNull("port") ? obj.getInt("port") : null;
                    String endpoint = !obj.isNull("endpoint") ? obj.getString("endpoint") : null;
                    String key = !obj.isNull("key") ? obj.getString("key") : null;
                    String path = !obj.isNull("exportStreamId") ? obj.getString("exportStreamId") : null;
                    boolean enabled = obj.getBoolean("isEnabled");
                    String fbPageId = !obj.isNull("fbPageId") ? obj.getString("fbPageId") : null;
                    String fbPageName = !obj.isNull("fbPageName") ? obj.getString("fbPageName") : null;
                    String fbGroupId = !obj.isNull("fbGroupId") ? obj.getString("fbGroupId") : null;
                    String fbGroupName = !obj.isNull("fbGroupName") ? obj.getString("fbGroupName") : null;
                    String fbUserId = !obj.isNull("fbUserId") ? obj.getString("fbUserId") : null;
                    String fbUserName = !obj.isNull("fbUserName") ? obj.getString("fbUserName") : null;
                    String fbVideoId = !obj.isNull("fbVideoId") ? obj.getString("fbVideoId") : null;
                    String fbVideoUrl = !obj.isNull("fbVideoUrl") ? obj.getString("fbVideoUrl") : null;
                    Boolean fbLiveChatEnabled = !obj.isNull("fbLiveChatEnabled") ? obj.getBoolean("fbLiveChatEnabled") : null;
                    String ytUserEmail = !obj.isNull("ytUserEmail") ? obj.getString("ytUserEmail") : null;
                    String ytChannelName = !obj.isNull("ytChannelName") ? obj.getString("ytChannelName") : null;
                    String ytVideoCategory = !obj.isNull("ytVideoCategory") ? obj.getString("ytVideoCategory") : null;
                    String ytVideoId = !obj.isNull("ytVideoId") ? obj.getString("ytVideoId") : null;
                    String ytVideoUrl = !obj.isNull("ytVideoUrl") ? obj.getString("ytVideoUrl") : null;
                    Boolean ytLiveChatEnabled = !obj.isNull("ytLiveChatEnabled") ? obj.getBoolean("ytLiveChatEnabled") : null;
                    String twitchUserId = !obj.isNull("twitchUserId") ? obj.getString("twitchUserId") : null;
                    String twitchChannelName = !obj.isNull("twitchChannelName") ? obj.getString("twitchChannelName") : null;
                    // The server key is spelled twitchVideoURL, and saveExport writes it back with
                    // the same spelling.
                    String twitchVideoUrl = !obj.isNull("twitchVideoURL") ? obj.getString("twitchVideoURL") : null;
                    Boolean twitchLiveChatEnabled = !obj.isNull("twitchLiveChatEnabled") ? obj.getBoolean("twitchLiveChatEnabled") : null;
                    String exportLabel = !obj.isNull("exportLabel") ? obj.getString("exportLabel") : null;
                    String amsStreamTitle = !obj.isNull("amsStreamTitle") ? obj.getString("amsStreamTitle") : null;
                    String amsStreamDescription = !obj.isNull("amsStreamDescription") ? obj.getString("amsStreamDescription") : null;
                    String player = !obj.isNull("player") ? obj.getString("player") : null;

                    ArrayList<PlayingProtocolModel> playingProtocols = null;
                    if (!obj.isNull("playingProtocols")) {
                        JSONArray jsonArray = obj.getJSONArray("playingProtocols");
                        // Gson turns the JSON array into PlayingProtocolModel entries. The field stays
                        // null when the key is absent or null.
                        playingProtocols = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PlayingProtocolModel>>(){}.getType());
                    }

                    loadedExports.add(new Export2(exportId, et, src, protocol, host, port, endpoint, key, path, enabled, fbPageId, fbPageName, fbGroupId, fbGroupName, fbUserId, fbUserName, fbVideoId, fbVideoUrl, fbLiveChatEnabled, ytUserEmail, ytChannelName, ytVideoCategory, ytVideoId, ytVideoUrl, ytLiveChatEnabled, twitchUserId, twitchChannelName, twitchVideoUrl, twitchLiveChatEnabled, exportLabel, amsStreamTitle, amsStreamDescription, player, playingProtocols));
                }
            } catch (Exception ignore) {
            }

            // Flag a change when the number of custom RTMP exports differs from the previous load
            Map<ExportType, List<Export2>> NewExports = loadedExports.stream().collect(Collectors.groupingBy(o -> o.exportType));
            // exports still holds the previous list at this point, because the new one is set only
            // further down; setting it earlier would make the old and new groups equal.
            Map<ExportType, List<Export2>> OldExports = exports.getValue().stream().collect(Collectors.groupingBy(o -> o.exportType));

            // A change is flagged when there are no custom RTMP exports now, when there were none
            // before, or when the counts differ. For example, 2 before and 3 now sets it, 2 and 2
            // leaves it as it was, and 0 now sets it even if there were also 0 before.
            if (NewExports.get(ExportType.CUSTOM_RTMP) == null) {
                customRtmpChanged.setValue(true);
            } else if (OldExports.get(ExportType.CUSTOM_RTMP) == null) {
                customRtmpChanged.setValue(true);
            } else if (NewExports.get(ExportType.CUSTOM_RTMP).size() != OldExports.get(ExportType.CUSTOM_RTMP).size()) {
                customRtmpChanged.setValue(true);
            }

            // Same check for SRT caller exports
            NewExports = loadedExports.stream().collect(Collectors.groupingBy(o -> o.exportType));
            OldExports = exports.getValue().stream().collect(Collectors.groupingBy(o -> o.exportType));
            // The same three cases as above, here for SRT_CALLER and srtChanged.
            if (NewExports.get(ExportType.SRT_CALLER) == null) {
                srtChanged.setValue(true);
            } else if (OldExports.get(ExportType.SRT_CALLER) == null) {
                srtChanged.setValue(true);
            } else if (NewExports.get(ExportType.SRT_CALLER).size() != OldExports.get(ExportType.SRT_CALLER).size()) {
                srtChanged.setValue(true);
            }


            // Published before onDone and the follow-ups, so all of them read the new list.
            exports.setValue(loadedExports);
            if (onDone != null) {
                onDone.onDone();
            }

            if (hasYoutubePending) {
                resumeYoutubeLookup();
                hasYoutubePending = false;
            }
            if (hasTwitchPending) {
                hasTwitchPending = false;
                // Deletes only the first Twitch channel export in the new list and hands off to
                // DispatchRunnable2 when that finishes; the flag ends up false whether or not one
                // was found.
                for (Export2 exp : exports.getValue()) {
                    if (exp.exportType == ExportType.TWITCH_CHANNEL) {
                        hasTwitchPending = true;
                        fetchThen(exp.exportId, new DispatchRunnable2(this, 10));
                        break;
                    }
                }
                hasTwitchPending = false;
            }
            if (hasFacebookPending) {
                resumeFacebookLookups();
                hasFacebookPending = false;
            }

        }
    }

    /**
     * True only when exactly one export is enabled and it is CUSTOM_RTMP_AMS. One enabled RTMP AMS
     * export with the rest disabled gives true; two enabled exports give false even if one is the
     * AMS export; none enabled gives false.
     */
    public final boolean isOnlyAmsRtmpEnabled() {
        int enabledCount = 0;
        ExportType enabledType = null;
        for (Export2 exp : exports.getValue()) {
            if (exp.exportEnabled) {
                enabledCount++;
                enabledType = exp.exportType;
            }
        }
        return enabledCount == 1 && ExportType.CUSTOM_RTMP_AMS == enabledType;
    }

    /**
     * Counts the same way as isOnlyAmsRtmpEnabled, but for CUSTOM_SRT_AMS.
     */
    public final boolean isOnlyAmsSrtEnabled() {
        int enabledCount = 0;
        ExportType enabledType = null;
        for (Export2 exp : exports.getValue()) {
            if (exp.exportEnabled) {
                enabledCount++;
                enabledType = exp.exportType;
            }
        }
        return enabledCount == 1 && ExportType.CUSTOM_SRT_AMS == enabledType;
    }

    /**
     * Handles only the first Facebook profile, page or group export in list order: it ends that
     * export's live video by its user, page or group id, deletes the export, and returns.
     * hasFacebookPending is left true if one was found and false if none was.
     */
    public final void resumeFacebookLookups() {
        hasFacebookPending = false;
        for (Export2 export : exports.getValue()) {
            if (export.exportType == ExportType.FB_USER_PROFILE) {
                hasFacebookPending = true;
                LiveVideoEnder.endLiveVideo(export.fbUserId);
                fetchThen(export.exportId, new DeferredActionRunnable(this, 11));
                return;
            }
            if (export.exportType == ExportType.FB_PAGE_ADMIN) {
                hasFacebookPending = true;
                LiveVideoEnder.endLiveVideo(export.fbPageId);
                fetchThen(export.exportId, new SimpleRunnable(this, 8));
                return;
            }
            if (export.exportType == ExportType.FB_GROUP_ADMIN) {
                hasFacebookPending = true;
                LiveVideoEnder.endLiveVideo(export.fbGroupId);
                fetchThen(export.exportId, new DeferredActionRunnable(this, 11));
                return;
            }
        }
    }

    /**
     * Calls api.deleteCache on the same amsTitleDesc path as updateAmsTitle; AccountCallback takes
     * the result and errors are only printed.
     */
    public final void loadAmsTitle(Long exportId) {
        String url = serverConfig.buildServerUri() + "/master/exports/" + exportId + "/amsTitleDesc";
        Disposable d = api.deleteCache(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountCallback(this, 14), Throwable::printStackTrace);
        disposables.add(d);
    }

    /**
     * Deletes the first YouTube channel export through fetchThen and hands off to DeferredAction;
     * hasYoutubePending is left true only if one was found.
     */
    public final void resumeYoutubeLookup() {
        hasYoutubePending = false;
        for (Export2 export : exports.getValue()) {
            if (export.exportType == ExportType.YOUTUBE_CHANNEL) {
                hasYoutubePending = true;
                fetchThen(export.exportId, new DeferredAction(this, 9));
                break;
            }
        }
    }

    /**
     * Writes the export back with isEnabled replaced by enabled, using the keys onExportsLoaded
     * reads, so a loaded export can be saved unchanged.
     */
    public final void saveExport(Export2 export, boolean enabled) {
        JSONObject body = new JSONObject();
        // All puts share one try, so if one throws, the later keys are left out and the body is
        // still sent with what was put.
        try {
            body.put("type", export.exportType.getValue());
            body.put("src", export.exportSource);
            body.put("protocol", export.exportProtocol);
            body.put("host", export.exportHost);
            body.put("port", export.exportPort);
            body.put("endpoint", export.exportEndpoint);
            body.put("key", export.exportKey);
            body.put("exportStreamId", export.exportPath);
            body.put("isEnabled", enabled);
            body.put("fbPageId", export.fbPageId);
            body.put("fbPageName", export.fbPageName);
            body.put("fbGroupId", export.fbGroupId);
            body.put("fbGroupName", export.fbGroupName);
            body.put("fbUserId", export.fbUserId);
            body.put("fbUserName", export.fbUserName);
            body.put("fbVideoId", export.fbVideoId);
            // The JSON key is fbVideoUrl although the field is fbVideoLink; ytVideoUrl is filled
            // from ytVideoLink in the same way.
            body.put("fbVideoUrl", export.fbVideoLink);
            body.put("fbLiveChatEnabled", export.fbLiveChatEnabled);
            body.put("ytUserEmail", export.ytUserEmail);
            body.put("ytChannelName", export.ytChannelName);
            body.put("ytVideoCategory", export.ytVideoCategory);
            body.put("ytVideoId", export.ytVideoId);
            body.put("ytVideoUrl", export.ytVideoLink);
            body.put("ytLiveChatEnabled", export.ytLiveChatEnabled);
            body.put("twitchUserId", export.twitchUserId);
            body.put("twitchChannelName", export.twitchChannelName);
            body.put("twitchVideoURL", export.twitchVideoUrl);
            body.put("twitchLiveChatEnabled", export.twitchLiveChatEnabled);
            body.put("exportLabel", export.exportLabel);
            body.put("amsStreamTitle", export.amsStreamTitle);
            body.put("amsStreamDescription", export.amsStreamDescription);
            body.put("player", export.player);
        } catch (Exception ignored) {
        }
        long id = export.exportId;

        ExportApiRequest.RequestListener2 callback = new ExportApiRequest.RequestListener2() {
            @Override
            public final void onResult(int status, JSONObject response) {
                ExportTuple<Export2, Boolean, Long, String, String, String, String, String> result;
                // A 403 carries the reason the export was refused
                if (status == 403) {
                    try {
                        // If the 403 body has no message, getString throws and the method returns
                        // without posting, so observers get nothing for this save.
                        String failReason = response.getString("message");
                        result = new ExportTuple<>(export, false, export.exportId, export.exportType.getName(), export.exportType.getReadableName(), export.exportType.getDependentOn(), export.exportType.getRequiredLicensePermissionsName(), failReason);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    // Every status other than 403 is posted as accepted, with a null reason.
                    result = new ExportTuple<>(export, true, export.exportId, export.exportType.getName(), export.exportType.getReadableName(), export.exportType.getDependentOn(), export.exportType.getRequiredLicensePermissionsName(), null);
                }
                // postValue may be called off the main thread; LiveData delivers the value on the
                // main thread.
                exportResult.postValue(result);
            }
            // A failed request posts nothing to exportResult.
            @Override
            public final void onError(String err) {
            }
        };

        // The PUT targets the export whose id is set on exportId, which has to be assigned before
        // execute.
        GetExportRequest request = new GetExportRequest("PUT", callback);
        request.exportId = id;
        request.execute(body);
    }

    /**
     * Takes the reply of an export add. 200 or 201 reloads the list and then runs onDone, which may
     * be null. A 403 is left to the caller, which explains it in a dialog; any other status is
     * published on session.
     */
    public final void handleResponse(int status, JSONObject data, Runnable onDone) {
        if (status == 200 || status == 201) {
            // onDone::run adapts the Runnable to OnDoneListener; a null Runnable is passed on as
            // null, because a method reference on null would throw.
            loadExports(onDone == null ? null : onDone::run);
        } else if (status != 403) {
            // optString does not throw when message is missing, so the error is published either
            // way.
            session.setValue(new ErrorResponse(ApiError.UPDATE_ERROR, data.optString("message")));
        }
    }

    /**
     * Deletes the AMS export of the given kind ("srt", otherwise RTMP) and then runs then, also
     * when the delete fails. Without such an export, then runs at once.
     */
    public final void removeAmsExport(String type, Runnable then) {
        // Any type other than exactly "srt" picks RTMP, including null and "SRT".
        ExportType amsType = "srt".equals(type) ? ExportType.CUSTOM_SRT_AMS : ExportType.CUSTOM_RTMP_AMS;
        for (Export2 export : exports.getValue()) {
            if (export.exportType == amsType) {
                // Only the first matching export is deleted, and then runs from fetchThen's
                // callback rather than here.
                fetchThen(export.exportId, then);
                return;
            }
        }
        // then must be non-null on this path, unlike in fetchThen.
        then.run();
    }

    public final boolean hasRtmpAmsExport() {
        return hasExportOfType(ExportType.CUSTOM_RTMP_AMS);
    }

    public final boolean hasSrtAmsExport() {
        return hasExportOfType(ExportType.CUSTOM_SRT_AMS);
    }

    /**
     * A linear scan of the current list that returns at the first match; gives false for an empty
     * list.
     */
    private boolean hasExportOfType(ExportType type) {
        for (Export2 export : exports.getValue()) {
            if (export.exportType == type) {
                return true;
            }
        }
        return false;
    }
}
