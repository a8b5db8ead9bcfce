/*
 * Runs one capture-and-encode session for an activity, taking video from a Camera2 device, a UVC
 * camera on USB, or an external encoder box reached over the network, and audio from the
 * microphone. The AAC audio encoder and the H.264 or HEVC video encoder run in MediaCodec's
 * asynchronous mode on their own HandlerThreads. Each encoded buffer becomes a frame passed to
 * dispatchPacket, which writes it either as a record in a session file or to a frame sink and an
 * optional MP4 muxer. The usual order is prepareCaptureSession (encoders made, state 2, capture
 * session requested), then startRecording (encoders started, state 3), then stopRecording
 * (everything released, state back to 2 and then 0 when a device was open). Nearly all state lives
 * in public fields that the activity and helper runnables read and change, and setState pushes
 * each change to the UI and to two listener sets.
 */
package app.media;

import app.ui.dialogs.PairRunnable;
import app.ui.dialogs.DeferredActionRunnable;
import app.ui.dialogs.MultiplexedCallback;

import app.dispatch.TypedDispatcher;
import app.dispatch.ActionDispatcher;
import app.dispatch.ViewRunnable;
import app.dispatch.OverlayActionRunnable;
import app.dispatch.CameraRenderer;

import app.monitor.CallbackDispatcher;

import app.gl.ClockSync;


import app.component.AudioSourceManager;

import app.config.AppPreferences;
import app.config.ListenerSet;
import app.config.ChannelReport;
import app.config.SignalSummary;
import app.config.MiscUtils;
import app.config.SystemCompat;
import app.config.ValueUtils;
import app.config.ViewQuery;
import app.config.SafeRunner;
import app.config.SignalGrade;

import app.settings.SettingsDialog;

import app.dialog.ResolutionPickerDialog;
import app.dialog.FragmentHolder;

import app.camera2.VideoInfo;
import app.camera2.VideoInfoTask;
import app.camera2.FrameRateTask;
import app.camera2.OmnistreamTask;
import app.camera2.PortForwarder;
import app.camera2.AppHolder;
import app.camera2.DatagramReceiver;
import app.camera2.MediaPacketReader;
import app.camera2.ConnectionManager;

import camera.video.VideoConfig;
import camera.video.VideoFormats;

import video.BitrateController;
import video.Mode;

import stream.EncodedFrame;
import stream.FrameSink;

import audio.codec.AudioEncoderCallback;
import audio.codec.CodecCallback;
import audio.codec.SilentEncoderCallback;

import app.url.UrlFormatter;

import storage.StoragePaths;

import app.ui.views.ViewFinder;

import text.StringHelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity.NoOpStreamCallback;
import obtetec.poc_3dinnotech.activity.MasterActivity.AlertState;
import obtetec.poc_3dinnotech.activity.FocusTouchHolder;
import obtetec.poc_3dinnotech.activity.BitmapSetter;
import obtetec.poc_3dinnotech.activity.UiRefreshTask;
import obtetec.poc_3dinnotech.activity.BooleanTextUpdateTask;
import obtetec.poc_3dinnotech.activity.SimResultDialogClickListener;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.CameraSelector;
import obtetec.poc_3dinnotech.views.AlertImageButton;

/**
 * Implements the USB monitor's connect listener so UVC cameras can be opened as they arrive, and
 * listens to shared preferences so a graphics-mode change can rebuild the camera. The constructor
 * publishes each new instance for getInstance.
 */
