/*
 * Groups one-line adapters for many listener interfaces into one class. Only accept, apply and run
 * read the code; the other interface methods each cast the target to one fixed type. The helpers
 * reload or stop export loading, step a commons-io stream or writer, copy a text break strategy,
 * set the current gaming context, and change the app language from the privacy screen. They also
 * release renderer sprites, dismiss or finish dialogs and panels, and cancel an audio task.
 */
package app.dispatch;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.config.ValueUtils;
import app.component.AudioSourceManager;
import app.dialog.MessageDialog;
import app.export.ExportRequestController;
import retrofit2.Response;
import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;
import functional.Consumer2;

import android.text.StaticLayout;
import android.widget.Toast;

import com.facebook.GraphResponse;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.GamingContext;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterInputStream;
import org.apache.commons.io.output.UncheckedFilterWriter;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.PrivacyAndTermsActivity;
import obtetec.poc_3dinnotech.activity.DeviceInfoMap2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.BroadcastBindCallback;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;

/**
 * Listener shared by several call sites; {@code actionType} selects what each method does.
 */
public final class MultiActionListener implements ThrowingRunnable, Consumer2, DaemonRequest.Callback, IOSupplier, IOFunction, PagedAdapter.PageSelectionListener, ExportConfigurationViewModel.OnDoneListener, MessageDialog.OnDismissListener {
    /**
     * accept: code 1 reloads, any other code handles an error. apply: code 8 skips on an input
     * stream, any other appends to a writer. run: code 0 releases sprites, any other cancels the
     * audio task.
     */
    public final int actionType;
    public final Object target;

    /**
     * Takes the target first and the code second.
     */
    public MultiActionListener(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    private static void reloadOnSuccess(ExportRequestController listingViewModel, Response result) {
        // A non-2xx response is ignored; nothing is reloaded or posted.
        if (result.raw().isSuccessful()) {
            listingViewModel.loadExports();
        }
    }

    private static void handleError(ExportRequestController statusViewModel, Throwable th) {
        th.printStackTrace();
        // Clears loading after printing the error, so the loading state ends on failure.
        statusViewModel.loading.postValue(Boolean.FALSE);
    }

    private static Object applyToInputStream(UncheckedFilterInputStream inputStream, Long l10) {
        // Unboxes the Long, so a null count throws NullPointerException; returns the boxed number
        // of bytes actually skipped.
        return inputStream.skip(l10);
    }

    private static Object applyToWriter(UncheckedFilterWriter writer, Character ch) {
        // Returns the writer that append gives back.
        return writer.append(ch);
    }

    private static void configureLayout(TextInputLayout textInputLayout, StaticLayout.Builder builder) {
        // Copies the break strategy of the layout's EditText so the built text breaks the same
        // way; the layout must contain an EditText.
        builder.setBreakStrategy(textInputLayout.getEditText().getBreakStrategy());
    }

    private static void notifyContextSwitch(ContextSwitchDialog contextSwitchDialog, GraphResponse graphResponse) {
        // Reads the context id from the result built from the graph response and makes it the
        // current gaming context; the dialog argument is not read.
        GamingContext.Companion.setCurrentGamingContext(new GamingContext(new ContextSwitchDialog.Result(graphResponse).getContextID()));
    }

    private static InputStream openUrlStream(URL url) throws IOException {
        return url.openStream();
    }

    private static void changeLanguage(PrivacyAndTermsActivity privacyAndTermsActivity, CameraAdapter.Language language) {
        AppPreferences appPrefs = privacyAndTermsActivity.appPreferences;
        // Picking the language already stored returns here: nothing is saved, shown, logged or
        // restarted.
        if (appPrefs.getSelectedLang().equals(language.getLangCode())) {
            return;
        }
        String langCode = language.getLangCode();
        // The new code is saved before the restart, so the restarted app reads it through
        // getSelectedLang, the same value DeferredActionRunnable's locale sync reads.
        SystemCompat.saveString(appPrefs.prefs, "selected_lang", langCode);
        Toast.makeText(privacyAndTermsActivity.getApplicationContext(), privacyAndTermsActivity.getString(R.string.li_selected) + ": " + privacyAndTermsActivity.getString(language.getLangNameRes()), Toast.LENGTH_SHORT).show();
        String languageName = privacyAndTermsActivity.getString(language.getLangNameRes());
        // The event carries the localized name of the chosen language, not its code.
        App.self().getRemoteLogging().logEvent(privacyAndTermsActivity, "user_changed_language_privacy_screen", new DeviceInfoMap2(privacyAndTermsActivity, languageName));
        // The restart comes last, after the save, the toast and the logging.
        App.restartApplicationF();
    }

    private static void dismissDialog(BroadcastBindCallback broadcastBindCallback) {
        broadcastBindCallback.dialog.dismiss();
    }

    /**
     * Sections are hidden, then refreshed.
     */
    private static void finishExportConfiguration(ExportConfigurationActivity.ExportDismissListener exportDismissListener) {
        // Works on the dismiss listener's outer activity: panels are hidden first, then a refresh
        // is posted.
        ExportConfigurationActivity activity = exportDismissListener.outer;
        activity.hideAllPanels();
        activity.postRefresh();
    }

    private static void releaseSprites(CameraRenderer cameraRenderer) {
        SpriteManager spriteManager = cameraRenderer.sprites;
        // The emptiness check from ValueUtils guards the release loop.
        if (!ValueUtils.isEmptyCollection(spriteManager.sprites)) {
            Iterator<Sprite> it = spriteManager.sprites.iterator();
            while (it.hasNext()) {
                it.next().release();
            }
        }
        // After this, the list is null; the sprite inserts in OverlayActionRunnable and
        // ViewRunnable check for a null list and skip.
        spriteManager.sprites = null;
    }

    private static void cancelPendingTask(AudioSourceManager audioSourceManager) {
        // Cancels the manager's pending task; the task itself stays in the field.
        audioSourceManager.pendingTask.cancel();
    }

    @Override
    public final void onDone() {
        finishExportConfiguration((ExportConfigurationActivity.ExportDismissListener) this.target);
    }

    @Override
    public final void accept(Object result) {
        switch (this.actionType) {
            case 1:
                reloadOnSuccess((ExportRequestController) this.target, (Response) result);
                return;
            default:
                handleError((ExportRequestController) this.target, (Throwable) result);
                return;
        }
    }

    @Override
    public final Object apply(Object t) {
        switch (this.actionType) {
            case 8:
                return applyToInputStream((UncheckedFilterInputStream) this.target, (Long) t);
            default:
                return applyToWriter((UncheckedFilterWriter) this.target, (Character) t);
        }
    }

    public final void configure(StaticLayout.Builder builder) {
        configureLayout((TextInputLayout) this.target, builder);
    }

    @Override
    public final void onItemSelected(CameraAdapter.Language language) {
        changeLanguage((PrivacyAndTermsActivity) this.target, language);
    }

    @Override
    public final Object get() throws IOException {
        return openUrlStream((URL) this.target);
    }

    @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        notifyContextSwitch((ContextSwitchDialog) this.target, graphResponse);
    }

    @Override
    public final void onDismiss() {
        dismissDialog((BroadcastBindCallback) this.target);
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                releaseSprites((CameraRenderer) this.target);
                return;
            default:
                cancelPendingTask((AudioSourceManager) this.target);
                return;
        }
    }
}
