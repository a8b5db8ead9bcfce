/*
 * Button with two level columns that drives microphone level polling. scheduleLevelRead queues
 * LevelReader on the app's scheduler 200 ms later, and the pending counter limits how many reads
 * are queued at once. A visible run uses the shared RecorderController record when it is
 * initialized. Otherwise it starts its own AudioCapture and reads into the shared AudioLevels
 * buffer. Either way it then posts deferred call 7 to the UI thread. Reads are started by becoming
 * visible, attaching, a camera change and the AudioLevels listener. Detaching or a run while
 * hidden releases the own recorder.
 */
package obtetec.poc_3dinnotech.views;

import app.config.SafeRunner;
import app.config.ViewMixin;
import app.media.AudioCapture;
import app.media.AudioLevels;
import app.media.RecorderController;
import app.ui.dialogs.DeferredCallRunnable;
import app.ui.dialogs.MultiCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioRecord;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class SoundLevelButton extends RelativeLayout implements ViewMixin, SharedPreferences.OnSharedPreferenceChangeListener {
    public final AudioLevels audioLevels = AudioLevels.getInstance();
    /**
     * Monitor that guards the recorder field; the empty array only serves as a lock object.
     */
    public final Object[] lock = new Object[0];
    public final LevelReader levelReader = new LevelReader();
    // Set on attach; a detach clears the shared listener only while it is still this one.
    private final androidx.core.util.Consumer<AudioCapture> levelListener = capture -> scheduleLevelRead(0);
    public SoundLevelColumn leftColumn = null;
    public SoundLevelColumn rightColumn = null;
    public AudioCapture recorder = null;
    public SoundLevels levelsControl = null;

    public SoundLevelButton(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs, 0, 0);
        final boolean inEditMode = isInEditMode();
        if (inEditMode) {
            return;
        }
        // A recorder that starts capturing starts the level reads.
        audioLevels.listener = capture -> scheduleLevelRead(0);
    }

    /**
     * Schedules only while pending is at most the limit. Callers pass 0, which allows one
     * outstanding read. The retry inside run passes 1 because that run still counts itself until
     * its finally block: pending goes 1 to 2, then back to 1. Extra requests are logged and
     * dropped.
     */
    public final void scheduleLevelRead(final int pendingLimit) {
        if (levelReader.pending <= pendingLimit) {
            levelReader.pending++;
            App.self().tpx.schedule(levelReader, 200, TimeUnit.MILLISECONDS);
        } else
            Log.e("audio levels ", "dup!!!!");
    }

    /**
     * Handles sound level controls visibility.
     */
    public final void updateVisibility() {
        final boolean mykey = App.self().isSelectedCameraKiloviewExternal();
        // MultiCallback 8 runs through SafeRunner before the visibility is chosen.
        SafeRunner.runAllReturningError(new MultiCallback(this, 8));
        // An external camera hides both this button and the levels panel; otherwise the button is
        // shown and polling starts if it is visible.
        if (mykey) {
            if (getSoundLevelsControl() != null) {
                levelsControl.setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (!isInEditMode() && isVisible()) {
                scheduleLevelRead(0);
            }
        }
    }

    /**
     * Looked up from the root view once and cached; a null result is not cached, so the lookup
     * runs again on the next call.
     */
    public SoundLevels getSoundLevelsControl() {
        if (levelsControl == null) {
            View rootView = super.getRootView();
            if (rootView != null) {
                levelsControl = rootView.findViewById(R.id.soundLevels);
            }
        }
        return levelsControl;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        leftColumn = findViewById(R.id.level_0);
        rightColumn = findViewById(R.id.level_1);
        updateVisibility();
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if ("pref_camera".equals(key)) {
            updateVisibility();
        }
    }

    @Override
    public final void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isInEditMode() && isVisible()) {
            scheduleLevelRead(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        audioLevels.listener = levelListener;
        if (isVisible()) {
            scheduleLevelRead(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isInEditMode()) {
            return;
        }
        if (audioLevels.listener == levelListener)
            audioLevels.listener = null;
        // The own recorder is freed on detach so the microphone is not held by a view that is
        // gone.
        releaseOwnRecorder();
    }

    /**
     * Stop and release each have their own catch, so a failing stop still lets release run. The
     * field is cleared under the lock that LevelReader also takes.
     */
    private void releaseOwnRecorder() {
        synchronized (lock) {
            if (recorder != null) {
                try {
                    recorder.recorder.stop();
                } catch (Throwable ignored) {
                }
                try {
                    recorder.recorder.release();
                } catch (Throwable ignored) {
                }
                recorder = null;
            }
        }
    }

    public final class LevelReader implements Runnable {
        public final SoundLevelButton owner = SoundLevelButton.this;
        public int pending = 0;

        @Override
        public final void run() {
            try {
                // While hidden, a run only releases the own recorder and decrements pending, so
                // polling stops.
                // onVisibilityChanged starts it again.
                if (isVisible()) {
                    AudioRecord activeRecord;
                    try {
                        // No RecorderController instance throws here and is treated the same as no
                        // shared record.
                        activeRecord = RecorderController.getInstance().audioRecord;
                    } catch (NullPointerException e) {
                        activeRecord = null;
                    }
                    // levels are read from an own recorder while the shared one is not initialized
                    if (activeRecord == null || activeRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        synchronized (lock) {
                            boolean isRecording = false;
                            try {
                                // With no own recorder yet, the exception from the null field is
                                // caught and isRecording stays false, so the next steps create
                                // one.
                                isRecording = recorder.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                            } catch (Throwable ignored) {
                            }
                            if (!isRecording) {
                                boolean initialized = false;
                                try {
                                    initialized = recorder.recorder.getState() == AudioRecord.STATE_INITIALIZED;
                                } catch (Throwable ignored) {
                                }
                                if (!initialized) {
                                    recorder = new AudioCapture();
                                }

                                boolean recorderReady = false;
                                try {
                                    recorderReady = recorder.recorder.getState() == AudioRecord.STATE_INITIALIZED;
                                } catch (Throwable ignored) {
                                }
                                // If the new recorder failed to initialize, a retry is queued with
                                // limit 1 and the run ends; the finally block still decrements
                                // pending.
                                if (!recorderReady) {
                                    scheduleLevelRead(1);
                                    return;
                                }
                                recorder.recorder.startRecording();
                            }
                            final AudioCapture capture = recorder;
                            // The shared buffer is sized from the first capture's bufferSize and
                            // reused afterwards. The blocking read fills it while holding the
                            // AudioLevels monitor.
                            synchronized (audioLevels) {
                                if (capture != null) {
                                    if (audioLevels.buffer == null) {
                                        audioLevels.buffer = new byte[capture.bufferSize];
                                    }
                                    final byte[] buffer = audioLevels.buffer;
                                    capture.recorder.read(buffer, 0, buffer.length);
                                }
                            }
                        }
                    } else {
                        releaseOwnRecorder();
                    }
                    // Posted after every visible run, whether the levels came from the shared
                    // record or the own one.
                    post(new DeferredCallRunnable(this, 7));
                } else {
                    releaseOwnRecorder();
                }
            } finally {
                // Decremented on every exit, including the retry return and any exception, so a
                // failed run never blocks later scheduling.
                pending--;
            }
        }
    }
}
