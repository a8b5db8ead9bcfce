/*
 * One callback object serves several interfaces: type selects the branch of accept, and target
 * holds whatever object that branch or interface method casts it to. onActivityResult forwards a
 * picked Uri to a Consumer2. accept handles export-list and profile-picture API responses, or an
 * error for a password reset. The remaining methods each forward a single call to their target.
 * Because target is cast at call time, pairing a constructor argument with the wrong interface
 * fails with a ClassCastException.
 */
package app.config;

import android.net.Uri;

import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.facebook.internal.FeatureManager;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterInputStream;
import org.apache.commons.io.output.UncheckedFilterWriter;

import functional.Consumer2;
import androidx.activity.result.ActivityResultCallback;
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel;
import app.export.ExportRequestController;
import retrofit2.Response;
import app.model.response.ExportResponse;
import stream.model.StreamDestination;
import app.settings.Export2;
import obtetec.common.model.entities.export.generate.PlayingProtocol;
import app.model2.ExportType;
import app.profile.DeleteLogoViewModel;
import app.model.ProfileData;
import app.component.ReportPayloadMapM;
import app.component.AudioSourceManager;
import app.dialog.MessageDialog;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.BroadcastBindCallback;
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

public final class ResultCallback
        implements
        ActivityResultCallback,
        Consumer2,
        FeatureManager.Callback,
        ThrowingRunnable,
        IOSupplier,
        IOFunction,
        MessageDialog.OnDismissListener {

    /**
     * Only accept reads this: 1 and 4 pick the response handlers, and every other value, 0
     * included, falls to the error branch.
     */
    public final int type;
    /**
     * Each method casts this to its own expected type; for example, ImagePickerLauncher passes a
     * Consumer2 with type 0.
     */
    public final Object target;

    public ResultCallback(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Works for any type. target must be a Consumer2, and a null result passes on as null
     * because casting null succeeds.
     */
    @Override
    public void onActivityResult(Object obj) {
        ((Consumer2) this.target).accept(((Uri)obj));
    }

    @Override
    public void accept(Object obj) {

        // Arrow cases don't fall through, so case 1 finishes without running case 4.
        switch (this.type) {
            case 1 -> {

                ExportRequestController exportRequestController = (ExportRequestController)this.target;

                Response apiResponse = (Response)obj;

                okhttp3.Response exportHttpResponse = apiResponse.raw();
                Object exportResponse = apiResponse.body();

                // A failed HTTP status or an empty body posts nothing, so observers of exports
                // keep their previous list.
                if (exportHttpResponse.isSuccessful() && (exportResponse != null)) {

                    ArrayList<Export2> exports2 = new ArrayList<Export2>();
                    ArrayList<StreamDestination> exportListT = ((ExportResponse) exportResponse).getExports();

                    for (StreamDestination tt : exportListT) {
                        ArrayList<PlayingProtocolModel> models = new ArrayList<>();
                        // A stream without playing protocols gets an empty model list rather than
                        // null.
                        if (tt.getPlayingProtocols() != null) {
                            for (PlayingProtocol pp : tt.getPlayingProtocols()) {
                                PlayingProtocolModel pm = new PlayingProtocolModel(pp.getType(), pp.getPlayerURL());
                                models.add(pm);
                            }
                        }

                        // The numeric stream type becomes an ExportType through getByValue; every
                        // other argument is passed as read from the stream.
                        Export2 export = new Export2(tt.getStreamId(), ExportType.getByValue(tt.getStreamType()), tt.getSource(), tt.getProtocol(), tt.getHost(), tt.getPort(), tt.getEndpoint(), tt.getStreamKey(), tt.getExportStreamId(), tt.isEnabled(), tt.getFacebookPageId(), tt.getFacebookPageName(), tt.getFacebookGroupId(), tt.getFacebookGroupName(), tt.getFacebookUserId(), tt.getFacebookUserName(), tt.getFacebookVideoId(), tt.getFacebookVideoUrl(), tt.getFacebookLiveChatEnabled(), tt.getYoutubeUserEmail(), tt.getYoutubeChannelName(), tt.getYoutubeVideoCategory(), tt.getYoutubeVideoId(), tt.getYoutubeVideoUrl(), tt.getYoutubeLiveChatEnabled(), tt.getTwitchUserId(), tt.getTwitchChannelName(), tt.getTwitchVideoUrl(), tt.getTwitchLiveChatEnabled(), tt.getExportLabel(), tt.getAmsStreamTitle(), tt.getAmsStreamDescription(), tt.getPlayer(), models);
                        exports2.add(export);
                    }

                    // postValue may be called off the main thread, and LiveData hands the value to
                    // observers on the main thread; an empty export list still posts, replacing
                    // the previous list with an empty one.
                    exportRequestController.exports.postValue(exports2);
                }
            }

            case 4 -> {
                DeleteLogoViewModel deleteLogoViewModel = (DeleteLogoViewModel)this.target;

                Response apiResponse = (Response)obj;

                okhttp3.Response httpResponse = apiResponse.raw();
                Object profileData = apiResponse.body();

                // Only a successful response with a body sets updated, updates profilePicUrl and logs
                // the profile-picture event.
                if (httpResponse.isSuccessful() && (profileData != null)) {
                    deleteLogoViewModel.updated.postValue(Boolean.TRUE);
                    ProfileData profile = (ProfileData) profileData;
                    deleteLogoViewModel.profilePicUrl.postValue(profile.getProfilePic());

                    String profilePicUrl = profile.getProfilePic();
                    AppPreferences session = AppPreferences.getInstance();
                    // site code is the first label of the server host
                    String serverSite = session.getCentralServerHost().split("\\.")[0].toUpperCase();
                    ReportPayloadMapM payload = new ReportPayloadMapM();
                    payload.put("deviceOS", DeviceEventReporter.deviceOS);
                    payload.put("centralServerSite", serverSite);
                    payload.put("companyName", session.getCompany());
                    payload.put("companyId", session.getCompanyId());
                    payload.put("userName", session.getUsername());
                    payload.put("primaryId", String.valueOf(session.getPrimarySoftId()));
                    payload.put("profilePicType", "Upload");
                    payload.put("profilePicUrl", profilePicUrl);
                    DeviceEventReporter.report("user_set_profile_pic", payload);
                }

                // This is outside the success check, so uploadInProgress is also cleared after a
                // failed or empty response.
                deleteLogoViewModel.uploadInProgress.postValue(Boolean.FALSE);
            }

            // Any type other than 1 or 4 treats the argument as a Throwable: loading stops, and
            // its message, which may be null, becomes the error text.
            default -> {
                ResetPasswordViewModel serverErrorHandler = (ResetPasswordViewModel)this.target;

                Throwable throwable = (Throwable)obj;
                serverErrorHandler.loading.postValue(Boolean.FALSE);
                serverErrorHandler.errorMessage.postValue(throwable.getMessage());
            }
        }
    }

    /**
     * Returns the next byte read from the wrapped stream, boxed as an Integer, or -1 at end of
     * stream; UncheckedFilterInputStream reports IO errors unchecked.
     */
    @Override
    public Object get() throws IOException {
        return ((UncheckedFilterInputStream) this.target).read();
    }

    /**
     * Once FeatureManager reports whether the feature is on, the target string is saved as an
     * error report only when enabled is true; otherwise nothing happens.
     */
    @Override
    public void onCompleted(boolean enabled) {
        if (enabled) {
            ErrorReportHandler.save((String) this.target);
        }
    }

    /**
     * Appends the text to the wrapped writer and returns what append returns, the writer itself,
     * so calls can chain.
     */
    @Override
    public Object apply(Object text) {
        return ((UncheckedFilterWriter) this.target).append((CharSequence)text);
    }

    /**
     * Closing the message dialog also dismisses the dialog held by the BroadcastBindCallback
     * target.
     */
    @Override
    public void onDismiss() {
        ((BroadcastBindCallback) this.target).dialog.dismiss();
    }

    /**
     * Running this only cancels the pending task of the AudioSourceManager target.
     */
    @Override
    public void run() {
        ((AudioSourceManager) this.target).pendingTask.cancel();
    }
}
