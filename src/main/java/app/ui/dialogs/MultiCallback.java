/*
 * One object that fills several callback interfaces for unrelated screens; each method casts the
 * single target to the type it expects, and kind only matters in accept and run. accept handles a
 * failed export request, a logo delete response or a license response. run either shuts down a
 * sound level recorder, or finds the first enabled AMS export's player URL and starts the web
 * player setup. The remaining methods forward straight to their target.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.widget.Toast;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.serenegiant.media.ScreenCaptureUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import functional.Consumer2;

import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedFilterInputStream;

import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import app.component.ReportPayloadMapN;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.export.ExportRequestController;
import app.licensing.LicenseInfo;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.model2.ExportType;
import retrofit2.Response;
import app.profile.DeleteLogoViewModel;
import androidx.activity.result.ActivityResultCallback;
import app.settings.Export2;
import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;

import obtetec.poc_3dinnotech.activity.DeviceInfoMap;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.StartPageActivity;
import obtetec.poc_3dinnotech.activity.WebViewSetupTask;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.BaseEventReporter;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;
import obtetec.poc_3dinnotech.views.SoundLevelButton;

public final class MultiCallback
        implements Consumer2,
        DaemonRequest.Callback,
        Continuation,
        ActivityResultCallback,
        ThrowingRunnable,
        IOTriFunction,
        PagedAdapter.PageSelectionListener,
        ExportConfigurationViewModel.OnDoneListener {

    /**
     * Read only by accept (1, 6, everything else) and run (8, everything else); the other callback
     * methods ignore it.
     */
    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDone() {
        // Reaches the activity through the cancel listener's outer reference, then resets the
        // token form before it hides all panels.
        ExportConfigurationActivity activity = ((ExportConfigurationActivity.ExportCancelListener) target).outer;
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        activity.resetTokenFormSheet();
        activity.hideAllPanels();
    }



    @Override
    public void accept(Object arg) {
        switch (kind) {
            case 1: {
                ExportRequestController controller = (ExportRequestController) target;
                Throwable error = (Throwable) arg;
                error.printStackTrace();
                // postValue hands the values to the main thread, so observers see loading false
                // and the cleared null result later, not during this call.
                controller.loading.postValue(Boolean.FALSE);
                controller.result.postValue(null);
                break;
            }
            case 6: {
                DeleteLogoViewModel vm = (DeleteLogoViewModel) target;
                Response response = (Response) arg;
                // Success is judged by the raw HTTP status, so any 2xx code counts as a completed
                // delete.
                if (response.raw().isSuccessful()) {
                    vm.deleted = true;
                    // An empty string clears the shown image URL.
                    vm.imageUrl.postValue("");
                    vm.deleteSuccess.postValue(Boolean.TRUE);
                    // Fails fast when remote logging is not available
                    App.self().getRemoteLogging().getClass();

                    AppPreferences pref = AppPreferences.getInstance();
                    String pref_string = pref.getCentralServerHost();
                    // The site name is the host's first dot-separated label in upper case; for
                    // example, a host abc.def.ghi gives ABC.
                    String result = pref_string.split("\\.")[0].toUpperCase();

                    ReportPayloadMapN map = new ReportPayloadMapN();
                    map.put("deviceOS", DeviceEventReporter.deviceOS);
                    map.put("centralServerSite", result);
                    map.put("companyName", pref.getCompany());
                    map.put("companyId", pref.getCompanyId());
                    map.put("userName", pref.getUsername());
                    map.put("primaryId", String.valueOf(pref.getPrimarySoftId()));
                    // The event is reported only after a successful delete and carries device,
                    // site, company and user fields.
                    BaseEventReporter.report("user_delete_profile_pic", map);
                } else {
                    // Any non-2xx status posts a generic delete error instead.
                    vm.error.postValue(new ErrorResponse(ApiError.DELETE_ERROR, "Something went wrong"));
                }
                // loading is cleared after both success and failure.
                vm.loading.postValue(Boolean.FALSE);
                break;
            }
            default: {
                RegisterViewModel registrar = (RegisterViewModel) target;
                Response response = (Response) arg;
                if (response.raw().isSuccessful()) {
                    Object body = response.body();
                    // A successful response with no body posts nothing, and a failed response is
                    // ignored.
                    if (body != null) {
                        registrar.licenseInfo.postValue((LicenseInfo) body);
                    }
                }
                break;
            }
        }
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Forwards a bulk read with obj as the buffer, obj2 as the offset and obj3 as the length;
        // unboxing throws NullPointerException for a null offset or length, and the count read is
        // returned boxed.
        return ((UncheckedFilterInputStream) target).read((byte[]) obj, (Integer) obj2, (Integer) obj3);
    }

    @Override
    public void onItemSelected(CameraAdapter.Language language) {
        StartPageActivity activity = (StartPageActivity) target;
        AppPreferences pref = activity.userSession;

        // Picking the language that is already selected returns early, so the app is not
        // restarted.
        if (pref.getSelectedLang().equals(language.getLangCode())) return;

        AppPreferences pref2 = activity.userSession;
        String langCode = language.getLangCode();
        // The new code is saved before the toast, the log event and the restart at the end of this
        // method.
        SystemCompat.saveString(pref2.prefs, "selected_lang", langCode);

        String concatString = activity.getString(2131952218) + ": " + activity.getString(language.getLangNameRes());
        Toast.makeText(activity.getApplicationContext(), concatString, Toast.LENGTH_SHORT).show();

        String langName = activity.getString(language.getLangNameRes());
        App.self().getRemoteLogging().logEvent(activity, "user_changed_language_main_screen", new DeviceInfoMap(activity, langName));
        // The restart comes last, after the toast and the log event have been issued.
        App.restartApplicationF();
    }

    @Override
    public void onActivityResult(Object o) {
        ScreenCaptureUtils.ScreenCaptureCallback callback = (ScreenCaptureUtils.ScreenCaptureCallback) target;
        Intent data = (Intent) o;
        callback.onResult(data);
    }

    @Override
    public void onCompleted(GraphResponse response) {
        ContextChooseDialog dialog = (ContextChooseDialog) target;
        // The dialog passes a cloud response to its result callback only from its own private
        // handler, so that handler is called here.
        try {
            // The handler is static, so invoke gets null as its receiver, and it is looked up by
            // its exact name and its two parameter types.
            java.lang.reflect.Method handler = ContextChooseDialog.class.getDeclaredMethod("showForCloud$lambda-2", ContextChooseDialog.class, GraphResponse.class);
            handler.setAccessible(true);
            handler.invoke(null, dialog, response);
        } catch (ReflectiveOperationException e) {
            // Lookup failures and any exception thrown inside the handler are all rethrown as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public void onCornerSizeChange(float size) {
        MaterialButton btn = (MaterialButton) target;
        // The cast truncates toward zero, so a size of 7.9 sets a radius of 7.
        btn.setCornerRadius((int) size);
    }

    @Override
    public Object then(Task task) throws Exception {
        Callable callable = (Callable) target;
        // Ignores the finished task and returns the callable's result, so the callable runs only
        // after the task completes.
        return callable.call();
    }


    @Override
    public void run() {
        switch (kind) {
            case 8: {
                SoundLevelButton slb = (SoundLevelButton) target;
                Object lock = slb.lock;
                // Holding the button's lock keeps stopping, releasing and clearing the recorder
                // together for any other code that takes the same lock.
                synchronized (lock) {
                    AudioRecord recorder = slb.recorder.recorder;
                    // 1 is AudioRecord.STATE_INITIALIZED; a recorder in any other state is neither
                    // stopped nor released, but the reference is still cleared.
                    if (recorder.getState() == 1) {
                        recorder.stop();
                        recorder.release();
                    }
                    slb.recorder = null;
                }
                break;
            }
            default: {
                // Finds the first enabled AMS export and its player URL, then sets up the web player
                MasterActivity activity = (MasterActivity) target;
                String key = "pref_player_web_custom_url";
                SharedPreferences pref = activity.preferences;
                String customUrl = pref.getString(key, null);
                boolean z = true;
                // z records whether a non-empty custom player URL is stored.
                if ((customUrl == null) || (customUrl.isEmpty())) {
                    z = false;
                }
                boolean amsExportFound = false;
                String playerUrl = null;

                // Only the first export that is both an AMS type and enabled is used; the loop
                // breaks there.
                for (Export2 export : activity.cachedExports) {
                    ExportType exportType = export.exportType;
                    ExportType rtmpAms = ExportType.CUSTOM_RTMP_AMS;
                    ExportType srtAms = ExportType.CUSTOM_SRT_AMS;
                    boolean amsType = (exportType == rtmpAms) || (exportType == srtAms);
                    boolean enabled = export.exportEnabled;

                    if (!amsType || !enabled) continue;

                    String s = App.self().getRemoteConfigStringParam("AMS_VIDEO_PLAYER_PROTOCOL");

                    ArrayList<PlayingProtocolModel> list = export.playingProtocols;
                    PlayingProtocolModel matched = null;
                    PlayingProtocolModel defaultModel = null;
                    // Player choice order is: the protocol matching remote config, then the
                    // protocol marked default, then export.player. A null or empty protocol
                    // list goes straight to export.player.
                    if (list != null && !list.isEmpty()) {
                        for (PlayingProtocolModel model : list) {
                            if (model.isTypeEquals(s)) {
                                matched = model;
                                break;
                            }
                        }
                        if (matched == null) {
                            for (PlayingProtocolModel model : list) {
                                if (model.isTypeDefault()) {
                                    defaultModel = model;
                                    break;
                                }
                            }
                        }
                    }

                    if (matched != null) {
                        playerUrl = matched.getPlayerURL();
                    } else if (defaultModel != null) {
                        playerUrl = defaultModel.getPlayerURL();
                    } else {
                        // For example, with protocols A and B, B marked default and the config
                        // asking for C, nothing matches C, so B's player URL is used.
                        playerUrl = export.player;
                    }
                    amsExportFound = true;
                    break;
                }
                // The setup runs on the UI thread even when no AMS export was found; it then gets
                // amsExportFound false and a null playerUrl.
                activity.runOnUiThread(new WebViewSetupTask(activity, z, amsExportFound, playerUrl, customUrl));
                break;
            }

        }
    }
}
