/*
 * Adapts many callback interfaces onto one stored source object. Each method casts source to the
 * type it needs and forwards to it. Only run and the single-argument apply branch on kind; every
 * other method ignores it. An instance is therefore usable only through the interfaces its source
 * type fits. onNewToken has an empty body.
 */
package app.dispatch;

import org.apache.commons.io.function.Uncheck;
import app.config.ThrowingRunnable;
import app.dialog.MessageDialog;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import app.bus.events.ConfigEvent;
import app.events.FinishedEvent;

import io.reactivex.rxjava3.functions.Predicate;
import functional.Consumer2;
import functional.Mapper;

import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;

import java.io.IOException;

import org.apache.commons.io.function.IOBaseStream;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IORunnable;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.input.UncheckedFilterReader;

import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

// Shared callback implementation; the behaviour of each method is selected by kind.
public final class ComboDispatcher
        implements ThrowingRunnable, BreadcrumbSource, FirebaseInstanceIdInternal.NewTokenListener,
        Predicate, IOFunction, IOSupplier,
        Consumer2, Mapper, MessageDialog.OnDismissListener,
        ExportConfigurationViewModel.OnDoneListener {

    public final int kind;
    public final Object source;

    public ComboDispatcher(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 releases the renderer's EGL core; any other kind destroys the activity's web
            // view.
            case 0:
                ((CameraRenderer) source).eglDisplay.release();
                break;
            default:
                ((MasterActivity) source).webView.destroy();
                break;
        }
    }

    /**
     * Handlers are registered on the proxy's deferred breadcrumb source, not on this object.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
        ((AnalyticsDeferredProxy) source).getDeferredBreadcrumbSource().registerBreadcrumbHandler(handler);
    }

    @Override
    public void onNewToken(String token) {
    }

    @Override
    public boolean test(Object obj) {
        // Ignores obj; passes only while licenseInfo.getValue() is null.
        SmsVerificationViewModel vm = (SmsVerificationViewModel) source;
        // Reads dispatchResult, so the filter keeps passing until a LicenseInfo has been posted
        // there.
        return vm.dispatchResult.getValue() == null;
    }

    @Override
    public void accept(Object obj) {
        CreatePasswordActivity host = (CreatePasswordActivity) source;
        ConfigEvent event = (ConfigEvent) obj;
        // Only a FinishedEvent closes the activity; every other ConfigEvent is ignored.
        if (event instanceof FinishedEvent) {
            host.finish();
        }
    }

    @Override
    public Object get() throws IOException {
        // Delegates to the builder held in source; any IOException from building propagates to the
        // caller.
        return ((CharSequenceInputStream.Builder) source).get();
    }

    public Object apply(Object arg0, Object arg1, Object arg2) throws IOException {
        // arg0 is the target array, arg1 the offset and arg2 the length; the two Integers are
        // unboxed, so a null throws NullPointerException.
        return ((UncheckedBufferedReader) source).read(
                (char[]) arg0, (Integer) arg1, (Integer) arg2);
    }

    @Override
    public void onDismiss() {
        ExportConfigurationActivity activity =
                (ExportConfigurationActivity) source;
        activity.infoDialog.dismiss();
        activity.infoDialog = null;
    }

    @Override
    public void onDone() {
        // source is the export callback, and the calls go to its outer activity: panels are hidden
        // first, then the Facebook sheet is reset.
        ExportConfigurationActivity.ExportCallback inner =
                (ExportConfigurationActivity.ExportCallback) source;
        ExportConfigurationActivity activity = inner.outer;
        activity.hideAllPanels();
        activity.resetFacebookSheet();
    }

    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 4:
                // Kind 4 registers the IORunnable in obj as a close handler on the stream and
                // returns what onClose returns, with any IOException rethrown unchecked.
                return Uncheck.apply(((IOBaseStream) source)::onClose, (IORunnable) obj);
            case 7:
                // Kind 7 reads into the whole char array and returns the count read, or -1 at end
                // of stream.
                return ((UncheckedFilterReader) source).read((char[]) obj);
            default: {
                Long time = (Long) obj;
                // Other kinds subtract obj from 60 and return a Long. For obj 15 the result is 45,
                // and values above 60 give negatives.
                return 60L - time;
            }
        }
    }
}
