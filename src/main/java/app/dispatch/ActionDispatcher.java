/*
 * Adapts many callback interfaces onto one stored source object, keyed by an integer kind. The
 * constructor records the source and the kind. Each callback casts source to the type it expects
 * and forwards the call to it. run, test and accept branch on kind, while apply, onDismiss and
 * then ignore it. A kind paired with a source of the wrong runtime type is not caught at
 * construction; it fails with ClassCastException only when that callback fires.
 */
package app.dispatch;

import org.apache.commons.io.function.Uncheck;
import android.opengl.GLES20;
import android.view.ViewGroup;

import app.account.AccountViewModel;
import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;
import io.reactivex.rxjava3.disposables.Disposable;
import app.gl.ExternalTexture;
import app.media.RecorderController;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import app.bus.events.ConfigEvent;
import events.SmsCodeEvent;

import io.reactivex.rxjava3.functions.Predicate;
import functional.Consumer2;

import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;

import java.nio.CharBuffer;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.input.UncheckedBufferedReader;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.views.MicGain;

// Shared callback implementation; the behaviour of each method is selected by kind.
public final class ActionDispatcher
        implements ThrowingRunnable, Predicate, SuccessContinuation, Consumer2, IOPredicate, IOFunction, MessageDialog.OnDismissListener {

    /**
     * Selects the branch in run, test and accept; a value that no case matches falls to that
     * method's default branch.
     */
    public final int kind;
    /**
     * Object that every callback acts on; its runtime type must match whatever the branch chosen
     * by kind casts it to.
     */
    public final Object source;

    public ActionDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ExternalTexture drawProgram = ((CameraRenderer) source).drawProgram;
                // GLES20 calls need a GL context current on the calling thread; after deletion
                // programId is set to -1 so the stored id no longer names the deleted program.
                GLES20.glDeleteProgram(drawProgram.programId);
                drawProgram.programId = -1;
                break;
            // Kind 1 releases the recorder's whole renderer, not just one surface.
            case 1:
                ((RecorderController) source).glRenderer.release();
                break;
            default:
                // Any other kind detaches the web view from its parent; getParent() must be
                // non-null here or the call throws NullPointerException.
                MasterActivity activity = (MasterActivity) source;
                ((ViewGroup) activity.webView.getParent()).removeView(activity.webView);
                break;
        }
    }

    @Override
    public boolean test(Object obj) {
        switch (kind) {
            case 2: {
                AccountViewModel vm = (AccountViewModel) source;
                // Passes only while licenseInfoData.getValue() is null; obj is not inspected.
                return vm.licenseInfoData.getValue() == null;
            }
            default:
                // Any other kind negates the IOPredicate held in source and runs it through
                // Uncheck.test, so an IOException from that predicate surfaces as an
                // UncheckedIOException.
                return Uncheck.test(((IOPredicate) source).negate(), obj);
        }
    }

    @Override
    public Object apply(Object obj) {
        // Returns the reader's count of chars read into the buffer, or -1 at end of stream, boxed
        // as Integer.
        return ((UncheckedBufferedReader) source).read((CharBuffer) obj);
    }

    @Override
    public void onDismiss() {
        ExportConfigurationActivity activity =
                (ExportConfigurationActivity) source;
        // Dismisses first, then clears the field so the activity stops holding the closed dialog;
        // infoDialog must be non-null on entry.
        activity.infoDialog.dismiss();
        activity.infoDialog = null;
    }

    @Override
    public Task then(Object resp) {
        // resp is ignored; the returned task is already complete with the FetchResponse held in
        // source.
        return Tasks.forResult((ConfigFetchHandler.FetchResponse) source);
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 4: {
                SmsVerificationViewModel vm = (SmsVerificationViewModel) source;
                // Only clears the verifying flag; postValue allows this to be called from a
                // background thread.
                vm.isVerifying.postValue(false);
                break;
            }
            case 5: {
                // The mic gain slider moved: the gain in dB is stored, where the capture read path
                // picks it up on its next read, and shown next to the slider.
                MicGain micGain = (MicGain) source;
                // obj must be an Integer; a null throws NullPointerException on unboxing.
                int gainDb = (Integer) obj;
                micGain.settings.prefs.edit().putInt("mic_gain_db", gainDb).apply();
                // Example: a value of 6 sets the label text to "6 db".
                micGain.gainLabel.setText(gainDb + " db");
                break;
            }
            default: {
                SmsVerificationActivity host =
                        (SmsVerificationActivity) source;
                ConfigEvent event = (ConfigEvent) obj;
                // Any ConfigEvent other than SmsCodeEvent skips to the final break and is ignored.
                if (event instanceof SmsCodeEvent) {
                    String value = ((SmsCodeEvent) event).code;
                    try {
                        char[] chars = value.toCharArray();
                        // Each input box gets the char at its own index. With 6 inputs and a
                        // 4-char code, boxes 0 to 3 are filled and index 4 throws, which the catch
                        // swallows. Chars beyond the input count are never used, and a null code
                        // is swallowed the same way.
                        for (int i = 0; i < host.getCodeInputs().size(); i++) {
                            host.getCodeInputs().get(i).setText(String.valueOf(chars[i]));
                        }
                    } catch (Exception e) {
                        // suppressed
                    }
                    // Stops a running timer and clears the host's reference, so a later check sees
                    // no timer; an already disposed timer is left referenced.
                    Disposable sub = host.getTimerDisposable();
                    if (sub != null && !sub.isDisposed()) {
                        host.getTimerDisposable().dispose();
                        host.setTimerDisposable(null);
                    }
                    // Submits the filled code as if the button were tapped, after the timer has
                    // been stopped.
                    host.binding.submitButton.callOnClick();
                    break;
                }
                break;
            }
        }
    }
}
