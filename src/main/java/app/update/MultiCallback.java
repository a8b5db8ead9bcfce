/*
 * Bundles unrelated callbacks in one class: each method casts target to the type its own interface
 * call needs, so an instance works only for the callbacks that match the object it was built with.
 * kind is read only by the three-argument apply. onSuccess drives the in-app update through the
 * manager, activity and listener held in an UpdateContext, and accept reports a verification error
 * into a view model's live data.
 */
package app.update;

import androidx.activity.result.ActivityResult;
import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;
import app.dialogs.DispatchRunnable;
import app.dispatch.CameraRenderer;
import app.model.ApiError;
import app.model.ErrorResponse;
import functional.Consumer2;

import android.content.IntentSender;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.IOException;

import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.apache.commons.io.output.UncheckedFilterWriter;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import results.ResultCallbacks;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.YtStreamDialogHolder;

public final class MultiCallback implements OnSuccessListener, ThrowingRunnable, Continuation, Consumer2, IOSupplier, IOTriFunction, androidx.activity.result.ActivityResultCallback, ExportConfigurationViewModel.OnDoneListener, MessageDialog.OnDismissListener {
    public final int kind;
    public final Object target;

    public MultiCallback(Object t, int k) {

        this.kind = k;
        this.target = t;
    }
    @Override
    public void onDone() {
        // The activity comes from the reset action held in target; both form sheets are reset
        // before hideAllPanels runs.
        ExportConfigurationActivity activity = ((ExportConfigurationActivity.ResetAction)this.target).activity;
        String[] ss = ExportConfigurationActivity.YOUTUBE_SCOPES;
        activity.resetTokenFormSheet();
        activity.resetKeyFormSheet();
        activity.hideAllPanels();
    }

@Override
public void accept(Object o) {
    SmsVerificationViewModel viewModel = (SmsVerificationViewModel)this.target;
    Throwable e = (Throwable)o;
    // getClass acts as a null check: a null target throws NullPointerException before anything is
    // printed or posted.
    viewModel.getClass();
    e.printStackTrace();
    // A throwable without a message posts its own description, so the error still shows.
    viewModel.errorState.postValue(e.getMessage() != null ? e.getMessage() : e.toString());
    // Both values are set with postValue, so this callback may run off the main thread.
    viewModel.isVerifying.postValue(Boolean.FALSE);
}

    @Override
    public Object apply(Object a0, Object a1, Object a2) throws IOException {
        switch (kind) {
            // Kind 5 reads up to a2 chars into the array a0, starting at offset a1; any other kind
            // appends the characters of a0 from index a1 up to a2 to the writer.
            case 5 -> {return ((UncheckedFilterReader)this.target).read((char[])a0, (Integer)a1, (Integer)a2);
            }
            default ->  {return ((UncheckedFilterWriter)this.target).append((CharSequence)a0, (Integer)a1, (Integer)a2);
            }
        }
    }


public Object get() throws IOException {
    // The returned stream belongs to the caller, who must close it.
    return FileUtils.openInputStream((File) this.target);
}

    public void onActivityResult(Object o) {
        ExportConfigurationActivity activity = (ExportConfigurationActivity)this.target;
        ActivityResult result = (ActivityResult)o;
        // The Twitch login result is handled as the activity's own Twitch launcher handles it.
        new ResultCallbacks(activity, 7).onActivityResult(result);
    }

public void onDismiss() {
    ((YtStreamDialogHolder) this.target).dialog.dismiss();
}

    public void onSuccess(Object o) {
        UpdateContext context = (UpdateContext)this.target;
        AppUpdateInfo info = (AppUpdateInfo)o;
        context.getClass();
        // An update flow starts only when both checks pass; 1234 is the request code sent with it,
        // which comes back with the activity's result.
        if(info.updateAvailability() == 2 && info.isUpdateTypeAllowed(0)) {
            try {
                context.appUpdateManager.startUpdateFlowForResult(info, 0, context.activity, 1234);
            }
            catch(IntentSender.SendIntentException ignored) {
            }
        }
        if(info.updateAvailability() == 3) {
            // completeUpdate is called before the install listener is unregistered.
            context.appUpdateManager.completeUpdate();
            context.appUpdateManager.unregisterListener(context.listener);
            return;
        }
    }



    public void run() {
        ((CameraRenderer)this.target).previewSurface.release();
    }

    public Object then(Task a) {
        // The task passed in is ignored; the returned task is the one from activate on the held
        // FirebaseRemoteConfig.
        return ((FirebaseRemoteConfig)this.target).activate();
    }
}
