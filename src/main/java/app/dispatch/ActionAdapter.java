/*
 * Adapts many unrelated callback interfaces onto one small object that holds a target and an
 * integer kind. Each callback method casts target to the type it needs. run, accept(Object) and
 * onDone also switch on kind to pick one of several actions. Callers build one with new
 * ActionAdapter(target, kind) and pass it wherever the listener is wanted; for example,
 * CameraRenderer.release passes (renderer, 0), so run releases the camera texture. Both fields are
 * final and no other state exists, so the kind must fit the target's type or the cast throws
 * ClassCastException.
 */
package app.dispatch;

import app.config.AppContext;
import app.config.AppPreferences;
import app.config.ThrowingRunnable;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.model.ProfileData;
import app.model2.ExportType;
import app.component.ReportPayloadMapM;
import app.settings.Export2;
import app.settings.StreamSettingsFragment;
import app.dialog.MessageDialog;
import functional.Consumer2;

import android.preference.PreferenceManager;

import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import app.export.ExportRequestController;
import app.profile.DeleteLogoViewModel;
import retrofit2.Response;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriConsumer;
import org.apache.commons.io.input.SequenceReader;
import org.apache.commons.io.input.UncheckedFilterInputStream;
import org.apache.commons.io.output.UncheckedFilterWriter;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.AdvancedConfigActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.activity.RestartLayoutTask;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.YtStreamRequestDialog;

public final class ActionAdapter implements ThrowingRunnable, Consumer2, LoginClient.OnCompletedListener, SynchronizationGuard.CriticalSection, IOSupplier, IOFunction, IOTriConsumer, ExportConfigurationViewModel.OnDoneListener, MessageDialog.OnDismissListener {
    /**
     * Selects the branch in run, accept(Object) and onDone; the other callbacks ignore it.
     */
    public final int kind;
    public final Object target;

    public ActionAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // app.config.ThrowingRunnable
    public final void run() {
        // Kind 0 releases the renderer's camera SurfaceTexture; every other kind restarts the
        // MasterActivity layout.
        switch (this.kind) {
            case 0:
                ((CameraRenderer) this.target).cameraTexture.release();
                return;
            default:
                MasterActivity masterActivity = (MasterActivity) this.target;
                String str = MasterActivity.deviceOs;
                // The remote-config flag is read on the calling thread and handed to
                // RestartLayoutTask, which runOnUiThread then runs on the UI thread.
                boolean booleanValue = App.self().getRemoteConfigBooleanParam("ENABLE_AMS_SRT_H265_LOGIC_FUNCTION");
                masterActivity.runOnUiThread(new RestartLayoutTask(masterActivity, booleanValue));
                return;
        }
    }

