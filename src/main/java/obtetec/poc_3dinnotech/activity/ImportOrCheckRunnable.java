/*
 * Runs one of two jobs chosen by type, casting its untyped fields to the job's real arguments.
 * Type 0 copies an image from a content Uri into a temporary file, moves that file atomically onto
 * the target file and schedules the start-soon task. Any other type refreshes Twitch ingests, runs
 * onSuccess when a token, a user id and a stream key are all present, and then runs onFinish.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.config.AppPreferences;
import app.config.ValueUtils;
import app.ui.dialogs.ImagePickerDialog;
import app.ui.dialogs.StartSoonMode;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class ImportOrCheckRunnable implements Runnable {

    public final Object target;
    public final Object onSuccess;
    public final Object onFinish;

    public final int type; // 0: import image, other: check Twitch login


    public ImportOrCheckRunnable(Object target, int type, Object onSuccess, Object onFinish) {
        this.type = type;
        this.target = target;
        this.onSuccess = onSuccess;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0:
                // The casts throw ClassCastException if the constructor received arguments of
                // other types for this type.
                importImage((Uri) target, (File) onSuccess, (StartSoonMode) onFinish);
                break;
            default:
                checkLoginAndProceed((ExportConfigurationActivity) target, (Runnable) onSuccess, (Runnable) onFinish);
                break;
        }
    }

    private static void importImage(Uri imageUri, File targetFile, StartSoonMode startSoonMode) {
        if (imageUri != null) {
            // Copy the file to our own data storage.
            ContentResolver contentResolver = App.self().getContentResolver();
            File tmpFile = App.self().getTmpImageFile();
            try (InputStream inputStream = contentResolver.openInputStream(imageUri)) {
                // Copying into a temporary file first means the target is only replaced by a fully
                // copied image, through the atomic move.
                Files.copy(inputStream, tmpFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                Files.move(tmpFile.toPath(), targetFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                ImagePickerDialog.scheduleTask(startSoonMode);
            } catch (Throwable ex) {
                Log.e(MasterActivity.TAG, ex.getMessage(), ex);
            }
        }
    }

    private static void checkLoginAndProceed(ExportConfigurationActivity export, Runnable onSuccess, Runnable onFinish) {
        AppPreferences appPrefs = export.getPreferences();
        export.getTwitchIngests();
        if (export.hasTwitchToken()) {
            if (!ValueUtils.isBlank(appPrefs.getTwitchUserId())
                    && !ValueUtils.isBlank(appPrefs.prefs.getString("twitch_stream_key", ""))) {
                onSuccess.run();
            }
        }
        // onFinish runs whether or not the login check passed.
        onFinish.run();

    }
}
