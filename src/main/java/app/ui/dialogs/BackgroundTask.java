/*
 * Runnable that performs one of five jobs picked by caseIndex, using target as the receiver and
 * payload as the argument, each cast to the type the chosen case expects. Case 0 copies a content
 * Uri into a dialog's target file, then notifies the dialog. Case 1 forwards a playback quality
 * name to the player bridge, case 2 passes a string to the view indexer, and case 3 reads into a
 * byte array. Any other index appends a timestamped line to the master activity's log file.
 */
package app.ui.dialogs;

import org.apache.commons.io.function.Uncheck;
import android.content.ContentResolver;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;

import com.facebook.appevents.codeless.ViewIndexer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Objects;

import org.apache.commons.io.input.ReadAheadInputStream;

import app.media.RecorderController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

// Runs the task selected by caseIndex with the given target and payload
public final class BackgroundTask implements Runnable {
    public final Object target;
    public final int caseIndex;
    public final Object payload;

    /**
     * A caseIndex paired with a target or payload of the wrong type fails with ClassCastException
     * only when run() executes, not here.
     */
    public BackgroundTask(int caseIndex, Object target, Object payload) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int                             index = this.caseIndex;
        Object                          argument = this.payload;
        Object                          receiver = this.target;
        switch(index) {
            case 0: {
                FileBackedDialogFragment dialog = (FileBackedDialogFragment) receiver;
                Uri sourceUri = (Uri) argument;
                Objects.toString(sourceUri);
                // A null Uri skips the copy, but the dialog still gets the main-thread action
                // below.
                if (sourceUri != null) {
                    ContentResolver contentResolver = App.self().getContentResolver();
                    File tmpFile = App.self().getTmpImageFile();
                    File targetFile = dialog.getTargetFile();
                    // try-with-resources closes the stream opened from the Uri whether the copy
                    // succeeds or fails.
                    try (InputStream inputStream = contentResolver.openInputStream(sourceUri)) {
                        // Copy into a temporary file first, then move it into place
                        Files.copy(inputStream, tmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // ATOMIC_MOVE switches the target file in one step, so readers never see a
                        // half-written file; if the file system cannot move atomically, Files.move
                        // throws and the catch below logs it.
                        Files.move(
                                tmpFile.toPath(),
                                targetFile.toPath(),
                                StandardCopyOption.REPLACE_EXISTING,
                                StandardCopyOption.ATOMIC_MOVE
                        );
                        // Both dialog callbacks run only after the move has succeeded, on the
                        // thread running this task.
                        dialog.onFileSaved();
                        dialog.onContentReady();
                    } catch (Throwable t) {
                        // Any Throwable from opening, copying or moving is logged and swallowed,
                        // so the dialog callbacks are skipped but the main-thread action still
                        // runs.
                        Log.e("o0", t.getMessage(), t);
                    }
                }
                // Reached whether the Uri was null, the copy succeeded or it failed.
                App.self().runInMainThread(new ActionRunnable5(dialog, 2));
                return;
            }
            case 1:
                ((YouTubePlayerBridge) receiver).sendPlaybackQualityChange(((PlayerConstants.PlaybackQuality) argument).name());
                return;
            case 2:
                ViewIndexer.sendToServerUnityInstance((String) receiver);
                return;
            case 3:
                // Uncheck.apply rethrows an IOException from read as an unchecked exception.
                Uncheck.apply(((ReadAheadInputStream) receiver)::read, (byte[]) argument);
                return;
            default: {
                MasterActivity activity = (MasterActivity) receiver;
                String line = (String) argument;
                FileOutputStream logFileStream = activity.logFileStream;
                // Without an open log stream or a session clock, the line is dropped silently.
                if (logFileStream != null) {
                    try {
                        RecorderController.SessionClock session = activity.session.sessionClock;
                        if (session != null) {
                            // Each record is the elapsed time, a comma, the line and a newline;
                            // formatElapsedTime turns 75 seconds into 01:15 and 3725 into 1:02:05.
                            logFileStream.write((DateUtils.formatElapsedTime(session.elapsedSeconds) + "," + line + "\n").getBytes());
                        }
                    } catch (IOException e) {
                        // A write failure is printed and ignored, and later lines still go to the
                        // same stream.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
