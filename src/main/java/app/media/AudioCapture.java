/*
 * Opens a 48 kHz stereo 16-bit AudioRecord by trying capture sources in order and steering each
 * one onto a selected input device. Its read is wrapped so that every block is muted or
 * gain-scaled and then measured. The measured peaks and level go into the shared AudioLevels
 * instance, and that instance's listener is told when recording starts. applyPreferredDevice stops
 * recording, sets the device and, when the stop succeeded, restarts through DispatchCallback kind
 * 0.
 */
package app.media;

import app.component.AudioSourceManager;
import app.config.AppPreferences;
import app.config.SafeRunner;
import app.ui.dialogs.ActionRunnable4;


import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Collection;
import java.util.Iterator;

import obtetec.poc_3dinnotech.app.App;

public final class AudioCapture {
    /**
     * Tried from first to last; the first source that yields a usable recorder ends the search.
     */
    public static final int[] sources = new int[] {
        MediaRecorder.AudioSource.CAMCORDER,
        MediaRecorder.AudioSource.MIC,
        MediaRecorder.AudioSource.DEFAULT
    };
    public final AppPreferences prefs;
    public AudioRecord recorder = null;
    public int bufferSize = 0;

    public AudioCapture() {
        prefs = AppPreferences.getInstance();
        App.self().getAudioSrcsMonitor().addCallback(new ActionRunnable4(this, 1));
        // Twice the platform minimum for the same rate, channel mask and encoding that the
        // recorder below uses; the three must match for the size to fit.
        bufferSize = AudioRecord.getMinBufferSize(48000,
                                                        AudioFormat.CHANNEL_IN_STEREO,
                                                        AudioFormat.ENCODING_PCM_16BIT)
            * 2;
        // Taken once before the loop, so every source is tried against the same device list.
        Collection<AudioDeviceInfo> srcDevices = AudioSourceManager.selectedDevices();
        for (int i = 0; i < sources.length; i++) {
            int cur = sources[i];
            try {
                recorder = new AudioRecord(cur, 48000, AudioFormat.CHANNEL_IN_STEREO,
                                      AudioFormat.ENCODING_PCM_16BIT, bufferSize) {
                        // Fetched once per recorder; this strong reference also keeps the weakly
                        // held shared instance alive while the recorder exists.
                        private final AudioLevels levels = AudioLevels.getInstance();

                        @Override
                        public int read(byte[] audioData, int offsetInBytes, int sizeInBytes, int readMode) {
                            // Negative results are platform error codes. They, like reads under 4
                            // bytes, skip all processing below and are still returned unchanged.
                            int numRead = super.read(audioData, offsetInBytes, sizeInBytes, readMode);
                            Integer gainDb = null;
                            boolean muteRequested = App.self().getMicMuteEmulatedStatus();
                            // Mute zeroes the whole requested range, clamped to the array end, and
                            // leaves gainDb null so no gain runs. The levels are then measured on
                            // silence and come out as zero.
                            if (muteRequested) {
                                java.util.Arrays.fill(audioData, offsetInBytes,
                                                      Math.min(audioData.length, offsetInBytes + sizeInBytes), (byte)0);
                            }
                            else {
                                int storedGain = 0;
                                try {
                                    // A stored value of the wrong type throws ClassCastException,
                                    // which leaves the gain at 0 dB.
                                    storedGain = prefs.prefs.getInt("mic_gain_db", 0);
                                }
                                catch (ClassCastException err) {
                                }
                                gainDb = storedGain;
                            }
                            if (numRead >= 4) {
                                try {
                                    // The view covers only the bytes actually read, in
                                    // little-endian order, so index 0 is the first sample at
                                    // offsetInBytes. An odd trailing byte is left out of the short
                                    // view.
                                    java.nio.ShortBuffer samples =
                                        java.nio.ByteBuffer.wrap(audioData, offsetInBytes, numRead)
                                        .order(java.nio.ByteOrder.LITTLE_ENDIAN)
                                        .asShortBuffer();
                                    if (gainDb != null) {
                                        // Converts decibels to an amplitude factor: +6 dB gives
                                        // about 1.995, -6 dB about 0.501 and 0 dB exactly 1.
                                        float factor = (float) Math.pow(10.0, (float) gainDb.intValue() / 20.0);
                                        // A factor within 1e-6 of 1 (0 dB) skips the per-sample
                                        // loop, leaving the data untouched.
                                        if (!(Math.abs(factor - 1.0F) < 1e-06F)) {
                                            for (int i = 0, size = samples.remaining(); i < size; i++) {
                                                final float scaled = samples.get(i) * factor;
                                                // Clamped to the 16-bit range before the cast, which
                                                // truncates toward zero: 20000 at +6 dB scales to
                                                // about 39905 and is stored as 32767.
                                                int clipped = scaled > (float) Short.MAX_VALUE ? (int) Short.MAX_VALUE
                                                    : scaled < (float) Short.MIN_VALUE ? (int) Short.MIN_VALUE
                                                    : (int) scaled;
                                                samples.put(i, (short) clipped);
                                            }
                                        }
                                    }
                                    try {
                                        int capacity = samples.capacity();
                                        int peakLeft = 0;
                                        long sumSquares = 0L;
                                        int peakRight = 0;
                                        // interleaved stereo: even indices are the left channel, odd ones the right
                                        for (int i = 0; i < capacity; i++) {
                                            // The short is widened before Math.abs, so -32768
                                            // gives 32768. Its square, 1073741824, still fits in
                                            // an int before it is added to the long sum.
                                            int abs = Math.abs(samples.get(i));
                                            sumSquares += (long) (abs * abs);
                                            if ((i & 1) == 0) {
                                                if (abs > peakLeft) {
                                                    peakLeft = abs;
                                                }
                                            }
                                            else if (abs > peakRight) {
                                                peakRight = abs;
                                            }
                                        }
                                        // Mean square over both channels together; capacity is at
                                        // least 2 here because numRead is at least 4.
                                        double meanSquare = (double) sumSquares / capacity;
                                        // Power in decibels relative to a sample value of 1. An
                                        // RMS of 1000 gives a mean square of 1e6 and 60 dB, and
                                        // full scale gives about 90.3 dB. Mean squares below 1,
                                        // silence included, report 0.
                                        double levelDb = meanSquare >= 1.0 ? Math.log10(meanSquare) * 10.0 : 0.0;
                                        // Each value is set on its own atomic, so a reader on
                                        // another thread may see peaks and level from different
                                        // blocks.
                                        levels.peakLeft.set(peakLeft);
                                        levels.peakRight.set(peakRight);
                                        levels.rmsLevel.set(levelDb);
                                    }
                                    catch (java.lang.Throwable err) {
                                        // Failures are logged and swallowed, so a measuring error
                                        // does not keep the read from returning its count.
                                        android.util.Log.e("audio", err.getMessage(), err);
                                    }
                                }
                                catch (java.lang.Throwable err) {
                                    android.util.Log.e("audio", err.getMessage(), err);
                                }
                            }
                            return numRead;
                        }

                        @Override
                        public void startRecording() {
                            // Read once into a local, so a change to the field between the null
                            // check and the call cannot matter. The listener is called before
                            // recording starts and receives the AudioCapture, not the recorder.
                            androidx.core.util.Consumer listener = levels.listener;
                            if (listener != null) {
                                listener.accept(AudioCapture.this);
                            }
                            super.startRecording();
                        }
                    };
                // An uninitialized recorder is released at once and the next source is tried.
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    AudioDeviceInfo selected = null;
                    boolean isDeviceSet = false;
                    Iterator<AudioDeviceInfo> itr = srcDevices.iterator();
                    // Stops at the first selected device the recorder accepts; with an empty
                    // selection no device is set.
                    while (!isDeviceSet && itr.hasNext()) {
                        selected = itr.next();
                        isDeviceSet = applyPreferredDevice(selected);
                    }
                    // the last source is kept even without a preferred device
                    if (!isDeviceSet && i + 1 < sources.length) {
                        recorder.release();
                        recorder = null;
                    }
                }
                else {
                    recorder.release();
                    recorder = null;
                }
            }
            catch (java.lang.Exception err) {
                // A constructor failure such as an invalid argument moves on to the next source;
                // if every source fails, recorder stays null.
                recorder = null;
            }
            if (recorder != null) {
                break;
            }
        }
    }


    /**
     * Returns whether setPreferredDevice accepted the device, with a throw from it counted as
     * false. The constructor calls this for each candidate device, so recorder must already be set
     * before any call.
     */
    public boolean applyPreferredDevice(AudioDeviceInfo d) {
        // Recording is stopped before the device change; an error there (not recording, or no
        // recorder) means recording is not started again.
        java.lang.Throwable maybeError =
            SafeRunner.runAllReturningError(() -> recorder.stop());
        boolean isSet = false;
        try {
            isSet = recorder.setPreferredDevice(d);
        }
        catch (java.lang.Throwable err) {
        }
        if (maybeError == null) {
            // Kind 0 of DispatchCallback calls startRecording on this capture's recorder, which
            // also notifies the levels listener.
            SafeRunner.runAllReturningError(new DispatchCallback(this, 0));
        }
        return isSet;
    }
}
