/*
 * Routes callbacks from several unrelated libraries and screens to one stored target. Each
 * interface method casts target to the type it needs and acts on it. Only accept, get and
 * run(Canvas) branch on kind; every other callback ignores it. A caller must therefore build each
 * instance with the target type that the method it will receive expects, or the cast throws
 * ClassCastException. Results land in the target itself: setValue calls on view-model fields, a
 * latch countdown, an activity result, or a model handed to handlers. handle does nothing.
 */
package app.tasks;

import io.reactivex.rxjava3.functions.Consumer;

import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;
import app.dispatch.CameraRenderer;
import app.model.ApiError;
import app.model.ErrorResponse;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FacebookDialogFragment;
import com.facebook.internal.WebDialog;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import android.widget.FrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Response;

import org.apache.commons.io.function.IOIterator;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;

import obtetec.poc_3dinnotech.viewmodel.login.LoginViewModel;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import app.bus.events.ConfigEvent;
import app.events.FinishedEvent;
import app.api.ApiUrls;

import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

public final class CallbackAdapter implements FileDownloadTask.Callback,
        ThrowingRunnable, Consumer,
        WebDialog.OnCompleteListener,
        Deferred.DeferredHandler, Continuation,
        IOSupplier, MessageDialog.OnDismissListener {

    // selects which callback body runs
    public final int kind;

    /**
     * Object that every callback casts to its expected type. It is set once in the constructor,
     * and its class must match both the kind and the interface method that will be called.
     */
    public final Object target;

    /**
     * Arguments come target first, then kind, and nothing here checks that the two belong
     * together.
     */
    public CallbackAdapter(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        int i = this.kind;
        Object target = this.target;
        // Kinds 2, 8, 9 and 12 have their own branches. Any other kind, 4 or 10 included, falls to
        // the export branch and casts target to ExportConfigurationViewModel.
        switch (i) {
            case 2: {
                LoginViewModel viewModel = (LoginViewModel) target;
                // Error path of a login call: the throwable's message is wrapped in an
                // ErrorResponse tagged DEFAULT_ERROR, and loading is set to false only after that
                // error is posted.
                Throwable e = (Throwable) obj;
                // getClass() on a null target throws NullPointerException before any field is
                // touched.
                viewModel.getClass();
                e.printStackTrace();
                viewModel.loginError.setValue(new ErrorResponse(ApiError.DEFAULT_ERROR, e.getMessage()));
                viewModel.loading.setValue(Boolean.FALSE);
                return;
            }

            case 8: {
                SmsVerificationViewModel viewModel = (SmsVerificationViewModel) target;
                Response apiResponse = (Response) obj;
                viewModel.getClass();
                // Success needs both a successful raw response and exactly code 200. A 204, though
                // successful, therefore takes the else branch, where the error body is parsed for
                // a message.
                if (apiResponse.raw().isSuccessful() && apiResponse.raw().code() == 200) {
                    viewModel.resultState.setValue(Boolean.TRUE);
                } else {
                    app.network.error.ErrorResponse errorResponse = ApiUrls.parseError(apiResponse.errorBody());
                    viewModel.errorState.setValue(errorResponse.getMessage());
                }
                // isVerifying is cleared on both outcomes.
                viewModel.isVerifying.setValue(Boolean.FALSE);
                return;
            }
            case 9: {
                UpdateTitleDescriptionViewModel amsTitleViewModel = (UpdateTitleDescriptionViewModel) target;
                Throwable th = (Throwable) obj;
                amsTitleViewModel.getClass();
                th.printStackTrace();
                // isUpdating is cleared before isError is raised.
                amsTitleViewModel.isUpdating.setValue(Boolean.FALSE);
                amsTitleViewModel.isError.setValue(Boolean.TRUE);
                return;
            }

            case 12: {
                Activity activity = (LoginActivity) target;
                ConfigEvent event = (ConfigEvent) obj;
                String os = LoginActivity.deviceOs;
                // Only a FinishedEvent closes the activity; any other ConfigEvent leaves it open.
                if (event instanceof FinishedEvent) {
                    activity.finish();
                } else {
                    activity.getClass();
                }
                return;
            }
            default: {
                ExportConfigurationViewModel viewModel = (ExportConfigurationViewModel) target;
                Response apiResponse = (Response) obj;
                viewModel.getClass();
                // Success here means a successful raw response with a non-null body. An empty body
                // counts as failure and posts UPDATE_ERROR.
                if (apiResponse.raw().isSuccessful() && apiResponse.body() != null) {
                    viewModel.checking.setValue(Boolean.TRUE);
                } else {
                    viewModel.session.setValue(new ErrorResponse(ApiError.UPDATE_ERROR, "Something went wrong"));
                }
                // loadExports(null) runs after either outcome, so the export list is reloaded even
                // when the check failed.
                viewModel.loadExports(null);
                return;
            }
        }
    }

    @Override
    public Object then(Task task) {
        ((CountDownLatch) target).countDown();
        return null;
    }

    @Override
    public Object get() throws IOException {
        // Kind 10 pulls the next element from an IOIterator; any other kind reads one line from an
        // UncheckedBufferedReader.
        switch (kind) {
            case 10: {
                return ((IOIterator) target).next();
            }
            default: {
                return ((UncheckedBufferedReader) target).readLine();
            }
        }
    }

    @Override
    public void handle(Provider provider) {
    }

    @Override
    public void onComplete(Bundle bundle, FacebookException error) {
        Activity activity = ((FacebookDialogFragment) target).getActivity();
        android.content.Intent data = new android.content.Intent();
        // A null bundle becomes an empty Bundle, so the returned intent always carries extras. The
        // result is always RESULT_OK, and the activity is finished right after it is set.
        data.putExtras(bundle == null ? new Bundle() : bundle);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onComplete(File file) {
        Model model = Model.Companion.build(file);
        // A file that yields no model leaves every handler untouched. Otherwise all handlers in
        // the target list receive the same Model instance.
        if (model != null) {
            for (Object handler : (List) target) {
                ((ModelManager.TaskHandler) handler).setModel(model);
            }
        }
    }

    @Override
    public void onDismiss() {
        ExportAdapter adapter = (ExportAdapter) target;
        adapter.dialog.dismiss();
        // Clearing the field after dismissing drops the adapter's reference to the finished
        // dialog.
        adapter.dialog = null;
    }

    @Override
    public void run() {
        ((CameraRenderer) target).previewSurface.release();
    }

    /**
     * Kind 4 draws a FrameLayout. Any other kind draws a NavigationView.
     */
    public void run(Canvas canvas) {
        switch (kind) {
            case 4: {
                ((FrameLayout) target).draw(canvas);
                return;
            }
            default: {
                ((NavigationView) target).draw(canvas);
            }
        }
    }

}
