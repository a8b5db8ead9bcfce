/*
 * Runs one action chosen by kind on a target and an argument. Kind 0 saves an image picked by URI
 * as the start-soon image and then schedules the picker's callback. Kind 1 reports a focus change
 * to a metadata observer, kind 2 registers a back callback that forwards to a back-pressed
 * dispatcher, and kind 3 updates the Twitch channel title. Any other kind posts an optional
 * runnable to the main thread.
 */
package app.ui.dialogs;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.appevents.aam.MetadataViewObserver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class ImageRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ImageRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        final int n = this.kind;
        final Object argument = this.argument;
        final Object target = this.target;
        switch (n) {
            case 3: {
                final ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) target;
                final String s = (String) argument;
                exportConfigurationActivity.viewModel.twitchApi.updateChannelTitle(s);
                break;
            }
            case 2: {
                ((ComponentActivity) target).getOnBackInvokedDispatcher().registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT, ((OnBackPressedDispatcher) argument)::onBackPressed);
                break;
            }
            case 1: {
                ((MetadataViewObserver) argument).onGlobalFocusChanged(null, (View) target);
                break;
            }
            case 0: {

                final ImagePickerDialog imagePickerDialog = (StartSoonSelectorDialog) target;
                final Uri uri = (Uri) argument;
                imagePickerDialog.getClass();
                // A null URI leaves the stored image unchanged and schedules no callback.
                if (uri != null) {
                    final ContentResolver contentResolver = App.self().getContentResolver();
                    final File tmpImageFile = App.self().getTmpImageFile();
                    final File startSoonImageFile = App.self().getStartSoonImageFile();
                    // Copy to a temporary file first, then move it into place atomically
                    try (final InputStream openInputStream = contentResolver.openInputStream(uri)) {
                        // REPLACE_EXISTING overwrites any temp file left behind by an earlier
                        // attempt.
                        Files.copy(openInputStream, tmpImageFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // With ATOMIC_MOVE the move fails rather than falling back to a copy when
                        // an atomic rename is not possible, for example across file systems; the
                        // failure is then logged below and the old image stays.
                        Files.move(tmpImageFile.toPath(), startSoonImageFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                        // The callback is scheduled only after both the copy and the move have
                        // succeeded.
                        ImagePickerDialog.scheduleTask(imagePickerDialog.callback);
                    }
                    catch (Throwable t) {
                        // Errors from opening, copying or moving are only logged;
                        // try-with-resources has already closed the stream.
                        Log.e("K0", t.getMessage(), t);
                    }
                }
                break;
            }
            default: {
                final ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) target;
                final Runnable runnable = (Runnable) argument;
                final String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                exportConfigurationActivity.getClass();
                // A null runnable is skipped, so nothing is posted.
                if (runnable != null) {
                    App.self().runInMainThread(exportConfigurationActivity, runnable);
                }
                break;
            }
        }
    }
}
