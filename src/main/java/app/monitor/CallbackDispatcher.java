/*
 * Dispatches many single-method callback interfaces to one target object. Where one interface
 * method serves several uses (accept, get, run, onDone), kind picks the branch, and any unlisted
 * kind falls to that switch's default. The remaining methods ignore kind and work on target
 * directly. Every method casts target, and the argument where there is one, to the types its
 * branch expects. An instance therefore only works when it is registered as the interface, and
 * built with the kind and target type, that go together; any other pairing throws
 * ClassCastException at call time.
 */
package app.monitor;

import app.api.ApiUrls;
import app.profile.DeleteLogoViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import retrofit2.Response;
import app.config.AppContext;
import app.config.ThrowingRunnable;
import app.dialog.ProfilePhotoDialog;
import app.media.RecorderController;
import app.model.ApiError;
import app.model.ErrorResponse;
import app.model2.ExportType;
import app.account.AccountViewModel;
import app.deletion.DeletionViewModel;
import app.settings.Export2;
import functional.Consumer2;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel;
import license.LicenseInfo;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOIterator;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;

public final class CallbackDispatcher implements OnFailureListener, ThrowingRunnable, Consumer2, Continuation, SuccessContinuation, IOSupplier, IOFunction, ActivityResultCallback, ExportConfigurationViewModel.OnDoneListener {
    /**
     * Read only by accept, get, run and onDone; the other callbacks don't look at it.
     */
    public final int kind;
    /**
     * Receiver of the callback, typed as Object; each method casts it to what it needs.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2 clears the deleting flag. Kind 3 publishes license info. Kind 6 logs the error and
     * publishes the stored code-delivery type. Any other kind is handled as a stream title (UpdateTitleDescriptionViewModel) failure.
     */
    @Override
    public void accept(Object obj) {
        int k = this.kind;
        java.lang.Object target = this.target;
        switch (k) {
            case 2:
                DeletionViewModel viewModel = (DeletionViewModel) target;
                Throwable throwable = (Throwable) obj;
                // The throwable is not inspected; any failure simply ends the deleting state.
                // postValue lets this run off the main thread.
                viewModel.deleting.postValue(false);
                break;
            case 3:
                AccountViewModel viewModel2 = (AccountViewModel) target;
                Response result = (Response) obj;
                // Only a successful HTTP response with a non-null body is published; otherwise
                // subscriptionInfo keeps its previous value.
                if (result.raw().isSuccessful()) {
                    java.lang.Object p = result.body();
                    if (p != null) {
                        viewModel2.subscriptionInfo.postValue((LicenseInfo) p);
                    }
                }
                break;
            case 6:
                ResetPasswordViewModel viewModel3 = (ResetPasswordViewModel) target;
                Throwable throwable2 = (Throwable) obj;
                throwable2.printStackTrace();
                viewModel3.loading.postValue(false);
                // Posts the type read from appPrefs, so observers receive it again even though the
                // request failed.
                viewModel3.otpValidationType.postValue(viewModel3.appPrefs.getOtpValidationType());
                break;
            default:
                UpdateTitleDescriptionViewModel viewModel4 = (UpdateTitleDescriptionViewModel) target;
                Throwable throwable3 = (Throwable) obj;
                throwable3.printStackTrace();
                viewModel4.isUpdating.postValue(false);
                // Every failure here is reported as an error, whatever the throwable says.
                viewModel4.isError.postValue(true);
                break;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Skips up to obj characters of the wrapped reader and returns the count actually skipped,
        // boxed as a Long.
        return ((UncheckedFilterReader) this.target).skip((Long) obj);
    }

    @Override
    public Object get() throws IOException {
        // Kind 8 reports whether the iterator has another element; every other kind reports
        // whether the buffered reader can be read without blocking.
        switch (this.kind) {
            case 8:
                return ((IOIterator) this.target).hasNext();
            default:
                return ((UncheckedBufferedReader) this.target).ready();
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ProfilePhotoDialog dialog = (ProfilePhotoDialog) this.target;
        ActivityResult result = (ActivityResult) obj;
        int resultCode = result.getResultCode();
        Intent data = result.getData();

        // Only an OK result that carries an image URI is handled; a cancelled pick or missing data
        // does nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                InputStream inStream;
                Context context = dialog.requireContext();
                ContentResolver resolver = context.getContentResolver();
                inStream = resolver.openInputStream(imageUri);

                // Create a byte array output stream to hold the original bitmap data
                ByteArrayOutputStream originalBitmapStream = new ByteArrayOutputStream();

                // Decode the original bitmap from the input stream and write to byte array output stream

                Bitmap originalBitmap;
                try {
                    // decodeStream returns null for data it can't decode; turning that into an
                    // IOException sends control to the catch below before any upload.
                    originalBitmap = BitmapFactory.decodeStream(inStream);
                    if (originalBitmap == null) {
                        throw new IOException("Image could not be decoded");
                    }
                    originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, originalBitmapStream);
                } finally {
                    // Closed in finally, so the stream is released even when decoding fails.
                    inStream.close();
                }

                // Create another input stream to get the orientation of the image
                Context context1 = dialog.requireContext();
                ContentResolver resolver1 = context1.getContentResolver();

                // A second stream is opened because the first one was consumed by decoding and
                // closed, and ExifInterface must read the header from the start.
                InputStream inputStream = resolver1.openInputStream(imageUri);
                ExifInterface exif;
                try {
                    exif = new ExifInterface(inputStream);
                } finally {
                    inputStream.close();
                }

                // With no orientation tag the default is normal, so the decoded bitmap is used as
                // is.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Bitmap rotatedBitmap = originalBitmap;

                // Only the three pure rotations are handled; mirrored or transposed orientations
                // reach default and stay unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // Rotate the bitmap by 90 degrees
                        rotatedBitmap = ProfilePhotoDialog.rotateBitmap(originalBitmap, 90.0F);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        // Rotate the bitmap by 180 degrees
                        rotatedBitmap = ProfilePhotoDialog.rotateBitmap(originalBitmap, 180.0F);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Rotate the bitmap by 270 degrees
                        rotatedBitmap = ProfilePhotoDialog.rotateBitmap(originalBitmap, 270.0F);
                        break;
                    default:
                        break;
                }

                // Create a byte array output stream to hold the rotated bitmap data
                ByteArrayOutputStream rotatedBitmapStream = new ByteArrayOutputStream();

                // Compress the rotated bitmap and write to byte array output stream
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, rotatedBitmapStream);