public final class RecorderController implements USBMonitor.OnDeviceConnectListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "i";
    /**
     * Preference key holding the name of the last MP4 made by createOutputFile; the name is saved
     * before the file itself is created.
     */
    private static final String KEY_LAST_FILENAME = "saved_stream_name";
    private static final String EXT = ".mp4";
    private static final String MIME_TYPE = "video/mp4";
    /**
     * Set as the tag of the focus capture request and compared by reference in focusCallback; the
     * same constant instance on both sides is what makes == match.
     */
    private static final String CAPTURE_REQUEST_TAG_FOCUS = "FOCUS_TAG";

    /**
     * Weak so the static reference does not keep the controller and its activity alive; each
     * constructor replaces it, and getInstance returns null once it is collected.
     */
    public static WeakReference<RecorderController> sInstance = new WeakReference<>(null);
    /**
     * True between submitting a tagged focus capture and its completion or failure callback.
     */
    public boolean focusRequested;
    public Pair<Long, String> timestampedMessage;
    public MediaCodec audioEncoder;
    public MediaCodec videoEncoder;
    public Surface encoderInputSurface;
    /**
     * Session id: wall-clock milliseconds times 1,000,000, set by startRecording. Every encoded
     * frame carries it, and cancelStopTimeout only acts when given this exact value.
     */
    public long startTimeNs;
    public FocusTouchHolder focusTouchHolder;
    /**
     * Writer for the session record file; non-null only between createRecordingFile and
     * closeOutputStream. writeToStream locks on the stream object itself.
     */
    public DataOutputStream outputStream;
    /**
     * Bytes of records written since createRecordingFile reset it to 0; saved into the descriptor
     * when the stream is closed.
     */
    public long bytesWritten;
    /**
     * closeOutputStream reads elapsedSeconds from this clock into the descriptor, so it has to be
     * set whenever a record file is open.
     */
    public SessionClock sessionClock;
    public MasterActivity currentActivity;
    /**
     * Main-thread handler; the stop timeout, the busy marker and the stats report are posted here
     * and removed from it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public SurfaceTexture surfaceTexture;
    public TextureView textureView;
    public Surface previewSurface;
    public boolean shutdownRequested;
    public HandlerThread audioThread;
    public CameraDevice cameraDevice;
    public UVCCamera mUvcCamera;
    public HandlerThread videoThread;
    /**
     * Buffer size reported by AudioCapture. It becomes the audio format's maximum input size and
     * the length of the audio callback's read buffer, so it must be set before setupAudioEncoder
     * runs.
     */
    public int maxInputSize;
    public CaptureRequest.Builder captureRequestBuilder;
    public AudioRecord audioRecord;
    /**
     * Most recent codec-config output from the video encoder. It is not sent when produced; the
     * video callback resends it ahead of selected key frames.
     */
    public EncodedFrame configFrame;
    public Uri contentUri;
    public FrameSink frameSink;
    public ParcelFileDescriptor parcelFileDescriptor;
    public File outputFile;
    /**
     * Track indices returned by MediaMuxer.addTrack; reset to 0 after the muxer is finalized.
     */
    public int videoTrackIndex;
    public int audioTrackIndex;
    /**
     * Payload of the last sample handed to the muxer per track; sendEndOfStream wraps these as the
     * buffers of its end-of-stream samples.
     */
    public byte[] lastVideoFrame;
    public byte[] lastAudioFrame;
    /**
     * Cancelled and cleared by stopBroadcast when the external source is shut down.
     */
    public ScheduledFuture<?> timeoutTask;
    public SettingsDialog broadcastDialog;
    public int cameraIndex;
    /**
     * Bitrate controller built by setupEncodeSession for live mode; passed with each frame to the
     * frame sink and cleared by stopRecording.
     */
    public BitrateController syncSession;
    /**
     * Folder, session id and formatted date; the record file adds .omni3 to it and the descriptor
     * .desc.
     */
    public String outputBasePath;
    public CameraCaptureSession captureSession;
    /**
     * Picks the refresh delay at the end of restartPreviewSession, 2000 ms when set and 200 ms
     * otherwise, and is cleared there.
     */
    public boolean retryPending = false;
    /**
     * Cleared whenever any USB device detaches.
     */
    public boolean usbReady = false;
    public FragmentHolder usbDialog = null;
    public final UsbDeviceListener usbDeviceListener = new UsbDeviceListener(this);
    public UsbDevice selectedUsbDevice = null;
    /**
     * Wall-clock time of the last USB attach or detach event.
     */
    public Long lastUsbEventMs = null;
    /**
     * Created only once a video and an audio frame have both arrived while stream recording is on;
     * until then frames wait in the pending lists.
     */
    public MediaMuxer muxer = null;
    public boolean streamRecording = false;
    /**
     * Origin for muxer timestamps: the first video sample sets it and both tracks subtract it. 0
     * means not set yet; stopRecording resets it.
     */
    public Long firstTimestamp = 0L;
    public boolean gotVideoConfig = false;
    public boolean gotAudioConfig = false;
    public boolean muxerStarted = false;
    /**
     * Last PTS written per track. A sample is written only when its relative PTS is strictly
     * greater, which keeps each track increasing for the muxer.
     */
    public Long lastVideoPtsUs = 0L;
    public Long lastAudioPtsUs = 0L;
    /**
     * Frames that arrive before the muxer exists; flushPendingFrames writes them once it starts
     * and stopRecording clears them.
     */
    public final ArrayList<EncodedFrame> pendingVideoFrames = new ArrayList<>();
    public final ArrayList<EncodedFrame> pendingAudioFrames = new ArrayList<>();
    /**
     * State values set in this class: 0 after the device is closed, 1 while resetCamera waits to
     * reopen, 2 once encoders are ready or a session has stopped, 3 while recording. isActiveState
     * also treats 6 as active.
     */
    public int state = 0;
    /**
     * Chosen in startRecording from VideoConfig.mode; Record and StoreForward send frames to the
     * record file instead of the sink.
     */
    public Mode recordMode = Mode.None;
    /**
     * While 0, the stop timeout and capture errors end the streaming session through the activity;
     * clearRestartToken sets it back to 0.
     */
    public int restartToken = 0;
    /**
     * Surface over the renderer's SurfaceTexture; on the GL path the camera draws into it instead
     * of the encoder's input surface.
     */
    public Surface glSurface = null;
    public CameraRenderer glRenderer = null;
    /**
     * Index of each audio buffer in the session; reset when the audio encoder is set up or
     * released.
     */
    public final AtomicLong audioFrameIndex = new AtomicLong(0L);
    /**
     * Index of each video frame; a resent config frame also takes an index, so it can run ahead of
     * the encoder's own frame count.
     */
    public final AtomicLong videoFrameIndex = new AtomicLong(0L);
    /**
     * Sequence number written in each record of the session file; reset together with the video
     * encoder.
     */
    public final AtomicLong packetSequence = new AtomicLong(0L);
    /**
     * Last capture settings that applyCaptureSettings applied with success, seeded in the
     * constructor. createCaptureSession applies them again to each new session.
     */
    public final AtomicBoolean torchOn = new AtomicBoolean();
    public final AtomicInteger zoomLevel = new AtomicInteger();
    public final AtomicBoolean awbLock = new AtomicBoolean();
    public final AtomicInteger awbMode = new AtomicInteger();
    /**
     * Period, counted in seconds' worth of frames, of the windows in which key frames get the
     * config frame resent; with 3, key frames in every third second qualify.
     */
    public final int keyFrameInterval = 3;

    /**
     * Marks the activity's stats as updating; posted just before statsReporter is scheduled, and
     * statsReporter clears the mark when it runs.
     */
    public final Runnable uiBusyStart = new Runnable() {
        @Override
        public final void run() {
            MasterActivity activity = currentActivity;
            if (activity != null) {
                activity.statsUpdating.set(true);
            }
        }
    };

    /**
     * Builds the per-channel signal summary and shows it in the activity.
     */
    public final Runnable statsReporter = new Runnable() {
        @Override
        public final void run() {
            MasterActivity activity = currentActivity;
            if (activity != null) {
                activity.statsIndicator.setVisibility(View.VISIBLE);
                SignalSummary summary = new SignalSummary();
                ConnectionManager connectionManager = activity.connectionManager;
                // A summary is built only when the activity has a connection manager; either way
                // the controls are refreshed and the updating mark cleared at the end.
                if (connectionManager != null) {
                    Collection<ConnectionManager.ClientSession> channels = connectionManager.clients.values();
                    summary.samples = new LinkedList<>();
                    summary.totalDelivered = 0L;
                    summary.totalSent = 0L;
                    summary.status = SignalSummary.SummaryStatus.CANT_BROADCAST;
                    // Whole megabits per second by integer division, e.g. 2,500,000 bit/s gives 2.
                    // The same figure scales each channel's score.
                    summary.scoreValue = VideoConfig.bitrate / 1000000;
                    boolean hasGood = false;
                    boolean hasWarnings = false;
                    for (ConnectionManager.ClientSession channel : channels) {
                        String providerName = channel.operatorName;
                        AtomicLong delivered = channel.txCount;
                        AtomicLong sent = channel.packetsSent;
                        String name = channel.deviceName;
                        // A channel without a socket is this device's own link; remote channels
                        // carry one.
                        boolean isLocal = channel.socket == null;
                        int channelType = channel.networkKind;
                        long sentCount = sent.get();
                        long deliveredCount = delivered.get();
                        long receivedCount = channel.rxCount.get();
                        ChannelReport report = new ChannelReport();
                        ChannelReport.Verdict good = ChannelReport.Verdict.GOOD;
                        report.verdict = good;
                        report.description = providerName;
                        report.title = name;
                        report.active = isLocal;
                        report.level = channelType;
                        // Delivered fraction times the Mbit/s figure: 900 of 1000 at 4 Mbit/s
                        // gives 3.6. With nothing sent and nothing delivered this is 0/0, which is
                        // NaN and becomes 0.0 on the next line.
                        double throughput = (double) deliveredCount / sentCount * (VideoConfig.bitrate / 1000000);
                        report.score = Double.isNaN(throughput) ? 0.0 : throughput;
                        // Thresholds are fractions of the packets sent, cut to whole numbers: for
                        // 1000 sent, good is above 900, average above 600 and weak above 10.
                        double sentValue = (int) sentCount;
                        int avgThreshold = (int) (0.6 * sentValue);
                        int weakThreshold = (int) (sentValue * 0.01);
                        long goodThreshold = (int) (0.9 * sentValue);
                        SignalGrade deliveryGrade;
                        // Delivery grade with 1000 sent: 950 is GOOD, 700 AVG, 50 or 5 WEAK with a
                        // WARNINGS verdict, and 0 UNUSABLE. GOOD and AVG keep the GOOD verdict.
                        if (deliveredCount > goodThreshold) {
                            deliveryGrade = SignalGrade.GOOD;
                            report.verdict = good;
                        } else if (deliveredCount > avgThreshold) {
                            deliveryGrade = SignalGrade.AVG;
                            report.verdict = good;
                        } else if (deliveredCount > weakThreshold) {
                            deliveryGrade = SignalGrade.WEAK;
                            report.verdict = ChannelReport.Verdict.WARNINGS;
                        } else if (deliveredCount > 0L) {
                            deliveryGrade = SignalGrade.WEAK;
                            report.verdict = ChannelReport.Verdict.WARNINGS;
                        } else {
                            deliveryGrade = SignalGrade.UNUSABLE;
                            report.verdict = ChannelReport.Verdict.UNUSABLE;
                        }
                        report.primaryGrade = deliveryGrade;
                        SignalGrade receptionGrade;
                        // Received packets are graded against the same thresholds, and any count
                        // at or below 60% of sent marks the whole channel UNUSABLE whatever its
                        // delivery grade; with 1000 sent, 600 received already fails.
                        if (receivedCount > goodThreshold) {
                            receptionGrade = SignalGrade.GOOD;
                        } else if (receivedCount > avgThreshold) {
                            receptionGrade = SignalGrade.AVG;
                        } else {
                            receptionGrade = SignalGrade.UNUSABLE;
                            report.verdict = ChannelReport.Verdict.UNUSABLE;
                        }
                        report.secondaryGrade = receptionGrade;
                        summary.samples.add(report);
                        // Each channel counts once toward the overall status: WARNINGS or UNUSABLE
                        // as a problem, GOOD as usable.
                        ChannelReport.Verdict status = report.verdict;
                        if (status == ChannelReport.Verdict.WARNINGS || status == ChannelReport.Verdict.UNUSABLE) {
                            hasWarnings = true;
                        } else if (status == good) {
                            hasGood = true;
                        }
                        // Sent and delivered counts are summed over all channels for the summary
                        // and the debug text.
                        long totalSent = summary.totalSent;
                        summary.totalSent = sent.get() + totalSent;
                        long totalDelivered = summary.totalDelivered;
                        summary.totalDelivered = delivered.get() + totalDelivered;
                    }
                    // Both kinds give WARNING, only usable channels give GOOD, only problem
                    // channels give POOR; with no channels the status stays CANT_BROADCAST.
                    if (hasGood && hasWarnings) {
                        summary.status = SignalSummary.SummaryStatus.WARNING;
                    } else if (hasGood) {
                        summary.status = SignalSummary.SummaryStatus.GOOD;
                    } else if (hasWarnings) {
                        summary.status = SignalSummary.SummaryStatus.POOR;
                    }
                    summary.valid = true;
                    // In debug mode a text with the totals and one block per channel is built,
                    // then logged, shown as a toast and kept in the alert button's log.
                    if (MasterActivity.isDebugMode(activity.preferences)) {
                        String string = activity.getString(2131952780, Long.valueOf(summary.totalSent),
                                Long.valueOf(summary.totalDelivered));
                        for (ConnectionManager.ClientSession channel : channels) {
                            long totalDelivered = summary.totalDelivered;
                            // The channel's percent of all delivered packets, e.g. 300 of 1200
                            // gives 25.0; 0.0 when nothing was delivered, which avoids dividing by
                            // zero.
                            double share = totalDelivered > 0L
                                    ? (double) (channel.txCount.get() * 100L) / totalDelivered : 0.0;
                            StringBuilder builder = new StringBuilder(string);
                            StringBuilder details = new StringBuilder("mName                 ").append(channel.deviceName)
                                    .append("\nmProviderName             ").append(channel.operatorName)
                                    .append("\nmTotalSentPackets    ").append(channel.packetsSent)
                                    .append("\nmTotalDeliveredPackets    ").append(channel.txCount)
                                    .append("\nmTotalTransmittedPackets    ").append(channel.txBytes)
                                    .append("\nmTotalUndeliveredPackets  ").append(channel.dropCount)
                                    .append("\nmTotalReceivedPackets  ").append(channel.rxCount)
                                    .append("\nmTotalLatePackets  ").append(channel.errorCount)
                                    .append("\nmTotalRetransmitPackets  ").append(channel.retryCount)
                                    .append("\nmTotalRedirectedPackets  ").append(channel.feedbackWindow)
                                    .append("\nisLocal?                    ");
                            boolean isLocal = channel.socket == null;
                            String text = details.append(isLocal ? "Local device" : "Remote device ")
                                    .append("\nmHoldPacketsVideo         ").append(channel.pendingSetup)
                                    .append("\nmNumOfPacketsInQueueVideo ").append(channel.pendingCount)
                                    .append("\nmSignalStrength=").append(channel.signalStrength).toString();
                            // Battery level and temperature are added only for the local channel,
                            // as they describe this device.
                            if (isLocal) {
                                text = StringHelper.builder(text, "\nmBatteryLevel=").append(activity.batteryLevelText)
                                        .append("\nmBatteryTemperature=").append(obtetec.poc_3dinnotech.activity.BatteryAwareActivity.getBatteryTemperature(activity)).toString();
                            }
                            // Each channel's block is formatted and appended to the text so far,
                            // so the final string holds every channel.
                            string = builder.append(activity.getString(2131952781, text, Double.valueOf(share)))
                                    .toString();
                        }
                        if (MasterActivity.isDebugMode(activity.preferences)) {
                            activity.logEvent((short) 2, (short) 5, string);
                            activity.appendLog("5," + string);
                            Toast.makeText(activity.appContext, string, Toast.LENGTH_SHORT).show();
                        }
                        AlertImageButton alertButton = activity.alertButton;
                        if (string != null) {
                            Date time = Calendar.getInstance().getTime();
                            alertButton.log.add(new Pair<>(time, string));
                        } else {
                            alertButton.log.clear();
                        }
                        // The alert button is shown only while its log holds entries.
                        alertButton.setVisibility(alertButton.log.size() > 0 ? View.VISIBLE : View.GONE);
                    }
                    // The result view is shown and wired to the result dialog only for the first
                    // summary; later summaries hide it.
                    boolean firstSummary = activity.signalSummary == null;
                    activity.signalSummary = summary;
                    if (firstSummary) {
                        ViewQuery.Query selection = activity.findView(2131362516);
                        selection.setVisibility(View.VISIBLE);
                        selection.setOnClickListener(new SimResultDialogClickListener(activity));
                    } else {
                        activity.findView(2131362516).setVisibility(View.GONE);
                    }
                    activity.confirmDialog.broadcastResult = activity.signalSummary;
                    ViewQuery.Query selection = activity.findView(2131362516);
                    SignalSummary current = activity.signalSummary;
                    // The view is enabled only for a valid summary, and its first match is clicked
                    // in code so the result shows at once.
                    selection.setEnabled(current != null && current.valid);
                    ((View) selection.results.get(0)).callOnClick();
                }
                // Runs with or without a connection manager, so the mark set by uiBusyStart is
                // cleared whenever an activity is present.
                activity.updateControls(true);
                activity.statsUpdating.set(false);
            }
        }
    };

    /**
     * Stop timeout posted by scheduleStatusUpdate. It shows an alert whose message depends on
     * whether camera mode is 3, refreshes the controls and, while restartToken is 0, ends the
     * streaming session for the current session id and leaves background mode.
     */
    public final Runnable errorReporter = new Runnable() {
        @Override
        public final void run() {
            MasterActivity activity = currentActivity;
            if (activity != null) {
                String string;
                if (activity.session.cameraMode == 3) {
                    activity.showAlertDialog((short) 4, 2131952652, 2131952162);
                    string = activity.getString(2131952740, activity.getBaseContext().getString(2131952162));
                } else {
                    activity.showAlertDialog((short) 4, 2131952652, 2131952161);
                    string = activity.getString(2131952740, activity.getBaseContext().getString(2131952161));
                }
                activity.updateControls(true);
                RecorderController recorder = activity.session;
                if (recorder.restartToken == 0) {
                    activity.stopStreamingSession(recorder.startTimeNs, string);
                    activity.runInBackground(false);
                }
            }
        }
    };

    /**
     * Writes each bitrate controller report as one event line: a label followed by bitrate, target
     * bitrate, quality and latency, comma-separated.
     */
    public final BitrateController.StatsListener overlayListener = new BitrateController.StatsListener() {
        @Override
        public final void onStats(double bitrate, double targetBitrate, double quality, double latency) {
            MasterActivity activity = currentActivity;
            if (activity != null) {
                activity.logEvent((short) 3, (short) 0,
                        ViewFinder.resolveString(2131951732, activity) + "," + bitrate + "," + targetBitrate + ","
                                + quality + "," + latency);
            }
        }
    };

    /**
     * Guards swaps of captureSession between onConfigured, stopRecording and resetPreviewSurface.
     */
    public final Object cameraLock = new Object();
    /**
     * Raised by each createCaptureSession and each stopRecording; a session callback whose
     * generation is no longer current closes its session instead of using it.
     */
    public final AtomicLong sessionGeneration = new AtomicLong(0L);
    /**
     * -1 until set. Modes 0 and 1 use the Camera2 device, 2 the external encoder box, 3 the UVC
     * camera.
     */
    public int cameraMode = -1;
    public int deviceIndex = 0;
    /**
     * Told true or false only when setState moves into or out of an active state.
     */
    public final ListenerSet recordingStateListeners = new ListenerSet();
    /**
     * Listener for the size chosen in the resolution picker opened by pickPreviewSize.
     */
    public SizeSelectListener sizePickCallback = null;

    /**
     * Handles the tagged single focus capture; captures without that tag, such as the cancel
     * request sent just before, are passed by.
     */
    public final CameraCaptureSession.CaptureCallback focusCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            if (request.getTag() == CAPTURE_REQUEST_TAG_FOCUS) {
                focusRequested = false;
                // AF state 3 is ACTIVE_SCAN: the scan is still running when the capture completes,
                // so the trigger is put back to IDLE and the repeating request rebuilt from the
                // builder.
                if (3 == result.get(CaptureResult.CONTROL_AF_STATE).intValue()) {
                    try {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                        captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
                // The focus circle shrinks slightly to show the focus request has ended.
                focusTouchHolder.touchListener.masterActivity.circleView.animate().scaleY(0.95F).scaleX(0.95F)
                        .setDuration(100L).start();
            }
        }

        @Override
        public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            Log.e(TAG, "Manual AF failure: " + failure);
            focusRequested = false;
            // On failure the circle shrinks almost to nothing instead.
            focusTouchHolder.touchListener.masterActivity.circleView.animate().scaleY(0.1F).scaleX(0.1F)
                    .setDuration(200L).start();
        }
    };

    public final CameraStateCallback cameraStateCallback = new CameraStateCallback(this);
    /**
     * Forces the GL path even when the graphics setting is off; setupVideoEncoder may set it, and
     * leaving an active state clears it.
     */
    public boolean useGlPath = false;
    /**
     * Replaced by a fresh list each time setState enters an active state.
     */
    public CameraList sessionTimer = null;
    /**
     * Told the new state on every setState call, even when it is unchanged.
     */
    public final ListenerSet cameraStateListeners = new ListenerSet();
    public final MasterActivity masterActivity;
    public final USBMonitor mUSBMonitor;

    public RecorderController(MasterActivity masterActivity) {
        // Capture settings start from resource defaults, with AWB mode 1 (auto). Listeners and the
        // USB monitor are registered before the instance is published, so a USB callback can
        // arrive before getInstance returns this controller.
        PreferenceListener preferenceListener = new PreferenceListener(this, 0);
        this.masterActivity = masterActivity;
        currentActivity = masterActivity;
        torchOn.set(masterActivity.getResources().getBoolean(2131034117));
        zoomLevel.set(masterActivity.getResources().getInteger(2131427407));
        awbLock.set(masterActivity.getResources().getBoolean(2131034114));
        awbMode.set(1);
        mUSBMonitor = new USBMonitor(masterActivity, this);
        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this);
        masterActivity.preferenceObserver.addListener(preferenceListener);
        mUSBMonitor.register();
        sInstance = new WeakReference<>(this);
    }

    /**
     * Runs CameraSupportCheck through SafeRunner with FALSE as the default result.
     */
    public static boolean checkCameraSupport() {
        return (Boolean) SafeRunner.invokeOrDefault(new CameraSupportCheck(), Boolean.FALSE);
    }

    /**
     * Class 14 is the USB video class. It is checked at device level first, then on each
     * interface, since composite devices declare it per interface; null gives false.
     */
    public static boolean isUvcDevice(UsbDevice device) {
        if (device != null) {
            if (device.getDeviceClass() == 14) {
                device.getDeviceName();
                return true;
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface uif = device.getInterface(i);
                uif.getInterfaceClass();
                if (uif.getInterfaceClass() == 14) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Routes one encoded frame. Type 0 is video and type 1 is audio, as set by the encoder
     * callbacks. In Record and StoreForward mode the frame is only serialized to the session file.
     * Otherwise it goes to the frame sink and, while stream recording is on, to the MP4 muxer.
     * Video and audio come from their own encoder threads and are routed one at a time, so one
     * muxer is made and its queues are not changed under each other.
     */
    public static synchronized void dispatchPacket(RecorderController rc, EncodedFrame pkt) {
        if (rc.isStreamingMode()) {
            // Each record is a 29-byte header plus the payload, big-endian as ByteBuffer writes by
            // default; a 1000-byte frame becomes a 1029-byte record. The sequence is taken only
            // here, so it numbers records in file order.
            pkt.sequence = rc.packetSequence.getAndIncrement();
            // sequence, type, tag, timestamp, size, payload
            ByteBuffer bb = ByteBuffer.allocate(8 + 1 + 8 + 8 + 4 + pkt.size);
            bb.putLong(pkt.sequence);
            bb.put(pkt.type);
            // Type 0 gets the video tag, anything else the audio tag.
            bb.putLong(pkt.type == 0 ? EncodedFrame.VIDEO_TAG : EncodedFrame.AUDIO_TAG);
            bb.putLong(pkt.timestampUs);
            bb.putInt(pkt.size);
            bb.put(pkt.payload);
            rc.writeToStream(bb.array());
        } else {
            // In live mode the sink gets every frame, before and regardless of the muxer.
            FrameSink sink = rc.frameSink;
            if (sink != null) {
                sink.send(pkt, rc.syncSession);
            }
            if (rc.streamRecording) {

                // The first frame of either type marks that type as seen, config frames included;
                // until the muxer exists frames are queued rather than dropped.
                if (pkt.type == 0) {
                    rc.gotVideoConfig = true;
                    if (rc.muxer == null) {
                        rc.pendingVideoFrames.add(pkt);
                    } else {
                        rc.writeVideoSample(pkt.payload, pkt.timestampUs, pkt.flags);
                    }
                } else if (pkt.type == 1) {
                    rc.gotAudioConfig = true;
                    if (rc.muxer == null) {
                        rc.pendingAudioFrames.add(pkt);
                    } else {
                        rc.writeAudioSample(pkt.payload, pkt.timestampUs);
                    }
                }
                // The muxer is built once: both types seen, microphone and both encoders present,
                // and muxerStarted still false. Tracks are added video first, then audio, from the
                // encoders' output formats, and the queues are flushed right after start.
                if (rc.muxer == null
                        && rc.gotVideoConfig && rc.gotAudioConfig
                        && rc.audioRecord != null && rc.audioEncoder != null && rc.videoEncoder != null
                        && !rc.muxerStarted) {
                    try {
                        // From Android 10 the target is the MediaStore entry opened by
                        // createOutputFile; before that it is the file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            rc.muxer = new MediaMuxer(rc.parcelFileDescriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        } else {
                            rc.muxer = new MediaMuxer(rc.outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                        }
                        MediaFormat videoOutputFormat = rc.videoEncoder.getOutputFormat();
                        MediaFormat audioOutputFormat = rc.audioEncoder.getOutputFormat();
                        rc.videoTrackIndex = rc.muxer.addTrack(videoOutputFormat);
                        rc.audioTrackIndex = rc.muxer.addTrack(audioOutputFormat);
                        rc.muxer.start();
                        rc.muxerStarted = true;
                        rc.flushPendingFrames();
                    } catch (IOException e) {
                        // On failure stream recording is turned off and its queues cleared while
                        // frames still go to the sink, so the live session goes on without a file.
                        Log.e(TAG, "setupMediaMuxer failed: " + e.getMessage());
                        rc.streamRecording = false;
                        rc.gotVideoConfig = false;
                        rc.gotAudioConfig = false;
                        rc.pendingVideoFrames.clear();
                        rc.pendingAudioFrames.clear();
                        rc.masterActivity.runOnUiThread(new DeferredActionRunnable(rc, 1));
                    }
                }
            }
        }
        if (rc.currentActivity != null) {
            switch (pkt.type) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    }

    /**
     * Only the app setting; isGlRenderingActive also counts a GL path forced through useGlPath.
     */
    public static boolean isGlModeEnabled() {
        return App.self().shouldUseOpenGlGraphicsMode();
    }

    /**
     * Scans every codec on the device for an encoder listing this MIME type, compared exactly;
     * decoders are skipped.
     */
    public static boolean hasEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                info.getName();
                String[] supportedTypes = info.getSupportedTypes();
                for (String type : supportedTypes) {
                    if (type.equals(mime)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null before any controller is built or after the last one is collected.
     */
    public static RecorderController getInstance() {
        return sInstance.get();
    }

    /**
     * Camera mode 2, the external encoder, is checked by validateExternalSource; otherwise only
     * camera modes 0 and 1 can pass. The camera needs an AE range fixed at the configured
     * rate: at 30 fps, [30, 30] passes and [15, 30] does not. With VideoConfig.rotation other than
     * 0, or no open device, the dialog is shown with 30 fps and the preview size.
     */
    public final boolean validateCamera(MasterActivity activity, NoOpStreamCallback callback) {
        int mode = cameraMode;
        if (mode == 2) {
            return validateExternalSource(activity, callback);
        }
        if (mode != 0 && mode != 1) {
            return false;
        }
        // Any rotation other than 0 skips the check and fails; so does a closed device or a
        // CameraAccessException.
        if (VideoConfig.rotation == 0 && cameraDevice != null) {
            CameraManager cm = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            try {
                Range<Integer>[] fpsRanges = cm.getCameraCharacteristics(cameraDevice.getId())
                        .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                // Only a range fixed at both ends on the configured rate passes.
                for (int i = 0; i < fpsRanges.length; i++) {
                    if (fpsRanges[i].getLower().intValue() == VideoConfig.frameRate
                            && fpsRanges[i].getUpper().intValue() == VideoConfig.frameRate) {
                        return true;
                    }
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
        masterActivity.logErrorMessage("General Error Message: Internal source mismatch settings");
        // The dialog proposes 30 fps and the preview size, with rotation 0 and the current codec
        // choice and camera mode.
        Size size = VideoFormats.getPreviewSize();
        showDetailsDialog(activity, callback, 2131951751, 30, size.getWidth(), size.getHeight(), 0,
                VideoConfig.switchState, cameraMode);
        return false;
    }

    /**
     * States 3 and 6 count as active; setState compares this before and after each change.
     */
    public final boolean isActiveState() {
        return state == 3 || state == 6;
    }

    /**
     * Returns false when no external source is held. Otherwise stale frames are dropped, the
     * forwarder shut down and cleared, its timeout cancelled, and a null bitmap posted to clear
     * the preview image.
     */
    public final boolean stopBroadcast() {
        PortForwarder camera = AppHolder.camera;
        if (camera == null) {
            return false;
        }
        PortForwarder.dropStaleFrames();
        camera.shutdown();
        AppHolder.camera = null;
        Future<?> future = timeoutTask;
        if (future != null && !future.isCancelled()) {
            timeoutTask.cancel(true);
            timeoutTask = null;
        }
        MasterActivity activity = currentActivity;
        if (activity != null) {
            activity.uiHandler.post(new BitmapSetter(activity, null));
        }
        return true;
    }

    /**
     * Does nothing when no activity is attached.
     */
    public final void reportStatus(String message, Exception error) {
        MasterActivity activity = currentActivity;
        if (activity != null) {
            activity.showSnackbar(message, error);
        }
    }

    public final void prepareCaptureSession() throws CameraAccessException {
        // The session's microphone and encoders are made here, before the surfaces are read; a
        // session kept through a camera switch keeps them. stopRecording releases them.
        if (videoEncoder == null) {
            // The microphone is opened first because its buffer size feeds the audio format; the
            // video encoder creates encoderInputSurface, which the non-GL branch below needs.
            try {
                AudioCapture capture = new AudioCapture();
                audioRecord = capture.recorder;
                maxInputSize = capture.bufferSize;
                setupAudioEncoder(masterActivity);
                setupVideoEncoder();
                // State 2 marks the encoders as configured; startRecording's status scheduling
                // relies on it.
                setState(2);
            } catch (Exception e) {
                // On failure the audio pieces made so far are released and the error shown, and
                // the method goes on to request a session with whatever surfaces exist.
                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                if (audioEncoder != null) {
                    audioEncoder.release();
                    audioEncoder = null;
                }
                if (audioThread != null) {
                    audioThread.quit();
                }
                reportStatus(masterActivity.getResources().getString(2131951787, e.toString()), e);
            }
        }
        // The record template is used because this request can target the encoder's input surface.
        captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        ArrayList<Surface> surfaces = new ArrayList<>();

        // GL path: the camera draws into the renderer's surface, and the renderer was handed the
        // encoder surface, plus the preview surface when the GL setting is on. The preview is
        // added as a direct target only when the setting is off and useGlPath forced this path.
        if (isGlRenderingActive()) {
            if (glSurface != null && glSurface.isValid()) {
                captureRequestBuilder.addTarget(glSurface);
                surfaces.add(glSurface);
            }
            if (!isGlModeEnabled() && previewSurface != null && previewSurface.isValid()) {
                captureRequestBuilder.addTarget(previewSurface);
                surfaces.add(previewSurface);
            }
        } else {
            // Non-GL path: use MediaCodec's input surface, NOT previewSurface
            if (encoderInputSurface != null && encoderInputSurface.isValid()) {
                captureRequestBuilder.addTarget(encoderInputSurface);
                surfaces.add(encoderInputSurface);
            }
            if (previewSurface != null && previewSurface.isValid()) {
                captureRequestBuilder.addTarget(previewSurface);
                surfaces.add(previewSurface);
            }
        }
        // Without any valid surface no session is requested and the status says so.
        if (surfaces.isEmpty()) {
            reportStatus("prepareAndStartIcCaptureSession: no valid surfaces", null);
            return;
        }

        createCaptureSession(surfaces);
    }

    /**
     * Sends the forwarder's details for the two fixed modem keys to the activity; a JSON error is
     * only printed.
     */
    public final void reportModemStatus(PortForwarder forwarder) {
        try {
            JSONObject object = new JSONObject();
            object.put("modem1", forwarder.getModemDetail("modem1"));
            object.put("modem2", forwarder.getModemDetail("modem2"));
            MasterActivity activity = currentActivity;
            if (activity != null) {
                activity.updateModemStatus(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a snapshot and the signal lock state from the external source.
     */
    public final void refreshExternalPreview(PortForwarder forwarder) {
        // Both requests block on HTTP, so this has to run off the main thread; without a device
        // address the preview is cleared and the lock reads as false.
        InetAddress address = forwarder.deviceAddress;
        Bitmap bitmap;
        if (address != null) {
            HttpURLConnection snapshot = null;
            try {
                String hostAddress = PortForwarder.boxAddress(address.getHostAddress(), false);
                // A failed snapshot gives a null bitmap, which is posted like any other and clears
                // the image.
                snapshot = MiscUtils.openConfiguredConnection(new URL("http://" + hostAddress
                        + "/actions/snap.lua/stream=01"));
                try (InputStream in = snapshot.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (snapshot != null) {
                    snapshot.disconnect();
                }
            }
        } else {
            bitmap = null;
        }
        MasterActivity activity = currentActivity;
        if (activity != null) {
            activity.uiHandler.post(new BitmapSetter(activity, bitmap));
            MasterActivity activity1 = currentActivity;
            boolean signalLocked = false;
            if (address != null) {
                try {
                    String hostAddress = PortForwarder.boxAddress(address.getHostAddress(), false);
                    // SignalLock equal to 1 in the Data object means locked; a failed request or
                    // parse leaves it false.
                    HttpURLConnection connection = MiscUtils.openConfiguredConnection(new URL("http://" + hostAddress
                            + "/api/v1/getVideoSource.lua"));
                    if (new JSONObject(PortForwarder.sendRequest(connection, null)).getJSONObject("Data")
                            .getInt("SignalLock") == 1) {
                        signalLocked = true;
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
            activity1.uiHandler.post(new BooleanTextUpdateTask(activity1, signalLocked));
        }
    }

    /**
     * Audio times are made relative to the first video sample. With firstTimestamp 1,000,000, a
     * sample at 990,000 becomes -10,000 and is dropped, and one at 1,020,000 becomes 20,000 and is
     * written if above the last audio PTS. Needs a started muxer.
     */
    public final void writeAudioSample(byte[] bytes, long time) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        lastAudioFrame = bytes;
        bufferInfo.presentationTimeUs = time - firstTimestamp;
        bufferInfo.flags = 0;
        bufferInfo.size = byteBuffer.limit();
        if (bufferInfo.presentationTimeUs >= 0 && bufferInfo.presentationTimeUs > lastAudioPtsUs) {
            muxer.writeSampleData(audioTrackIndex, byteBuffer, bufferInfo);
            lastAudioPtsUs = bufferInfo.presentationTimeUs;
        }
    }

    /**
     * The first video sample fixes the origin that both tracks subtract, so with firstTimestamp
     * 5,000,000 a sample at 5,033,333 is written at 33,333. Samples not after the last video PTS
     * are skipped. Needs a started muxer.
     */
    public final void writeVideoSample(byte[] bytes, long timestampUs, int flags) {
        if (firstTimestamp == 0) {
            firstTimestamp = timestampUs;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        MediaCodec.BufferInfo mVideoBufferInfo = new MediaCodec.BufferInfo();

        lastVideoFrame = bytes;
        mVideoBufferInfo.presentationTimeUs = timestampUs - firstTimestamp;
        // Only the samples that the encoder marked as key frames are sync frames in the index.
        mVideoBufferInfo.flags = flags & MediaCodec.BUFFER_FLAG_KEY_FRAME;
        mVideoBufferInfo.size = byteBuffer.limit();

        if (mVideoBufferInfo.presentationTimeUs > lastVideoPtsUs) {
            muxer.writeSampleData(videoTrackIndex, byteBuffer, mVideoBufferInfo);
            lastVideoPtsUs = mVideoBufferInfo.presentationTimeUs;
        }
    }

    /**
     * Stop and release errors are logged, and the field is cleared either way so later calls see
     * no muxer.
     */
    public final void stopMuxer() {
        if (muxer != null) {
            try {
                muxer.stop();
                muxer.release();
            } catch (Exception e) {
                Log.e(TAG, "Error releasing muxer: " + e.getMessage());
            } finally {
                muxer = null;
            }
        }
    }

    /**
     * Does nothing without a renderer. Both release tasks run through SafeRunner, then the field
     * is cleared so setupGlRenderer builds a new one.
     */
    public final void releaseGlRenderer() {
        if (glRenderer != null) {
            SafeRunner.runAllReturningError(new DispatchCallback(this, 1));
            SafeRunner.runAllReturningError(new TypedDispatcher(this, 1));
            glRenderer = null;
        }
    }

    /**
     * Stop errors are swallowed so release still runs, and the input surface is released after its
     * codec. Any other failure is reported with a resource message and logged.
     */
    public final void releaseVideoEncoder() {
        try {
            MediaCodec encoder = videoEncoder;
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception ignore) {
                }
                videoEncoder.release();
                videoEncoder = null;
            }
            Surface surface = encoderInputSurface;
            if (surface != null) {
                surface.release();
                encoderInputSurface = null;
            }
            if (glRenderer != null) {
                try {
                    SafeRunner.runAllSafely(new CallbackDispatcher(this, 1));
                } catch (Throwable t) {
                    Log.e(TAG, t.getMessage(), t);
                }
            }
        } catch (Exception reason) {
            reportStatus(masterActivity.getResources().getString(2131952174), reason);
            Log.e(TAG, "releaseVideoEncoder error: " + reason.getMessage());
        }
    }

    /**
     * Removes the timeout only for the given session; a call carrying an older session id leaves
     * the current timeout in place. Synchronized with the blocks in scheduleStatusUpdate that post
     * it.
     */
    public final synchronized void cancelStopTimeout(long sessionId) {
        if (sessionId == startTimeNs) {
            handler.removeCallbacks(errorReporter);
        }
    }

    /**
     * Removes a pending stats report, if any.
     */
    public final synchronized void cancelStatsUpdate() {
        handler.removeCallbacks(statsReporter);
    }

    /**
     * Tears down and reopens the camera; unless GL rendering is active the renderer is released
     * first. Modes 0 and 1, and mode 3 with no UVC camera open, release the camera, set state 1
     * and run the reopen task after one second. Mode 3 with a camera only stops its preview before
     * its delayed task; any other mode returns.
     */
    public final void resetCamera() {
        if (!isGlRenderingActive()) {
            releaseGlRenderer();
        }
        int mode = cameraMode;
        if (mode != 0 && mode != 1) {
            if (mode != 3) {
                return;
            }
            if (mUvcCamera != null) {
                stopPreview();
                masterActivity.runDelayed(1000L, new OverlayActionRunnable(this, 1));
                return;
            }
        }
        releaseCamera();
        setState(1);
        masterActivity.runDelayed(1000L, new ViewRunnable(this, 1));
    }

    /**
     * Internal camera: 270° when the activity reports visible and it is not an emulator, else 0.
     * USB camera: 270° when it reports not visible. Other cameras keep the current transform.
     */
    public final void updatePreviewRotation() {
        boolean selectedCameraInternal = App.self().isSelectedCameraInternal();
        if (selectedCameraInternal) {
            setPreviewRotation(masterActivity.isVisible() && !App.isEmulator() ? 270 : 0);
            return;
        }
        if (App.self().isSelectedCameraUsbExternal()) {
            setPreviewRotation(!masterActivity.isVisible() ? 270 : 0);
        }
    }

    /**
     * Rotates the view's content around its center, then scales the rotated bounds back onto the
     * view. For a 1080×1920 view at 270°, the rotated rect is 1920×1080, so x scales by 0.5625 and
     * y by about 1.78. Without a ready, non-zero-sized view no transform is set.
     */
    public final void setPreviewRotation(int degree) {
        if (this.textureView == null) {
            return;
        }
        if (this.textureView.isAvailable() && this.textureView.getWidth() != 0 && this.textureView.getHeight() != 0) {
            float width = (float) this.textureView.getWidth();
            float height = (float) this.textureView.getHeight();
            Matrix matrix = new Matrix();
            float deg = (float) degree;
            matrix.postRotate(deg, width / 2.0f, height / 2.0f);
            RectF rectView = new RectF(0.0f, 0.0f, width, height);
            RectF rectRotatedView = new RectF();
            matrix.mapRect(rectRotatedView, rectView);
            float scaleX = width / rectRotatedView.width();
            float scaleY = height / rectRotatedView.height();
            matrix.postScale(scaleX, scaleY, width / 2.0f, height / 2.0f);
            this.textureView.setTransform(matrix);
        } else {
            int width = this.textureView.getWidth();
            int height = this.textureView.getHeight();
        }
    }

    /**
     * Lets the next stop timeout or capture error end the streaming session again.
     */
    public final void clearRestartToken() {
        restartToken = 0;
    }

    /**
     * Applies zoom, torch, white balance, frame rate and an optional focus point to the running session.
     */
    public final boolean applyCaptureSettings(Context context, int zoom, boolean torch,
            Pair<Integer, Integer> focusPoint, int whiteBalanceMode, boolean whiteBalanceLock) {
        // Returns false at once without an open Camera2 device; the stored settings change only
        // when the request is applied.
        if (cameraDevice == null) {
            return false;
        }
        Float zoomRatio = null;
        // From Android 11 a zoom ratio is used when the camera reports a range and supports
        // ratios, and either its side has exactly one camera or it lists no physical cameras. zoom
        // is a 0–100 percentage mapped linearly: range 1.0–8.0 at zoom 50 gives 4.5. An
        // out-of-range ratio is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CameraSelector selector = App.self().getCameras();
            CameraSelector.CameraInfo camInfo = selector.getCamera(cameraDevice.getId());
            if (camInfo != null) {
                Range<Float> zoomRange = camInfo.zoomRange;
                if (zoomRange != null && camInfo.zoomRatioSupported) {
                    Map.Entry[] entries;
                    if (camInfo.isFront) {
                        entries = selector.frontCameras;
                    } else if (camInfo.isBack) {
                        entries = selector.backCameras;
                    } else {
                        entries = null;
                    }
                    if ((entries == null ? 0 : entries.length) == 1
                            || ValueUtils.isEmptyCollection(camInfo.physicalCameraIds)) {
                        double lower = zoomRange.getLower().floatValue();
                        float ratio = (float) (zoom / 100.0
                                * (zoomRange.getUpper().floatValue() - zoomRange.getLower().floatValue()) + lower);
                        zoomRatio = ratio;
                        if (ratio < zoomRange.getLower().floatValue() || ratio > zoomRange.getUpper().floatValue()) {
                            Log.e(TAG, "karaul!");
                        }
                    }
                }
            }
        }

        // Otherwise zoom is a centered crop of the active array. With 4000×3000 and max digital
        // zoom 4 the smallest crop is 1000×750; zoom 50 gives insets of 750 and 562, masked down
        // to multiples of 4 as 748 and 560, so the crop is (748, 560, 3252, 2440). On error no
        // crop is set.
        Rect zoomRect;
        if (zoomRatio == null) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraDevice.getId());
                float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM)
                        .floatValue();
                Rect activeRect = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                int minWidth = (int) (activeRect.width() / maxZoom);
                int minHeight = (int) (activeRect.height() / maxZoom);
                int spareWidth = activeRect.width() - minWidth;
                int fullHeight = activeRect.height();
                double progress = zoom;
                int l = (int) (spareWidth * progress / 100.0 / 2.0);
                int t = (int) ((fullHeight - minHeight) * progress / 100.0 / 2.0);
                l &= 0xFFFFFFFC;
                t &= 0xFFFFFFFC;
                zoomRect = new Rect(l, t, activeRect.width() - l, activeRect.height() - t);
            } catch (CameraAccessException | IllegalArgumentException reason) {
                reason.printStackTrace();
                reportStatus(masterActivity.getResources().getString(2131951768), reason);
                zoomRect = null;
            }
        } else {
            zoomRect = null;
        }

        // A 300×300 AF region at weight 999 whose corner sits 150 left of and above the point,
        // clamped at 0: point (100, 400) gives (0, 250). Only the left and top edges are clamped.
        // No region when the camera supports no AF regions.
        MeteringRectangle focusArea = null;
        if (focusPoint != null) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            boolean canFocus;
            try {
                canFocus = cameraManager.getCameraCharacteristics(cameraDevice.getId())
                        .get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF).intValue() >= 1;
            } catch (CameraAccessException e) {
                e.printStackTrace();
                canFocus = false;
            }
            if (canFocus) {
                int x = focusPoint.first.intValue();
                int y = focusPoint.second.intValue();
                focusArea = new MeteringRectangle(Math.max(x - 150, 0), Math.max(y - 150, 0), 300, 300, 999);
            }
        }

        // 1 is the AUTO value for AWB mode, control mode and AF mode, and START for the AF
        // trigger.
        Integer a = 1;
        boolean result;
        try {
            // Without a configured session or request builder nothing is applied and false is
            // returned.
            if (captureSession == null || captureRequestBuilder == null) {
                result = false;
            } else {
                boolean torchSet = false;
                // The torch is switched through CameraManager on the current camera, or on a
                // same-side camera with a flash when it has none. If that throws, for instance
                // with no such camera, torchSet stays false and FLASH_MODE in the request is used
                // instead.
                if (isCurrentCameraUsable()) {
                    String id = captureSession.getDevice().getId();
                    CameraSelector selectorX = App.self().getCameras();
                    CameraSelector.CameraInfo torchCamera = selectorX.getCamera(id);
                    if (torchCamera != null && !torchCamera.flashAvailable) {
                        boolean front = torchCamera.isFront;
                        torchCamera = null;
                        try {
                            Map.Entry[] entries = front ? selectorX.frontCameras : selectorX.backCameras;
                            int length = entries.length;
                            for (int m = 0; m < length; m++) {
                                Map.Entry entry = entries[m];
                                if (((CameraSelector.CameraInfo) entry.getValue()).flashAvailable) {
                                    torchCamera = (CameraSelector.CameraInfo) entry.getValue();
                                    break;
                                }
                            }
                        } catch (NullPointerException ignore) {
                        }
                    }
                    try {
                        App.self().getCameraManager().setTorchMode(torchCamera.cameraId, torch);
                        torchSet = true;
                    } catch (Throwable ignore) {
                    }
                }

                if (focusArea != null) {
                    // cancel any running autofocus before starting a new one
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 2);
                    // AF mode 0 is OFF; it is set back to AUTO with the new region further down.
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                    captureSession.capture(captureRequestBuilder.build(), focusCallback, handler);
                }

                // The AE target range is pinned to the configured rate at both ends, the range
                // validateCamera checks the camera offers.
                Range<Integer> desiredFps = Range.create(VideoConfig.frameRate, VideoConfig.frameRate);
                captureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, desiredFps);

                if (!torchSet) {
                    // Flash mode 2 is TORCH and 0 is OFF; used only when the torch could not be
                    // set through CameraManager.
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, !torch ? 0 : 2);
                }
                // The zoom ratio wins when known; the crop region is used only before Android 11
                // or without ratio support.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && zoomRatio != null) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_ZOOM_RATIO, zoomRatio);
                } else if (zoomRect != null) {
                    captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                }

                // The AWB lock is honored only in AWB mode 1 (auto); any other mode is applied
                // unlocked.
                if (whiteBalanceMode == 1) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, a);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, whiteBalanceLock);
                } else {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, whiteBalanceMode);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, Boolean.FALSE);
                }

                // With a focus point the new settings go out as one tagged AF START capture that
                // focusCallback handles; without one they replace the repeating request.
                if (focusArea != null) {
                    captureRequestBuilder.set(CaptureRequest.CONTROL_MODE, a);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, a);
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusArea});
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, a);
                    captureRequestBuilder.setTag(CAPTURE_REQUEST_TAG_FOCUS);
                    captureSession.capture(captureRequestBuilder.build(), focusCallback, handler);
                    focusRequested = true;
                } else {
                    captureSession.setRepeatingRequest(captureRequestBuilder.build(), null, null);
                }
                result = true;
            }
        } catch (IllegalArgumentException exception) {
            // An IllegalArgumentException is treated as an unconfigured surface: the preview
            // session is restarted after 150 ms and false is returned, with no alert.
            Log.e(TAG, "updatePreview: unconfigured surface (restart)", exception);
            masterActivity.runDelayed(150L, this::restartPreviewSession);
            result = false;
        } catch (IllegalStateException | NullPointerException | CameraAccessException exception) {
            exception.printStackTrace();
            reportStatus(masterActivity.getResources().getString(2131951767, exception.toString()), exception);
            MasterActivity activity = currentActivity;
            if (activity != null) {
                activity.showAlertDialog((short) 7, 2131952652, 2131952164);
                activity.updateControls(true);
                RecorderController recorder = activity.session;
                if (recorder.restartToken == 0) {
                    activity.stopStreamingSession(recorder.startTimeNs,
                            activity.getString(2131952740, activity.getBaseContext().getString(2131951835)));
                    activity.runInBackground(false);
                }
            }
            result = false;
        }

        // Settings are stored only after a successful apply, so a new session reapplies the last
        // values that worked.
        if (result) {
            zoomLevel.set(zoom);
            torchOn.set(torch);
            awbMode.set(whiteBalanceMode);
            awbLock.set(whiteBalanceLock);
            return true;
        }
        return false;
    }

    public final void requestShutdown() {
        shutdownRequested = true;
    }

    /**
     * Sends the new and old state to the UI unless the activity is destroyed, and tells
     * cameraStateListeners every time. Only a change in activity does more: 2→3 makes a new
     * sessionTimer and tells recordingStateListeners true; 3→2 clears useGlPath, releases the
     * renderer and tells them false; 3→6 does neither.
     */
    public final void setState(int newState) {
        int oldState = this.state;
        boolean wasActive = this.isActiveState();
        this.state = newState;
        boolean active = this.isActiveState();

        MasterActivity activity = currentActivity;
        if (activity != null) {
            int currentState = state;
            if (!activity.isDestroyed()) {
                activity.runOnUiThread(new UiRefreshTask(activity, currentState, oldState));
            }
        }
        Integer boxedState = state;
        cameraStateListeners.notifyListeners(boxedState);
        if (active != wasActive) {
            if (active) {
                CameraList list = new CameraList();
                list.items = null;
                sessionTimer = list;
            } else {
                useGlPath = false;
                releaseGlRenderer();
            }
            recordingStateListeners.notifyListeners(active);
        }
    }

    /**
     * Lists the preset sizes the UVC camera supports and lets the user pick one.
     */
    public final void pickPreviewSize(SizeSelectListener callback) {
        if (mUvcCamera != null) {
            sizePickCallback = callback;
            // Builds a candidate for each frame rate and each size named in the resource array,
            // then marks those the camera lists.
            ArrayList<VideoSizeOption> codecs = new ArrayList<>();
            String[] vs = masterActivity.getResources().getStringArray(2130903064);
            int[] frameRates = {60, 50, 30, 25, 24};
            for (int i = 0; i < 5; i++) {
                int frameRate = frameRates[i];
                for (int j = 0; j < vs.length; j++) {
                    VideoSizeOption option = new VideoSizeOption();
                    // Size index 0 is the standard-definition size for the rate: VGA at 30, PAL at
                    // 50, NTSC at 60; 25 and 24 have none and are skipped. Indices 1–3 are 720p,
                    // 1080p and 4K at any rate; a later index keeps width and height 0.
                    if (j == 0) {
                        if (frameRate == 30) {
                            Size size = VideoConfig.sizeVga;
                            option.width = size.getWidth();
                            option.height = size.getHeight();
                            option.fps = 30;
                        } else if (frameRate == 50) {
                            Size size = VideoConfig.sizePal;
                            option.width = size.getWidth();
                            option.height = size.getHeight();
                            option.fps = 50;
                        } else if (frameRate == 60) {
                            Size size = VideoConfig.sizeNtsc;
                            option.width = size.getWidth();
                            option.height = size.getHeight();
                            option.fps = 60;
                        } else {
                            continue;
                        }
                    } else if (j == 1) {
                        Size size = VideoConfig.size720p;
                        option.width = size.getWidth();
                        option.height = size.getHeight();
                        option.fps = frameRate;
                    } else if (j == 2) {
                        Size size = VideoConfig.size1080p;
                        option.width = size.getWidth();
                        option.height = size.getHeight();
                        option.fps = frameRate;
                    } else if (j == 3) {
                        Size size = VideoConfig.size4k;
                        option.width = size.getWidth();
                        option.height = size.getHeight();
                        option.fps = frameRate;
                    }
                    option.sizeIndex = j;
                    // fpsIndex follows the order 60, 50, 30, 25, other; so 720p at 24 fps gets
                    // sizeIndex 1 and fpsIndex 4.
                    switch (option.fps) {
                        case 25: option.fpsIndex = 3; break;
                        case 30: option.fpsIndex = 2; break;
                        case 50: option.fpsIndex = 1; break;
                        case 60: option.fpsIndex = 0; break;
                        default: option.fpsIndex = 4; break;
                    }
                    codecs.add(option);
                }
            }

            // A candidate is supported when either of the two listed frame types offers exactly
            // its width, height and default frame rate.
            for (VideoSizeOption mode : codecs) {
                for (com.serenegiant.usb.Size s : mUvcCamera.getSupportedSizeList(4)) {
                    if (s.width == mode.width && s.height == mode.height && s.defaultFps == mode.fps) {
                        mode.supported = true;
                        break;
                    }
                }
                for (com.serenegiant.usb.Size s : mUvcCamera.getSupportedSizeList(6)) {
                    if (s.width == mode.width && s.height == mode.height && s.defaultFps == mode.fps) {
                        mode.supported = true;
                        break;
                    }
                }
            }
            codecs.removeIf(new NotHiddenPredicate());

            ResolutionPickerDialog dlg = new ResolutionPickerDialog();
            dlg.presenter = this;
            dlg.items = codecs;
            Bundle args = new Bundle();
            dlg.setArguments(args);
            // Showing the dialog throws IllegalStateException once the activity's state is saved;
            // the picker is then just not shown.
            try {
                dlg.show(masterActivity.getSupportFragmentManager(), "d");
            } catch (IllegalStateException ignore) {
            }
        }
    }

    /**
     * Rebuilds the preview. resetPreviewSurface closes the session and makes a new preview
     * surface, and nothing more happens unless it is valid and, on the GL path, the GL surface is
     * valid too. An open Camera2 device gets a preview-template session with one target; otherwise
     * a UVC camera is restarted. The finally block schedules an activity refresh on every exit,
     * early returns included.
     */
    public final void restartPreviewSession() {
        try {
            resetPreviewSurface();

            if (previewSurface != null && previewSurface.isValid()) {
                boolean ready;
                if (isGlRenderingActive()) {
                    Boolean glValid = Boolean.FALSE;
                    try {
                        glValid = glSurface.isValid();
                    } catch (Throwable ignore) {
                    }
                    ready = glValid;
                } else {
                    ready = true;
                }

                if (ready) {
                    CameraDevice device = cameraDevice;
                    if (device != null) {
                        // The single target is the GL surface when the GL setting is on, else the
                        // preview surface.
                        captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        List<Surface> surfaces;
                        if (isGlModeEnabled()) {
                            if (glSurface == null || !glSurface.isValid()) {
                                reportStatus("startPreviewSession: OpenGL surface invalid", null);
                                return;
                            }
                            captureRequestBuilder.addTarget(glSurface);
                            surfaces = Collections.singletonList(glSurface);
                        } else {
                            if (previewSurface == null || !previewSurface.isValid()) {
                                reportStatus("startPreviewSession: preview display surface invalid", null);
                                return;
                            }
                            captureRequestBuilder.addTarget(previewSurface);
                            surfaces = Collections.singletonList(previewSurface);
                        }
                        createCaptureSession(surfaces);
                    } else {
                        UVCCamera camera = mUvcCamera;
                        if (camera != null) {
                            camera.stopPreview();
                            Size size = VideoConfig.previewSize;
                            // try the other frame format before asking the user for a size
                            try {
                                mUvcCamera.setPreviewSize(size.getWidth(), size.getHeight(), VideoConfig.frameRate, 0);
                            } catch (IllegalArgumentException reason) {
                                try {
                                    mUvcCamera.setPreviewSize(size.getWidth(), size.getHeight(), VideoConfig.frameRate, 1);
                                } catch (IllegalArgumentException retry) {
                                    // When both formats reject the size the user picks one; the
                                    // choice is saved to preferences as indices, applied to
                                    // VideoConfig, and the preview restarted with it.
                                    pickPreviewSize(new SizeSelectListener() {
                                        @Override
                                        public final void onSelected(VideoSizeOption option) {
                                            SharedPreferences.Editor editor = PreferenceManager
                                                    .getDefaultSharedPreferences(masterActivity).edit();
                                            editor.putString("pref_video_size", String.valueOf(option.sizeIndex));
                                            editor.putString("pref_fps", String.valueOf(option.fpsIndex));
                                            editor.commit();
                                            VideoConfig.setFpsIndex(option.fpsIndex);
                                            VideoConfig.setVideoSize(option.sizeIndex, option.fpsIndex);
                                            restartPreviewSession();
                                        }
                                    });
                                    return;
                                }
                            }

                            // Scan mode is 0 when VideoConfig.rotation is 1 and 1 otherwise; the
                            // preview goes to the GL surface in GL mode, else to the preview
                            // surface.
                            mUvcCamera.setExposurePriority(0);
                            mUvcCamera.setScanMode(VideoConfig.rotation == 1 ? 0 : 1);

                            if (isGlModeEnabled()) {
                                mUvcCamera.setPreviewDisplay(glSurface);
                            } else {
                                mUvcCamera.setPreviewDisplay(previewSurface);
                            }
                            mUvcCamera.startPreview();
                        }
                    }
                }
            }
        } catch (Exception reason2) {
            reason2.printStackTrace();
        } finally {
            // Waits 2000 ms after a retry request, else 200 ms, then clears the request.
            masterActivity.postDelayedRefresh(retryPending ? 2000L : 200L);
            retryPending = false;
        }
    }

    /**
     * Starts a prepared session: expects prepareCaptureSession to have configured the encoders and
     * set state 2. flags goes to scheduleStatusUpdate and FrameSink.create, and as 1 turns on
     * BitrateController.running. Returns false, after stopping with a camera restart, when a
     * component is in the wrong state.
     */
    public final boolean startRecording(int flags) {
        MasterActivity host = masterActivity;
        // Stream types up to 2 go live; 3 records and 4 records to send later (UiRefreshTask).
        recordMode = VideoConfig.mode <= 2 ? Mode.Live : VideoConfig.mode == 3 ? Mode.Record : Mode.StoreForward;
        // The session is named by its start time: its frames carry it, and so does the streaming
        // server's word that it has sufficient data, which ends the stop timeout.
        startTimeNs = System.currentTimeMillis() * 1000000L;
        if (isStreamingMode()) {
            // Stream types 3 and 4 write the session's records to its file (dispatchPacket).
            createRecordingFile(startTimeNs);
        }
        try {
            // MP4 stream recording needs the preference, a camera type other than 2, and a live
            // stream type.
            streamRecording = host.preferences.getBoolean("pref_stream_record", false)
                    && App.self().getSelectedCameraType() != 2
                    && VideoConfig.mode <= 2;
            if (streamRecording) {
                SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
                editor.putBoolean("user_saved_streaming", true);
                editor.commit();
                // A file that cannot be made only turns stream recording off; the session itself
                // still starts.
                try {
                    createOutputFile();
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            host.findView(2131362540).setVisibility(View.VISIBLE);
                            host.findView(2131362541).setVisibility(View.VISIBLE);
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "createOutputFile failed: " + e.getMessage(), e);
                    reportStatus("failed to create output file: " + e.getMessage(), e);
                    streamRecording = false;
                    host.runOnUiThread(new DeferredActionRunnable(this, 1));
                }
            }
            AudioRecord recorder = audioRecord;
            // The microphone is started only when it initialized; then the encoders, which must
            // already be configured.
            if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.startRecording();
            }
            if (videoEncoder != null) {
                videoEncoder.start();
            }
            if (audioEncoder != null) {
                audioEncoder.start();
            }
            // Runs before setState(3), so the state is still the one prepareCaptureSession left,
            // normally 2, which scheduleStatusUpdate accepts.
            scheduleStatusUpdate(flags);
            PortForwarder box = AppHolder.camera;
            if (cameraMode == 2 && box != null) {
                // The external encoder keys its stream as often as this phone's encoder and sends it
                // here: video to port 5000, audio to 5001, each read into the session's frames.
                box.primary = new DatagramReceiver((byte) 0, new MediaPacketReader(box));
                box.secondary = new DatagramReceiver((byte) 1, new MediaPacketReader(box));
                box.primary.start();
                box.secondary.start();
                box.scheduler.execute(new FrameRateTask(box, VideoConfig.frameRate * VideoFormats.KEY_FRAME_INTERVAL));
                box.scheduler.execute(new OmnistreamTask(box, true));
            }
            // Only live mode gets a bitrate controller and a frame sink; the record modes write to
            // the file opened above.
            if (recordMode == Mode.Live) {
                setupEncodeSession(isStreamingMode() ? null : videoEncoder, flags);
                frameSink = FrameSink.create(flags, false);
            }
            setState(3);
            return true;
        } catch (IllegalStateException e) {
            reportStatus(host.getResources().getString(2131951787, e.toString()), e);
            stopRecording(true);
            return false;
        }
    }

    /**
     * Stops repeating and aborts in-flight captures, then drops the session reference without
     * closing it; exceptions are printed. A UVC preview is stopped as well.
     */
    public final void stopPreview() {
        CameraCaptureSession session = captureSession;
        if (session != null) {
            try {
                session.stopRepeating();
                captureSession.abortCaptures();
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            captureSession = null;
        }
        if (mUvcCamera != null) {
            mUvcCamera.stopPreview();
        }
    }

    /**
     * True when the GL path was forced for this session or the GL setting is on.
     */
    public final boolean isGlRenderingActive() {
        return useGlPath || App.self().shouldUseOpenGlGraphicsMode();
    }

    /**
     * Synchronized, and acts only in state 2 or 3; in any other state it does nothing. With
     * restart, resetCamera runs at the end to reopen the camera.
     */
    public final synchronized void stopRecording(boolean restart) {
        int current = state;
        if (current == 2 || current == 3) {
            // Makes any capture session still being configured close itself when its callback
            // arrives.
            sessionGeneration.incrementAndGet();
            if (syncSession != null) {
                syncSession = null;
            }
            PortForwarder box = AppHolder.camera;
            if (cameraMode == 2 && box != null) {
                box.scheduler.execute(new OmnistreamTask(box, false));
                // Its receivers close before the stream's end could read as the box being lost.
                box.shutdown();
            }

            // The microphone is stopped and released only when it initialized.
            AudioRecord recorder = audioRecord;
            if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();
            }
            // The video callback thread quits before its encoder is released; the frame index and
            // record sequence then restart at 0.
            HandlerThread encoderThread = videoThread;
            if (encoderThread != null && encoderThread.isAlive()) {
                videoThread.quit();
            }
            releaseVideoEncoder();
            videoFrameIndex.set(0L);
            packetSequence.set(0L);

            HandlerThread audioEncoderThread = audioThread;
            if (audioEncoderThread != null && audioEncoderThread.isAlive()) {
                audioThread.quit();
            }
            if (glRenderer != null) {
                SafeRunner.runAllSafely(new ActionDispatcher(this, 1));
            }

            try {
                MediaCodec codec = audioEncoder;
                if (codec != null) {
                    codec.stop();
                    audioEncoder.release();
                    audioEncoder = null;
                }
            } catch (Exception reason) {
                reportStatus(masterActivity.getResources().getString(2131952174), reason);
            }
            audioFrameIndex.set(0L);

            // The frame sink is closed only when the activity reports no active stream.
            if (frameSink != null && !masterActivity.isStreamActive()) {
                frameSink.close();
            }
            // The capture session is closed under cameraLock so onConfigured cannot store a
            // session at the same moment.
            synchronized (cameraLock) {
                CameraCaptureSession session = captureSession;
                if (session != null) {
                    try {
                        session.stopRepeating();
                        captureSession.abortCaptures();
                        captureSession.close();
                    } catch (Exception reason) {
                        Log.e(TAG, "Error closing session: " + reason.getMessage());
                    }
                    captureSession = null;
                }
            }

            // The record file, if any, is closed and described, and both pending main-thread tasks
            // are cancelled.
            closeOutputStream();
            cancelStopTimeout(startTimeNs);
            cancelStatsUpdate();
            // state is still 3 here, since setState(2) comes after. End-of-stream samples go in
            // before stop, then the file is published and all muxer fields are reset for the next
            // session.
            if (state == 3 && streamRecording) {
                masterActivity.runOnUiThread(new DeferredActionRunnable(this, 1));
                sendEndOfStream();
                stopMuxer();
                finalizeOutputFile();
                audioTrackIndex = 0;
                videoTrackIndex = 0;
                muxerStarted = false;
                gotAudioConfig = false;
                gotVideoConfig = false;
                Long zero = 0L;
                lastVideoPtsUs = zero;
                lastAudioPtsUs = zero;
                firstTimestamp = zero;
                pendingVideoFrames.clear();
                pendingAudioFrames.clear();
                // With auto-disable on, stream recording is switched off for later sessions.
                if (masterActivity.preferences.getBoolean("pref_auto_disable_record", false)) {
                    masterActivity.preferences.edit().putBoolean("pref_stream_record", false).commit();
                }
            }
            // State drops to 2, then to 0 when a Camera2 device had to be closed.
            setState(2);

            CameraDevice device = cameraDevice;
            if (device != null) {
                device.close();
                cameraDevice = null;
                setState(0);
            }
            stopPreview();

            if (restart) {
                resetCamera();
            }
        }
    }

    /**
     * The field is read, its stream locked and the field read again, so a stream cleared in
     * between is not written. StoreForward flushes after each record so the file on disk stays
     * current; write errors are only printed.
     */
    public final void writeToStream(byte[] buffer) {
        DataOutputStream stream = outputStream;
        if (stream != null) {
            synchronized (stream) {
                try {
                    if (outputStream != null) {
                        outputStream.write(buffer);
                        bytesWritten += buffer.length;

                        if (recordMode == Mode.StoreForward) {
                            outputStream.flush();
                        }
                    }
                } catch (Exception reason) {
                    reason.printStackTrace();
                }
            }
        }
    }

    /**
     * Flushes and closes the record file, then saves the .desc descriptor with the byte count and
     * sessionClock's elapsed seconds. Nothing happens when no file is open.
     */
    public final void closeOutputStream() {
        try {
            DataOutputStream stream = outputStream;
            if (stream != null) {
                stream.flush();
                outputStream.close();
                outputStream = null;
                masterActivity.saveDescriptor(outputBasePath + ".desc", bytesWritten, sessionClock.elapsedSeconds);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for USB permission when a UVC device is attached while no camera is running.
     */
    public final void tryStartUsb() {
        // All five must hold: camera mode 3, no UVC camera open, state 0 or 1, a preview texture,
        // and at least one attached UVC device. The first false one ends the call.
        boolean cond1 = cameraMode == 3;
        boolean cond2 = mUvcCamera == null;
        boolean cond3 = ValueUtils.containsInt(state, 0, 1);
        boolean cond4 = surfaceTexture != null;

        Iterator<UsbDevice> iterator = mUSBMonitor.getDeviceList().iterator();
        boolean cond5 = false;
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            boolean uvc = isUvcDevice(device);
            device.getDeviceName();
            device.getVendorId();
            device.getProductId();
            if (uvc) {
                cond5 = true;
                break;
            }
        }
        boolean[] conditions = {cond1, cond2, cond3, cond4, cond5};
        Arrays.toString(conditions);

        for (boolean condition : conditions) {
            if (!condition) {
                return;
            }
        }

        // The permission request runs on a background thread.
        App.self().execInBackground(new MultiplexedCallback(this, 1));
    }

    /**
     * Shows a non-cancelable settings dialog, first dismissing one still showing. rotation is
     * passed under "scan", switchState under "codec" and mode under "camera", and callback is set
     * as its listener.
     */
    public final void showDetailsDialog(MasterActivity host, SettingsDialog.SettingsListener callback, int title, int fps,
            int width, int height, int rotation, int switchState, int mode) {
        SettingsDialog dialog = broadcastDialog;
        if (dialog != null && dialog.showing) {
            dialog.dismiss();
        }
        broadcastDialog = new SettingsDialog();
        broadcastDialog.setCancelable(false);
        SettingsDialog current = broadcastDialog;
        current.listener = callback;
        current.titleResId = title;
        Bundle extras = new Bundle();
        extras.putInt("fps", fps);
        extras.putInt("width", width);
        extras.putInt("height", height);
        extras.putInt("scan", rotation);
        extras.putInt("codec", switchState);
        extras.putInt("camera", mode);
        broadcastDialog.setArguments(extras);
        broadcastDialog.show(host.getSupportFragmentManager(), "BroadcastDetails");
    }

    /**
     * Requests a Camera2 session on the valid surfaces; the null handler makes its callbacks run
     * on the calling thread's looper. Each request takes a new generation, so if request 5 is
     * followed by request 6, request 5's callback sees 6 and closes its session. A current session
     * is stored under cameraLock and the stored capture settings applied, which also starts its
     * repeating request; a current configure failure stops recording.
     */
    public final void createCaptureSession(List<Surface> surfaces) throws CameraAccessException {
        final long generation = sessionGeneration.incrementAndGet();
        List<Surface> validSurfaces = new ArrayList<>();
        for (Surface s : surfaces) {
            if (s != null && s.isValid()) validSurfaces.add(s);
        }
        if (validSurfaces.isEmpty()) {
            reportStatus("no valid surfaces for capture session", null);
            return;
        }
        cameraDevice.createCaptureSession(Collections.unmodifiableList(validSurfaces), new CameraCaptureSession.StateCallback() {
            @Override
            public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
                if (generation != sessionGeneration.get()) {
                    try { cameraCaptureSession.close(); } catch (Exception e) {}
                    return;
                }
                stopRecording(false);
                reportStatus(masterActivity.getResources().getString(2131952800), null);
            }

            @Override
            public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
                // a newer session request replaced this one
                if (generation != sessionGeneration.get()) {
                    try { cameraCaptureSession.close(); } catch (Exception e) {}
                    return;
                }
                // The device may have been closed while the session was being configured.
                if (cameraDevice == null) {
                    try {
                        cameraCaptureSession.close();
                    } catch (Exception ignore) {}
                    return;
                }
                synchronized (cameraLock) {
                    captureSession = cameraCaptureSession;
                }
                if (!applyCaptureSettings(masterActivity, zoomLevel.get(), torchOn.get(), null, awbMode.get(), awbLock.get())) {
                    reportStatus(masterActivity.getResources().getString(2131951771), null);
                }
            }
        }, null);
    }

    /**
     * Names the MP4 from a formatted timestamp plus the current millisecond remainder (0–999) and
     * stores the name before anything is created. From Android 10 a MediaStore video entry is
     * inserted under Movies as pending and opened read-write with truncation; finalizeOutputFile
     * clears the pending flag. Earlier versions create the file in a public Movies subfolder,
     * reusing one that exists. Each failure throws IOException.
     */
    public final void createOutputFile() throws IOException {
        Date date = new Date();
        String dateString = MiscUtils.fileStampFormat.format(date);
        String fileName = dateString + "_" + (System.currentTimeMillis() % 1000L);
        String finalName = UrlFormatter.buildFileName("omni_", fileName, EXT);

        SystemCompat.saveString(
                AppPreferences.getInstance().prefs,
                KEY_LAST_FILENAME,
                finalName
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, finalName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Omnistream");
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver contentResolver = masterActivity.getContentResolver();
            contentUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            if (contentUri == null) {
                throw new IOException("mediastore insert failed");
            }

            parcelFileDescriptor = contentResolver.openFileDescriptor(contentUri, "rwt");

            if (parcelFileDescriptor == null) {
                throw new IOException("openFileDescriptor failed");
            }
        } else {
            File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Omnistream");
            if (!moviesDir.exists()) {
                if (!moviesDir.mkdirs()) {
                    throw new IOException("failed creating folder: " + moviesDir);
                }
            }

            outputFile = new File(moviesDir, finalName);
            if (!outputFile.exists()) {
                if (!outputFile.createNewFile()) {
                    throw new IOException("failed creating file: " + outputFile);
                }
            }
        }
    }

    /**
     * <base>.omni3 holds the records and <base>.desc the descriptor, where base is folder +
     * startTime + " " + formatted date. The records start at the first byte, as the session file
     * reader expects. Returns null on any failure, and the fields may then be partly set.
     */
    public final String createRecordingFile(long startTime) {
        MasterActivity context = masterActivity;
        String folder = StoragePaths.getStorageDir(context);
        try {
            File dir = new File(folder);
            // mkdir's result is not read; if the folder is still missing, the FileOutputStream
            // throws and null is returned.
            if (!dir.exists()) dir.mkdir();
            Date date = new Date();
            outputBasePath = folder + startTime + " " + MiscUtils.dateTimeFormat.format(date);
            File file = new File(outputBasePath + ".omni3");
            OutputStream fileStream = new BufferedOutputStream(new FileOutputStream(file));
            fileStream = new BufferedOutputStream(fileStream);
            outputStream = new DataOutputStream(fileStream);
            bytesWritten = 0;
            // The activity records the descriptor path with the session id before any record is
            // written.
            context.saveSessionState(startTime, outputBasePath + ".desc");
            return outputBasePath + ".omni3";
        } catch (Exception reason) {
            reason.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the capture session under cameraLock, ignoring each step's error so the others still
     * run, releases the preview surface and, when a texture exists, sizes its buffer and makes a
     * new preview surface.
     */
    public final void resetPreviewSurface() {
        synchronized (cameraLock) {
            CameraCaptureSession session = captureSession;
            if (session != null) {
                try {
                    session.stopRepeating();
                } catch (Exception ignore) {
                }
                try {
                    captureSession.abortCaptures();
                } catch (Exception ignore) {
                }
                try {
                    captureSession.close();
                } catch (Exception ignore) {
                }
                captureSession = null;
            }
        }
        if (previewSurface != null) {
            try {
                previewSurface.release();
            } catch (Exception ignore) {
            }
            previewSurface = null;
        }
        if (surfaceTexture != null) {
            updatePreviewRotation();
            SurfaceTexture texture = surfaceTexture;
            Size videoSize = VideoConfig.previewSize;
            int width = videoSize.getWidth();
            int height = videoSize.getHeight();
            // The buffer keeps the configured size's orientation, and in GL mode its long side is
            // capped to 720p. If size720p is 1280×720, 1920×1080 ends as a 1280×720 buffer and
            // 1080×1920 as 720×1280.
            boolean isRotated = height > width;
            if (isRotated) {
                int swap = width;
                width = height;
                height = swap;
            }
            // the GL path is capped at 720p
            if (App.self().shouldUseOpenGlGraphicsMode()) {
                Size maxSize = VideoConfig.size720p;
                if (width > maxSize.getWidth()) {
                    width = maxSize.getWidth();
                    height = maxSize.getHeight();
                }
            }
            if (!isRotated) {
                int swap = width;
                width = height;
                height = swap;
            }
            texture.setDefaultBufferSize(height, width);
            new Size(height, width);
            previewSurface = new Surface(surfaceTexture);

            // On the GL path the renderer is rebuilt around the new preview surface.
            if (isGlRenderingActive()) {
                setupGlRenderer();
            }
        }
    }

    /**
     * Stops any session first, closes the Camera2 device, then clears the UVC callbacks before
     * closing and destroying it; UVC errors are only logged. The state ends at 0 and mUvcCamera
     * null in every case.
     */
    public final void releaseCamera() {
        stopRecording(false);
        CameraDevice device = cameraDevice;
        if (device != null) {
            device.close();
            cameraDevice = null;
            setState(0);
        }
        try {
            final UVCCamera camera = mUvcCamera;
            if (camera != null) {
                camera.stopPreview();
                mUvcCamera.setStatusCallback(null);
                mUvcCamera.setButtonCallback(null);
                mUvcCamera.close();
                mUvcCamera.destroy();
            }
        } catch (Exception reason) {
            Log.e(TAG, reason.getMessage(), reason);
        }
        setState(0);
        mUvcCamera = null;
    }

    /**
     * Dismisses the USB dialog only when no attached device is a UVC device, allowing state loss
     * since it can run after the state is saved.
     */
    public final void dismissUsbDialogIfNone() {
        int count = 0;
        for (UsbDevice device : mUSBMonitor.getDeviceList()) {
            if (isUvcDevice(device)) {
                count++;
            }
        }
        if (count < 1) {
            FragmentHolder dialog = usbDialog;
            if (dialog != null && dialog.getDialog() != null && usbDialog.getDialog().isShowing()) {
                usbDialog.dismissAllowingStateLoss();
                usbDialog = null;
            }
        }
    }

    /**
     * From Android 10, closes the descriptor and clears IS_PENDING so the video becomes visible to
     * other apps; earlier, asks the media scanner to index the file.
     */
    public final void finalizeOutputFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && contentUri != null) {
            try {
                if (parcelFileDescriptor != null) {
                    parcelFileDescriptor.close();
                    parcelFileDescriptor = null;
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                masterActivity.getContentResolver().update(contentUri, values, null, null);
            } catch (IOException e) {
                Log.e(TAG, "Error closing PFD: " + e.getMessage());
            }
        } else {
            if (outputFile != null) {
                MediaScannerConnection.scanFile(
                        masterActivity,
                        new String[]{ outputFile.getAbsolutePath() },
                        new String[]{ MIME_TYPE },
                        null
                );
            }
        }
    }

    /**
     * Writes a zero-length end-of-stream sample on each track; the last payloads only serve as
     * buffers. Both lastVideoFrame and lastAudioFrame must be set, as ByteBuffer.wrap rejects
     * null.
     */
    public final void sendEndOfStream() {
        if (muxer != null) {
            ByteBuffer videoBuffer = ByteBuffer.wrap(lastVideoFrame);
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            videoInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            videoInfo.size = 0;
            muxer.writeSampleData(videoTrackIndex, videoBuffer, videoInfo);

            ByteBuffer audioBuffer = ByteBuffer.wrap(lastAudioFrame);
            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
            audioInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            audioInfo.size = 0;
            muxer.writeSampleData(audioTrackIndex, audioBuffer, audioInfo);
        }
    }

    /**
     * Records the event time and tries to ask for access to a newly attached camera.
     */
    @Override
    public final void onAttach(UsbDevice device) {
        Objects.toString(device);
        lastUsbEventMs = System.currentTimeMillis();
        tryStartUsb();
    }

    @Override
    public final void onCancel(UsbDevice device) {
        Objects.toString(device);
    }

    /**
     * Opens the camera on the control block on this callback's thread, saves the preferred audio
     * devices and hands the camera to the UI thread; any failure is logged and the camera dropped.
     */
    @Override
    public final void onConnected(UsbDevice device, USBMonitor.UsbControlBlock block) {
        try {
            UVCCamera camera = new UVCCamera();
            camera.open(block);
            AudioSourceManager.savePreference(AudioSourceManager.preferredDevices());
            masterActivity.runOnUiThread(new PairRunnable(1, this, camera));
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Clears the ready flag, and the selected device when it is the one that left, then closes the
     * USB dialog when no UVC device remains.
     */
    @Override
    public final void onDetach(UsbDevice device) {
        Objects.toString(device);
        lastUsbEventMs = System.currentTimeMillis();
        usbReady = false;
        if (ValueUtils.equalsNullSafe(selectedUsbDevice, device)) {
            selectedUsbDevice = null;
        }
        dismissUsbDialogIfNone();
    }

    /**
     * Releases the camera on any disconnect. When the device was the open UVC camera, a new start
     * is tried one second later; with no camera open the comparison throws and counts as a
     * different device.
     */
    @Override
    public final void onDisconnect(UsbDevice device) {
        Boolean sameDevice = Boolean.FALSE;
        try {
            sameDevice = mUvcCamera.getDevice().equals(device);
        } catch (Throwable ignore) {
        }
        boolean reconnect = sameDevice;
        releaseCamera();
        dismissUsbDialogIfNone();
        if (reconnect) {
            Runnable task = this::tryStartUsb;
            masterActivity.runDelayed(1000L, task);
        }
    }

    @Override
    public final void onError(UsbDevice device, Throwable error) {
        Log.e(TAG, "USB error for device=" + device, error);
    }

    /**
     * Opens the device once permission is granted; a failure is reported with a resource message.
     */
    @Override
    public final void onPermission(UsbDevice device) {
        Objects.toString(device);
        try {
            mUSBMonitor.openDevice(device);
        } catch (Exception e) {
            e.printStackTrace();
            reportStatus(masterActivity.getResources().getString(2131952007), e);
        }
    }

    /**
     * A graphics-mode change rebuilds the camera only when not in an active state; during a
     * session it is ignored.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key.equals("pref_use_graphics_mode") && !isActiveState()) {
            resetCamera();
        }
    }

    /**
     * True for the two file-writing modes, Record and StoreForward; false for Live and None.
     */
    public final boolean isStreamingMode() {
        Mode mode = recordMode;
        return mode == Mode.Record || mode == Mode.StoreForward;
    }

    /**
     * Acts only in state 2 or 5 and never in the file-writing modes. flags 0 arms the stop
     * timeout, so errorReporter runs after VideoConfig.limit ms unless cancelled. Any other flags
     * mark stats busy and restart the 12-second stats report.
     */
    public final void scheduleStatusUpdate(int flags) {
        int current = state;
        if (current != 2 && current != 5 || isStreamingMode()) {
            return;
        }
        if (flags == 0) {
            synchronized (this) {
                cancelStopTimeout(startTimeNs);
                handler.postDelayed(errorReporter, VideoConfig.limit);
            }
            return;
        }
        synchronized (this) {
            handler.post(uiBusyStart);
            cancelStatsUpdate();
            handler.postDelayed(statsReporter, 12000L);
        }
    }

    /**
     * Video goes first because the first video sample sets firstTimestamp, which audio samples are
     * made relative to. The lists are cleared in stopRecording, not here.
     */
    public final void flushPendingFrames() {
        for (EncodedFrame nextVideo : pendingVideoFrames) {
            writeVideoSample(nextVideo.payload, nextVideo.timestampUs, nextVideo.flags);
        }

        if (!pendingAudioFrames.isEmpty()) {
            for (EncodedFrame nextAudio : pendingAudioFrames) {
                writeAudioSample(nextAudio.payload, nextAudio.timestampUs);
            }
        }
    }

    /**
     * Only entries named "Audio" or "AAC" in the codec resource array lead to an encoder; any
     * other choice returns with audioEncoder null. The encoder is 48 kHz stereo at 128 kbit/s.
     */
    public final void setupAudioEncoder(Context context) throws Exception {
        int codecIndex = VideoConfig.audioCodec;
        String codecName = context.getResources().getStringArray(2130903041)[codecIndex];
        String mime;
        if (!codecName.equals("Audio") && !codecName.equals("AAC")) {
            mime = null;
        } else {
            mime = MediaFormat.MIMETYPE_AUDIO_AAC;
        }
        if (mime == null) {
            return;
        }

        if (!hasEncoder(mime)) {
            throw new Exception("Unsupported codec ".concat(mime));
        }
        MediaFormat format = MediaFormat.createAudioFormat(mime, 48000, 2);
        // Bitrate mode 2 is CBR and AAC profile 2 is AAC-LC.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, 2);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);

        audioEncoder = MediaCodec.createEncoderByType(mime);

        // Callbacks run on a dedicated thread at urgent-audio priority (-19).
        audioThread = new HandlerThread("callbackThread - audio", -19);
        audioThread.start();
        audioFrameIndex.set(0L);

        Looper audioLooper = audioThread.getLooper();
        Handler audioHandler = new Handler(audioLooper);

        MediaCodec codec0 = audioEncoder;
        AudioRecord ar = audioRecord;
        int bufferSize = maxInputSize;

        CodecCallback.CodecListener listener = new CodecCallback.CodecListener() {
            @Override
            public final void onBufferEncoded(MediaCodec.BufferInfo info, byte[] data) {
                // Each buffer takes the next audio index, and startTimeNs is read per buffer, so
                // frames carry the session running when they were encoded.
                long frameIndex = audioFrameIndex.getAndIncrement();
                long sessionId = startTimeNs;
                RecorderController.dispatchPacket(RecorderController.this,
                        new EncodedFrame(data, info, (byte) 1, frameIndex, sessionId));
            }

            @Override
            public final void onEncoderError(String message, MediaCodec.CodecException e) {
                // An encoder error is shown and the activity stops and resets the session.
                reportStatus(message, e);
                currentActivity.stopAndReset();
            }
        };
        AudioEncoderCallback callback = new AudioEncoderCallback(listener);

        callback.recorder = ar;
        callback.buffer = new byte[bufferSize];
        callback.lastTimestamp = 0.0;
        callback.context = context;

        // The callback is set before configure, as MediaCodec requires for asynchronous mode.
        codec0.setCallback(callback, audioHandler);
        audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * Published both as the static instance and as syncSession. running is static and shared,
     * and is true only when mode is 1.
     */
    public final void setupEncodeSession(MediaCodec encoder, int mode) {
        BitrateController session = new BitrateController();
        AtomicLong clock = new AtomicLong(0L);
        session.fallbackCount = new AtomicInteger(0);
        session.codec = encoder;
        session.listener = overlayListener;
        session.enabled = new AtomicBoolean(true);
        BitrateController.running = new AtomicBoolean(mode == 1);
        session.growthLimit = new AtomicInteger(1);
        session.currentBitrate = new AtomicInteger(1);
        clock.set(System.currentTimeMillis());
        // Starts the controller at the configured bitrate.
        session.setBitrate(VideoConfig.bitrate);
        BitrateController.instance = session;
        syncSession = session;
    }

    /**
     * Always builds a new renderer, since releaseGlRenderer clears the old one first. Mirroring is
     * on for the internal camera when the activity reports visible and it is not an emulator, for
     * the USB camera when it reports not visible, and off otherwise. The renderer gets the preview
     * surface only in GL mode, plus the encoder surface, and its texture becomes glSurface; on
     * failure glSurface keeps its old value and a toast is shown.
     */
    public final void setupGlRenderer() {
        releaseGlRenderer();
        if (glRenderer == null) {
            glRenderer = new CameraRenderer(masterActivity);
        }
        boolean isMirrored = true;
        if (App.self().isSelectedCameraInternal()) {
            if (!masterActivity.isVisible() || App.isEmulator()) {
                isMirrored = false;
            }
        } else if (App.self().isSelectedCameraUsbExternal()) {
            isMirrored = !masterActivity.isVisible();
        } else {
            isMirrored = false;
        }
        try {
            SurfaceTexture st = glRenderer.initCamera(isGlModeEnabled() ? previewSurface : null, isMirrored, encoderInputSurface);
            glSurface = new Surface(st);
        } catch (Throwable e) {
            Log.e(TAG, "initOpenGl error", e);
            App.self().getFirebaseCrashlytics().recordException(e);
            Toast.makeText(masterActivity, "OpenGL init error report has been sent to Firebase", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses AVC when the selected codec entry is "H.264" and HEVC otherwise, configures the
     * encoder with its own callback thread, creates its input surface and then wires that to a GL
     * renderer when needed.
     */
    public final void setupVideoEncoder() throws Exception {
        int switchState = VideoConfig.switchState;
        String mime;
        if (masterActivity.getResources().getStringArray(2130903069)[switchState].equals("H.264")) {
            mime = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else {
            mime = MediaFormat.MIMETYPE_VIDEO_HEVC;
        }

        if (!hasEncoder(mime)) throw new Exception("Unsupported codec ".concat(mime));

        boolean hasHack = App.self().isGraphicsModeSelected();

        boolean hasCame = masterActivity.findTelegramExport() != null;
        // The GL path is forced when graphics mode is not selected and the activity's lookup call
        // returns non-null; once forced it stays on until setState leaves an active state.
        useGlPath |= !hasHack && masterActivity.findTelegramExport() != null;

        // fonter is passed to createVideoFormat: true only with a null lookup, the activity
        // reporting not visible, and graphics mode not selected.
        boolean fonter = !hasCame && !masterActivity.isVisible() && !hasHack;

        Integer orientationValue = 0;
        try {
            // Falls back to orientation 0 when the camera parameters cannot be read.
            orientationValue = App.self().getSelectedCameraParams().sensorOrientation;
        } catch (Throwable ignore) {
        }
        int sensorOrientation = orientationValue;

        MediaFormat format = VideoFormats.createVideoFormat(sensorOrientation, mime, fonter);

        // Video callbacks run on their own thread; the frame index and record sequence restart at
        // 0.
        videoThread = new HandlerThread("callbackThread - video", -18);
        videoThread.start();
        videoFrameIndex.set(0L);
        packetSequence.set(0L);

        Handler videoHandler = new Handler(videoThread.getLooper());

        SilentEncoderCallback callback = new SilentEncoderCallback(
            new CodecCallback.CodecListener() {
                @Override
                public final void onBufferEncoded(MediaCodec.BufferInfo info, byte[] data) {
                    AtomicLong frameIndex = videoFrameIndex;
                    long offset = 0L;

                    // Synchronize clocks
                    if (isGlRenderingActive()) {
                        // On the first non-zero PTS the encoder clock is matched to the nearer of
                        // System.nanoTime (type 1) or elapsedRealtimeNanos (type 2, which counts
                        // deep sleep); type 2 needs an offset. Afterwards a shared counter
                        // recomputes that offset every 60th frame, resetting at 60 so the byte
                        // never wraps.
                        CameraRenderer glR = glRenderer;
                        if (glR != null) {
                            long encPts = info.presentationTimeUs;
                            if (encPts != 0L) {
                                ClockSync cs = glR.encodeConfig;
                                if (cs != null) {
                                    if (cs.synced) {
                                        byte counter = (byte) (ClockSync.DEFAULT_TYPE + 1);
                                        ClockSync.DEFAULT_TYPE = counter;
                                        if (counter != 0 && counter % 60 == 0) {
                                            ClockSync.DEFAULT_TYPE = 0;
                                            if (cs.type == 2) {
                                                cs.computeOffset();
                                            }
                                        }
                                    } else {
                                        long sysClock = System.nanoTime() / 1000L;
                                        long bootClock = SystemClock.elapsedRealtimeNanos() / 1000L;
                                        if (encPts != 0L) {
                                            if (Math.abs(sysClock - encPts) <= Math.abs(bootClock - encPts)) {
                                                cs.type = 1;
                                            } else {
                                                cs.type = 2;
                                                cs.computeOffset();
                                            }
                                            cs.synced = true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Codec-config output is stored, not sent; it goes out only ahead of a
                    // qualifying key frame.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        configFrame = new EncodedFrame(data, info, (byte) 0, frameIndex.get(), startTimeNs);
                        return;
                    }

                    int fps;
                    // Rotation 1 halves 50 and 60 fps to 25 and 30 for the window maths.
                    if (VideoConfig.rotation == 1) {
                        int frameRate = VideoConfig.frameRate;
                        if (frameRate == 50 || frameRate == 60) {
                            fps = frameRate / 2;
                        } else {
                            fps = VideoConfig.frameRate;
                        }
                    } else {
                        fps = VideoConfig.frameRate;
                    }

                    // resend the configuration frame ahead of every few key frames
                    if (frameIndex.get() / fps % keyFrameInterval == 0L && (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                        // With fps 30 and interval 3, frame indices 0–29, 90–119 and so on
                        // qualify. The resent config frame takes the next index and a timestamp
                        // half a frame earlier, 1,000,000/30/2 = 16,666 µs before the key frame.
                        configFrame.sequence = frameIndex.getAndIncrement();
                        configFrame.timestampUs = info.presentationTimeUs - 1000000 / fps / 2;
                        Log.e("VIDEO FRAME I", "PTS:" + info.presentationTimeUs + ", frame0.mPts:" + configFrame.timestampUs);
                        RecorderController.dispatchPacket(RecorderController.this, configFrame);
                    }

                    if (isGlRenderingActive()) {
                        CameraRenderer glR = glRenderer;
                        if (glR != null) {
                            long pts = info.presentationTimeUs;
                            if (pts != 0L) {
                                ClockSync cs = glR.encodeConfig;
                                if (cs != null && cs.type == 2) {
                                    offset = cs.offset;
                                }
                                // For type 2 the offset moves the PTS onto the other clock; for
                                // type 1 the offset stays 0.
                                info.presentationTimeUs = pts - offset;
                            }
                        }
                    }

                    // The frame itself takes the next index after any resent config frame.
                    RecorderController.dispatchPacket(RecorderController.this,
                            new EncodedFrame(data, info, (byte) 0, frameIndex.getAndIncrement(), startTimeNs));
                }

                @Override
                public final void onEncoderError(String message, MediaCodec.CodecException reason) {
                    reportStatus(message, reason);
                    currentActivity.stopAndReset();
                }
            }
        );

        callback.context = masterActivity;

        videoEncoder = MediaCodec.createEncoderByType(mime);
        videoEncoder.setCallback(callback, videoHandler);
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // If the fonter format still comes out landscape, the encoder is rebuilt with the regular
        // format and the GL path is forced; the callback is set again before configure.
        if (fonter) {
            MediaFormat encFormat = videoEncoder.getOutputFormat();
            if (encFormat.getInteger(MediaFormat.KEY_WIDTH) > encFormat.getInteger(MediaFormat.KEY_HEIGHT)) {
                useGlPath = true;
                videoEncoder.release();
                videoEncoder = MediaCodec.createEncoderByType(mime);
                videoEncoder.setCallback(callback, videoHandler);
                MediaFormat fallbackFormat = VideoFormats.createVideoFormat(sensorOrientation, mime, false);
                videoEncoder.configure(fallbackFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            }
        }

        // MediaCodec allows the input surface only after configure and before start.
        encoderInputSurface = videoEncoder.createInputSurface();

        // A forced GL path builds a renderer that receives this surface; otherwise in GL mode the
        // existing renderer is pointed at it, which needs one to exist.
        if (useGlPath) {
            setupGlRenderer();
            return;
        }
        if (isGlModeEnabled()) {
            glRenderer.setOutputSurface(encoderInputSurface);
        }
    }

    /**
     * Asks the box for its video settings on its scheduler and waits for the answer; if the wait
     * fails the empty VideoInfo stays in place. A mismatch with the local frame rate, size, codec
     * and rotation, by VideoInfo.equals, opens the dialog with the box's values and camera 2; with
     * no box it opens with the local values and camera 0.
     */
    public final boolean validateExternalSource(MasterActivity host, NoOpStreamCallback callback) {
        PortForwarder forwarder = AppHolder.camera;
        VideoInfo remote;
        if (forwarder != null) {
            remote = new VideoInfo();
            Future future = forwarder.scheduler.schedule(new VideoInfoTask(forwarder, remote), 0L, TimeUnit.MICROSECONDS);
            try {
                remote = (VideoInfo) future.get();
            } catch (ExecutionException | InterruptedException ignore) {
            }
        } else {
            remote = null;
        }
        Size size = VideoFormats.getPreviewSize();
        int fps = VideoConfig.frameRate;
        int width = size.getWidth();
        int height = size.getHeight();
        int switchState = VideoConfig.switchState;
        int rotation = VideoConfig.rotation;

        VideoInfo local = new VideoInfo(0);
        local.frameRate = fps;
        local.width = width;
        local.height = height;
        local.nonH264 = switchState;
        local.interlaced = rotation;
        if (remote != null && !remote.equals(local)) {
            masterActivity.logErrorMessage("General Error Message: External source mismatch settings");
            showDetailsDialog(host, callback, 2131951750, remote.frameRate, remote.width, remote.height,
                    remote.interlaced, remote.nonH264, 2);
            return false;
        }
        if (remote == null) {
            masterActivity.logErrorMessage("General Error Message: External source mismatch settings");
            showDetailsDialog(host, callback, 2131951750, local.frameRate, local.width, local.height,
                    local.interlaced, local.nonH264, 0);
            return false;
        }
        return true;
    }

    /**
     * Passes only in camera mode 3 when the UVC camera lists the preview size at exactly the
     * configured default frame rate in either frame type. Otherwise, with a camera open, the
     * mismatch is logged and the size picker opened with PreviewFallback; the result is false.
     */
    public final boolean validateUvcSize(MasterActivity host, NoOpStreamCallback callback, AlertState alert) {
        if (cameraMode == 3) {
            UVCCamera camera = mUvcCamera;
            if (camera != null) {
                Size size = VideoConfig.previewSize;
                for (com.serenegiant.usb.Size s : camera.getSupportedSizeList(4)) {
                    if (s.width == size.getWidth() && s.height == size.getHeight() && s.defaultFps == VideoConfig.frameRate) {
                        return true;
                    }
                }
                for (com.serenegiant.usb.Size s : mUvcCamera.getSupportedSizeList(6)) {
                    if (s.width == size.getWidth() && s.height == size.getHeight() && s.defaultFps == VideoConfig.frameRate) {
                        return true;
                    }
                }
            }
            if (mUvcCamera != null) {
                masterActivity.logErrorMessage("General Error Message: Internal source mismatch settings");
                pickPreviewSize(new PreviewFallback(this, host, callback, alert));
            }
        }
        return false;
    }

    /**
     * Whether the current camera, or a sibling on the same side, has a flash unit.
     */
    public final boolean isCurrentCameraUsable() {
        CameraSelector selector = App.self().getCameras();
        Boolean result = Boolean.FALSE;
        // A missing device or camera entry throws NullPointerException, which yields false.
        try {
            CameraSelector.CameraInfo info = selector.getCamera(cameraDevice.getId());
            CameraSelector.CameraInfo flashCamera = null;
            if (info != null && !info.flashAvailable) {
                boolean front = info.isFront;
                try {
                    // A camera without a flash is replaced by the first same-side camera that has
                    // one; none found gives false.
                    Map.Entry[] entries = front ? selector.frontCameras : selector.backCameras;
                    int length = entries.length;
                    for (int i = 0; i < length; i++) {
                        Map.Entry entry = entries[i];
                        if (((CameraSelector.CameraInfo) entry.getValue()).flashAvailable) {
                            flashCamera = (CameraSelector.CameraInfo) entry.getValue();
                            break;
                        }
                    }
                } catch (NullPointerException ignore) {
                }
                info = flashCamera;
            }
            result = info != null;
        } catch (NullPointerException ignore) {
        }
        return result;
    }

    /**
     * Told the option chosen in the resolution picker.
     */
    public interface SizeSelectListener {
        void onSelected(VideoSizeOption option);
    }

    /**
     * One picker entry. sizeIndex and fpsIndex are preference indices, saved as strings when
     * chosen; supported is set when the UVC camera lists the exact size and rate.
     */
    public static final class VideoSizeOption {
        public int width;
        public int height;
        public int fps;
        public int sizeIndex;
        public int fpsIndex;
        public boolean supported = false;
    }

    /**
     * Elapsed time of a session; closeOutputStream saves elapsedSeconds, and toString formats it
     * as MM:SS or H:MM:SS, e.g. 125 as 02:05 and 3725 as 1:02:05.
     */
    public final class SessionClock {
        public long elapsedSeconds;
        public final long startTime;

        public SessionClock(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public final String toString() {
            return DateUtils.formatElapsedTime(elapsedSeconds);
        }
    }
}