    @Override // functional.Consumer2
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 2:
                ExportRequestController exportRequestController = (ExportRequestController) obj2;
                Response response = (Response) obj;
                // Only a response whose raw HTTP status is successful notifies the controller; a
                // failed status is dropped without any callback.
                if (response.raw().isSuccessful()) {
                    exportRequestController.onRequestSucceeded();
                    return;
                }
                return;
            case 5:
                DeleteLogoViewModel deleteLogoViewModel = (DeleteLogoViewModel) obj2;
                Response response2 = (Response) obj;
                // A failed status and a missing body both post an UPDATE_ERROR with the same
                // message.
                if (!response2.raw().isSuccessful() || response2.body() == null) {
                    deleteLogoViewModel.error.postValue(new ErrorResponse(ApiError.UPDATE_ERROR, "Something went wrong"));
                } else {
                    deleteLogoViewModel.updated.postValue(Boolean.TRUE);
                    ProfileData profile = (ProfileData) response2.body();
                    deleteLogoViewModel.profilePicUrl.postValue(profile.getProfilePic());
                    String profilePicUrl = profile.getProfilePic();
                    AppPreferences prefs = AppPreferences.getInstance();
                    // The site is the first dot-separated label of the central server host,
                    // upper-cased: a host beginning eu1. gives EU1, and a host without dots is
                    // used whole.
                    String site = prefs.getCentralServerHost().split("\\.")[0].toUpperCase();
                    ReportPayloadMapM params = new ReportPayloadMapM();
                    params.put("deviceOS", DeviceEventReporter.deviceOS);
                    params.put("centralServerSite", site);
                    params.put("companyName", prefs.getCompany());
                    params.put("companyId", prefs.getCompanyId());
                    params.put("userName", prefs.getUsername());
                    params.put("primaryId", String.valueOf(prefs.getPrimarySoftId()));
                    params.put("profilePicType", "URL");
                    params.put("profilePicUrl", profilePicUrl);
                    // The profile-picture event goes out with the device, site, company, user and
                    // primary-id fields plus the new picture URL.
                    DeviceEventReporter.report("user_set_profile_pic", params);
                }
                // Posted for both outcomes, so the loading state ends whether the update failed or
                // succeeded.
                deleteLogoViewModel.loading.postValue(Boolean.FALSE);
                return;
            // Every kind other than 2 and 5 ignores the argument and builds the stream settings
            // screen.
            default:
                AdvancedConfigActivity advancedConfigActivity = (AdvancedConfigActivity) obj2;
                // With readAgain false, the defaults from stream_prefs are written only if they
                // have not been applied before, so values the user already changed stay.
                PreferenceManager.setDefaultValues(advancedConfigActivity, R.xml.stream_prefs, false);
                advancedConfigActivity.getFragmentManager().beginTransaction().replace(16908290, new StreamSettingsFragment(0)).commit();
                // The loading dialog is dismissed right after commit, which schedules the fragment
                // replacement rather than performing it at once.
                advancedConfigActivity.loadingDialog.dismiss();
                return;
        }
    }

    /**
     * Writes a slice of the string: obj2 is the start offset and obj3 the character count, both
     * unboxed from Integer.
     */
    @Override // org.apache.commons.io.function.IOTriConsumer
    public final void accept(Object obj, Object obj2, Object obj3) throws IOException {
        ((UncheckedFilterWriter) this.target).write((String) obj, (Integer) obj2, (Integer) obj3);
    }

    /**
     * Fills the given byte array and returns the boxed count, which is -1 at end of stream as
     * InputStream.read specifies.
     */
    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        return ((UncheckedFilterInputStream) this.target).read((byte[]) obj);
    }

    /**
     * Runs the scheduling step inside the guard's critical section; the null result only satisfies
     * the interface's return type.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        ((WorkInitializer) this.target).ensureContextsScheduled();
        return null;
    }

    /**
     * Returns the next character of the sequence as a boxed int, or -1 once every reader in it is
     * exhausted.
     */
    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() throws IOException {
        return ((SequenceReader) this.target).read();
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        android.app.Activity activity = ((LoginFragment) this.target).getActivity();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable(LoginFragment.RESULT_KEY, result);
        android.content.Intent data = new android.content.Intent();
        data.putExtras(bundle);
        // Only a CANCEL result maps to RESULT_CANCELED; success and error results both return
        // RESULT_OK, with the result itself in the extras under RESULT_KEY for the caller to
        // inspect.
        activity.setResult(result.code == LoginClient.Result.Code.CANCEL ? android.app.Activity.RESULT_CANCELED : android.app.Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override // obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel.OnDoneListener
    public final void onDone() {
        // Kind 11 reloads the exports and kind 12 hides the progress indicator. Any other kind
        // fills the RTMP AMS details sheet from a CUSTOM_RTMP_AMS export and shows the error state.
        switch (this.kind) {
            case 11:
                ((ExportConfigurationActivity) this.target).viewModel.loadExports(null);
                return;
            case 12:
                ((ExportDismissListener) this.target).outer.hideProgress();
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = ((ExportStreamErrorCallback) this.target).activity;
                List exports = exportConfigurationActivity.viewModel.exports.getValue();
                // Scanning from the end means the last CUSTOM_RTMP_AMS export in the list wins,
                // and the return after the first match leaves earlier ones untouched; with no such
                // export nothing changes.
                for (int size = exports.size() - 1; size >= 0; size--) {
                    if (((Export2) exports.get(size)).exportType == ExportType.CUSTOM_RTMP_AMS) {
                        exportConfigurationActivity.binding.rtmpAmsDetailsSheet.urlInput.setText(((Export2) exports.get(size)).exportProtocol + "://" + ((Export2) exports.get(size)).exportHost + "/" + ((Export2) exports.get(size)).exportEndpoint + "/");
                        // Appending empty text turns a null key into the literal text null instead
                        // of throwing.
                        exportConfigurationActivity.binding.rtmpAmsDetailsSheet.keyInput.setText(((Export2) exports.get(size)).exportKey + "");
                        exportConfigurationActivity.binding.rtmpAmsDetailsSheet.logoImage.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.ic_round_close_24));
                        exportConfigurationActivity.binding.rtmpAmsDetailsSheet.hintText.setText(exportConfigurationActivity.getString(R.string.ex_stream_error));
                        // The pending flag is set only when a matching export was found.
                        exportConfigurationActivity.viewModel.rtmpAmsPending = true;
                        return;
                    }
                }
                return;
        }
    }

    @Override // app.dialog.MessageDialog.OnDismissListener
    public final void onDismiss() {
        ((YtStreamRequestDialog.DismissHandler) this.target).dialog.dismiss();
    }
}