                // Get the byte array from the byte array output stream
                byte[] rotatedBitmapByteArray = rotatedBitmapStream.toByteArray();

                // Clean up and flush the byte array output stream
                rotatedBitmapStream.flush();
                rotatedBitmapStream.close();

                // Uploaded as the form field "pic" with file name "myPic" to master/profilePic;
                // uploadInProgress is set until the answer or the failure arrives.
                DeleteLogoViewModel model = dialog.viewModel;
                model.uploadInProgress.postValue(true);
                MultipartBody.Part picture = MultipartBody.Part.createFormData("pic", "myPic",
                        RequestBody.create(rotatedBitmapByteArray, MediaType.parse("image/*")));
                // The request runs on the IO scheduler and its result is observed on the main
                // thread; the subscription goes into disposables so the view model can dispose of
                // it.
                model.disposables.add(model.apiService.uploadAvatar(ApiUrls.baseUrl() + "/master/profilePic", picture)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> model.uploadInProgress.postValue(false),
                                error -> {
                                    model.uploadInProgress.postValue(false);
                                    // The dialog may be detached when the failure arrives, so
                                    // getContext can be null, and then no toast is shown.
                                    if (dialog.getContext() != null) {
                                        // Falls back to toString when the error has no localized
                                        // message.
                                        Toast.makeText(dialog.getContext(), error.getLocalizedMessage() != null ? error.getLocalizedMessage() : error.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }));
            } catch (IOException e) {
                // A read or decode failure is only logged. No upload starts, because every
                // IOException here is thrown before uploadInProgress is set.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDone() {
        int k = this.kind;
        Object t = this.target;
        // Kind 15 fills the SRT section from the saved exports. Every other kind resets the custom
        // RTMP sheet and hides all panels.
        switch (k) {
            default:
                // The default branch expects an ExportResetListener as target and kind 15 an
                // ExportSaveListener; both reach the activity through the listener's activity
                // field.
                ExportConfigurationActivity.ExportResetListener resetListener = (ExportConfigurationActivity.ExportResetListener) t;
                ExportConfigurationActivity activity = resetListener.activity;
                String YOUTUBE_SCOPES1[] = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.resetUrlKeySheet();
                activity.hideAllPanels();
                break;
            case 15:
                ExportConfigurationActivity.ExportSaveListener saveListener = (ExportConfigurationActivity.ExportSaveListener) t;
                ExportConfigurationActivity activity2 = saveListener.activity;
                List items = activity2.viewModel.exports.getValue();
                // Scans from the end, so the most recently added SRT listener export is the one
                // shown; the loop stops at the first match.
                int i = items.size() - 1;
                while (true) {
                    if (i >= 0) {
                        ExportType exportType = ((Export2) items.get(i)).exportType;
                        ExportType exportType2 = ExportType.SRT_LISTENER;
                        if (exportType != exportType2) {
                            i--;
                        } else {
                            activity2.binding.listenerSheet.hostInput.setText(String.valueOf(((Export2) items.get(i)).exportHost));

                            activity2.binding.listenerSheet.portInput.setText(String.valueOf(((Export2) items.get(i)).exportPort));

                            activity2.binding.listenerSheet.streamIdInput.setText(String.valueOf(((Export2) items.get(i)).exportKey));

                            ExportConfigurationViewModel viewModel = activity2.viewModel;
                            // Set only when a listener export was found; with none, the inputs and
                            // the flag keep their previous values.
                            viewModel.listenerPending = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Exception ex) {
        // Expects the failure from the review flow to be a ReviewException.
        ReviewException reviewException = (ReviewException) ex;
        reviewException.getErrorCode();
    }

    @Override
    public void run() {
        int k = this.kind;
        Object t = this.target;
        // Kind 1 releases the recorder's GL renderer, kind 13 stops the activity's connection, and
        // any other kind cancels the orientation listener's pending task.
        switch (k) {
            case 1:
                RecorderController controller = (RecorderController) t;
                controller.glRenderer.release();
                break;
            case 13:
                MasterActivity activity = (MasterActivity) t;
                activity.connection.stop();
                break;
            default:
                MasterActivity.OrientationListener listener = (MasterActivity.OrientationListener) t;
                listener.pendingTask.cancel();
                break;
        }
    }

    @Override
    public Task then(Object obj) {
        // Success continuation: the previous task's result is ignored, and the chained task is
        // Remote Config's activate, which makes the fetched values active.
        return ((FirebaseRemoteConfig) this.target).activate();
    }

    /**
     * Appends the characters of obj from index obj2 up to, but not including, obj3 and returns the
     * Appendable. Example: ("stream", 1, 4) appends "tre".
     */
    public Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        return ((Appendable) this.target).append((CharSequence) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue());
    }

    /**
     * Continuation run when the task completes, whether it succeeded or failed; it runs target and
     * returns null as its result.
     */
    @Override
    public Object then(Task obj) {
        ((Runnable) this.target).run();
        return null;
    }
}
