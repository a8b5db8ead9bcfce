package obtetec.poc_3dinnotech.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.skydoves.balloon.Balloon;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import camera.video.VideoConfig;

import app.camera.CameraTypeUpdater;
import app.camera2.ConnectionManager;
import app.camera2.DiscoveryThread;
import app.camera2.MasterLinkServer;
import app.camera2.RelayClient;
import app.config.AppPreferences;
import app.config.ListenerSet;
import app.config.NetworkMonitor;
import app.config.SignalSummary;
import app.config.ViewQuery;
import app.dispatch.OverlayActionRunnable;
import app.dispatch.ViewRunnable;
import app.activity.ActivityDataObserver;
import app.activity.ActivityEventObserver;
import app.dialog.AlertDialogFragment;
import messages.Message;
import app.activity.ActivityStateObserver;
import app.activity.ActivityVisibilityObserver;
import app.export.ExportRequestController;
import app.media.RecorderController;
import app.media.CameraModeSelector;
import app.media.RecorderAction;
import app.monitor.BitrateMonitor;
import app.monitor.RateUsEventTracker;
import app.model2.ExportType;
import app.settings.Export2;
import app.settings.SettingsDialog;
import app.settings.SpeedTestResultDialog;
import app.settings.UploadItem;
import app.ui.CameraControlListener;
import app.ui.CameraPreviewScreen;
import app.ui.ChartScreen;
import app.ui.DelayedScreen;
import app.audio.picker.DeviceDialogFragment;
import app.ui.dialogs.VideoOptionsDialogFragment;
import app.ui.lists.TextListAdapter;
import obtetec.poc_3dinnotech.fragment.SoundControlsFragment;
import app.ui.lists.VideoOptionAdapter;
import app.update.UpdateContext;
import chat.ChatController;
import events.NotificationPayload;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import net.discovery.LocationTracker;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.LiveBroadcastApi;
import obtetec.poc_3dinnotech.viewmodel.master.MasterViewModel;
import obtetec.poc_3dinnotech.views.AlertImageButton;
import obtetec.poc_3dinnotech.views.DropDownBitrate;
import app.layout.PublishSubject;

/**
 * The main camera screen: camera preview and encoding, going live to the exports, recording,
 * graphics, live chat, sound controls and the secondary devices. Its helpers (listeners, tasks,
 * observers) read and write the fields below directly.
 */
public class MasterActivity extends MasterBaseActivity implements TextureView.SurfaceTextureListener, CameraPreviewScreen, ChartScreen, DelayedScreen, CameraControlListener {
    public static final String TAG = "MasterActivity";
    /** Sent to the backend as deviceOS and shown in the navigation header. */
    public static final String deviceOs = App.self().getDeviceOS();

    // ---- state shared with the helpers ----
    public AppPreferences appPrefs;
    public SharedPreferences preferences;
    public RecorderController session;
    public MasterViewModel viewModel;
    public ExportRequestController streamController;
    public ConnectionManager connectionManager;
    public RemoteMessageHandler remoteMessageHandler;
    public ChatController chatController;
    public RelayClient webSocketClient;
    public NetworkMonitor networkMonitor;
    /** The server the secondary devices connect to. */
    public MasterLinkServer connection;
    public UsbReceiver usbReceiver;
    public List<Export2> cachedExports = new ArrayList<>();
    public ActivityResultLauncher<Intent> intentLauncher;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = handler;
    public final Handler delayHandler = handler;
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final ListenerSet preferenceObserver = new ListenerSet();
    public final Semaphore requestLock = new Semaphore(1);
    public final Semaphore sendPermit = new Semaphore(1);
    public final AtomicBoolean statsUpdating = new AtomicBoolean();
    public final ConcurrentHashMap<Long, app.stream.ReconnectParams> pendingRequests = new ConcurrentHashMap<>();
    /** Addresses of secondaries whose trust dialog is pending. */
    public final ArrayList<InetAddress> listeners = new ArrayList<>();
    public final ConcurrentLinkedQueue<Integer> queuedMessages = new ConcurrentLinkedQueue<>();
    public final ArrayList<Integer> pendingItems = new ArrayList<>();
    public final HashSet<Integer> pendingIds = new HashSet<>();
    public final HashSet<Integer> excludedIds = new HashSet<>();
    public final HashMap<Integer, Float> alphaMap = new HashMap<>();
    public Activity activityRef;
    public Context appContext;
    public TelephonyManager telephonyManager;
    public LocationTracker locationHistory;
    public BitrateMonitor config;
    public RateUsEventTracker qualityStats;
    public CameraTypeUpdater fileNamer;
    public UpdateContext appUpdateHelper;
    public LiveBroadcastApi ytStreamDialog;
    public ApiServiceTwitch twitchApi;
    public String twitchToken;
    public String broadcastUrl;
    public String streamName;
    public NotificationPayload cameraController;
    public SignalSummary signalSummary;
    public OrientationListener orientationListener;
    public PublishSubject<Integer> bitrateSeries;
    public FileOutputStream logStream;
    public FileOutputStream logFileStream;
    public Future<?> scheduledTask;
    public Future<?> pollTask;
    public Runnable sendSessionTask;
    public Runnable updateModemRunnable;
    public Runnable updateModemRunnableAlt;
    public Runnable callbackAdapter;
    public Runnable fadeRunnable;
    public View.OnClickListener startClickListener;
    public View.OnClickListener tipClickListener;

    // ---- disposables of the running subscriptions ----
    public Disposable filterSelector;
    public Disposable audioSelector;
    public Disposable cameraOptionIcon;
    public Disposable connectivityHelper;
    public Disposable exportsSwitchListener;

    // ---- dialogs and overlays ----
    public Dialog activeDialog;
    public SpeedTestResultDialog confirmDialog;
    public androidx.appcompat.app.AlertDialog dialogHost;
    public DialogFragment encoderSession;
    public DialogFragment audioHelper;
    public DialogFragment primaryOverlay;
    public DialogFragment secondaryOverlay;
    public DialogFragment previewRenderer;

    // ---- tooltips ----
    public Balloon activeTooltip;
    public Balloon firstBalloon;
    public Balloon secondBalloon;
    public Balloon fifthBalloon;
    public Balloon focusHintBalloon;
    public Balloon exposureHintBalloon;
    public Balloon audioHintBalloon;
    public Balloon accountTooltip;
    public Balloon audioBalloon;
    public Balloon bitrateBalloon;
    public Balloon tooltipBalloon;
    public Balloon hintBalloon;
    public boolean balloonsShown;

    // ---- flags and counters ----
    public boolean connected;
    public boolean connecting;
    public boolean isBroadcasting;
    public boolean isPaused;
    public boolean isDirty;
    public boolean isActive;
    public boolean alignToEnd;
    public boolean graphicsDialogOpen;
    public boolean audioSourceDialogOpen;
    public boolean isOverlayVisible;
    public int activeIndex;
    public int retryCount;
    public int connectedCount;
    public int selectedTab;
    public int resolutionOption;
    /** Side margin in px that the option dialogs keep free, e.g. for a display cutout. */
    public int sideMargin;
    public int previewWidth;
    public int frameCounter;
    public int bitrateKbps;
    /** Width of the preview container, kept by MasterLayoutChangeListener. */
    public int controlsVisibility;
    /** Height of the preview container, kept by MasterLayoutChangeListener. */
    public int elapsedSeconds;
    public String pendingMessage = "";
    public String disconnectedSecondaryName;
    public String audioOption = "0";
    public String batteryLevelText = "0";
    public String currentId = "0";
    public TextView titleText;

    // ---- views ----
    public TextureView previewTexture;
    public TextureView textureView;
    public RecorderController cameraPreview;
    public View circleView;
    public View mainLayout;
    public RelativeLayout.LayoutParams previewLayoutParams;
    public CoordinatorLayout coordinatorLayout;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public WebView webView;
    public View contentContainer;
    public View footerLayout;
    public View bottomBar;
    public View bottomBar2;
    public View bottomBar3;
    public View bottomBarLayout;
    public View bottomControls;
    public View topPanel;
    public View sidePanel;
    public View overlayPanel;
    public View popupPanel;
    public View optionsPanel;
    public ImageView optionsIcon;
    public View infoCard;
    public RelativeLayout infoLayout;
    public View idleLayout;
    public View liveIndicator;
    public View modeButton;
    public View statsIndicator;
    public View progressBar;
    public View gridLinesView;
    public View gfxStartSoonImage;
    public View flagStore;
    public View balloonIcon;
    public View iconLeft;
    public View iconRight;
    public ImageView statusIcon;
    public ImageView badgeView;
    public ImageView logoImage;
    public ImageView settingsIcon;
    public AlertImageButton alertButton;
    public TextView infoText;
    public TextView nameText;
    public TextView statusText;
    public TextView durationText2;
    public TextView overheatingLabel;
    public TextView cameraStatusText;
    public TextView bitrateText;
    public SeekBar bitrateSeekBar;
    public AdapterView bitrateDropDown;
    public TextListAdapter bitrateAdapter;

    public static boolean isDebugMode(SharedPreferences prefs) {
        return prefs.getBoolean("pref_debug_mode", false);
    }

    /** 999 and below as is, then thousands and millions with one decimal: 1234 gives "1.2K". */
    public static String formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return String.format(Locale.US, "%.1fK", count / 1000.0);
        }
        return String.format(Locale.US, "%.1fM", count / 1000000.0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityRef = this;
        appContext = getApplicationContext();
        appPrefs = AppPreferences.getInstance();
        preferences = App.self().getPrefs();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The export configuration screen returns the exports it saved.
        intentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ExportShareHandler(this));
        // Before the layout: its load chart (LoadChartPane) reads the links' manager when it is inflated.
        connectionManager = new ConnectionManager();
        setContentView(R.layout.activity_master);
        previewTexture = findViewById(R.id.texture_view);
        circleView = findViewById(R.id.circle_view);
        mainLayout = findViewById(R.id.main_layout);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        webView = findViewById(R.id.web_view);
        contentContainer = findViewById(R.id.content_container);
        footerLayout = findViewById(R.id.footer_layout);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar2 = findViewById(R.id.bottom_bar_2);
        bottomBar3 = findViewById(R.id.bottom_bar_3);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        bottomControls = findViewById(R.id.bottom_controls);
        topPanel = findViewById(R.id.top_panel);
        sidePanel = findViewById(R.id.side_panel);
        overlayPanel = findViewById(R.id.overlay_panel);
        popupPanel = findViewById(R.id.popup_panel);
        optionsPanel = findViewById(R.id.options_panel);
        optionsIcon = findViewById(R.id.options_icon);
        infoCard = findViewById(R.id.info_card);
        infoLayout = findViewById(R.id.info_layout);
        idleLayout = findViewById(R.id.idle_layout);
        liveIndicator = findViewById(R.id.live_indicator);
        modeButton = findViewById(R.id.mode_button);
        statsIndicator = findViewById(R.id.stats_indicator);
        progressBar = findViewById(R.id.progress_bar);
        gridLinesView = findViewById(R.id.grid_lines_view);
        gfxStartSoonImage = findViewById(R.id.gfx_start_soon_image);
        flagStore = findViewById(R.id.flag_store);
        balloonIcon = findViewById(R.id.balloon_icon);
        iconLeft = findViewById(R.id.icon_left);
        iconRight = findViewById(R.id.icon_right);
        statusIcon = findViewById(R.id.status_icon);
        badgeView = findViewById(R.id.badge_view);
        logoImage = findViewById(R.id.logo_image);
        settingsIcon = findViewById(R.id.settings_icon);
        alertButton = findViewById(R.id.alert_button);
        infoText = findViewById(R.id.info_text);
        nameText = findViewById(R.id.name_text);
        statusText = findViewById(R.id.status_text);
        durationText2 = findViewById(R.id.duration_text_2);
        overheatingLabel = findViewById(R.id.overheating_label);
        cameraStatusText = findViewById(R.id.camera_status_text);
        bitrateText = findViewById(R.id.bitrate_text);
        bitrateSeekBar = findViewById(R.id.bitrate_seek_bar);
        bitrateDropDown = findViewById(R.id.bitrate_drop_down);
        textureView = previewTexture;

        viewModel = new ViewModelProvider(this).get(MasterViewModel.class);
        viewModel.pageListData.observe(this, new ActivityDataObserver(this, 1));
        streamController = new ViewModelProvider(this).get(ExportRequestController.class);
        streamController.exports.observe(this, new ActivityStateObserver(this, 1));
        streamController.loading.observe(this, new ActivityVisibilityObserver(this, 2));
        streamController.logStream.observe(this, new ActivityEventObserver(this, 2));
        session = new RecorderController(this);
        // A finished recording or stream lets the orientation lock follow the settings again.
        session.recordingStateListeners.addListener(new app.media.MonitorDispatcher(this, 2));
        // The session turns and scales the preview it draws into.
        session.textureView = previewTexture;
        cameraPreview = session;
        remoteMessageHandler = new RemoteMessageHandler(this);
        connectionManager.listener = new ConnectionNotifier(remoteMessageHandler);
        connection = new MasterLinkServer(this);
        connection.start();
        // The name this device announces, kept as the secondary screen keeps it.
        app.config.SystemCompat.saveString(appPrefs.prefs, "device_name", preferences.getString("pref_device_name", android.os.Build.MODEL));
        // Announces this device to secondaries and to an external encoder on the LAN; an encoder
        // that answers is then polled for its settings.
        if (!DiscoveryThread.running.get()) {
            new DiscoveryThread(new FirmwareVersionFetcher(this)).start();
        }
        chatController = new ChatController(this);
        orientationListener = new OrientationListener(this);
        confirmDialog = new SpeedTestResultDialog();
        confirmDialog.activityHolder = remoteMessageHandler;
        fadeRunnable = () -> circleView.setAlpha(0f);
        // The start control starts while idle and, once live or recording, stops (UiRefreshTask).
        startClickListener = v -> toggleRecording();
        tipClickListener = startClickListener;
        // While a secondary is linked its stats go out on the session link every 10 s, and once a link
        // has joined or left the links' load chart is drawn again (ConnectionNotifier).
        sendSessionTask = new app.ui.dialogs.DeferredCallRunnable(this, 8);
        updateModemRunnable = () -> ((obtetec.poc_3dinnotech.views.LoadChartPane) findViewById(R.id.chart_view)).refreshChart();
        updateModemRunnableAlt = updateModemRunnable;
        // What the login hands the screen: a licence changed to basic after the stream hours ran out keeps
        // the server-hosted and RTMP exports (LicenseRegistrationObserver).
        balloonsShown = getIntent().getBooleanExtra("isUserReachedStreamHoursLimit", false);
        applyPreferences(false);

        previewTexture.setSurfaceTextureListener(this);
        previewTexture.setOnTouchListener(new CameraFocusTouchListener(this));
        bottomBar2.setOnDragListener(new MasterDragListener(this));
        bottomBar2.addOnLayoutChangeListener(new MasterLayoutChangeListener(this));
        infoLayout.setOnClickListener(new MasterActivityOptionsClickListener(this, 0));
        optionsIcon.setOnClickListener(new MasterActivityOptionsClickListener(this, 2));
        findViewById(R.id.reset_option).setOnClickListener(new MasterActivityOptionsClickListener(this, 1));
        findViewById(R.id.zoom_option).setOnClickListener(new ZoomOrVideoSizeClickListener(this, 0));
        badgeView.setOnClickListener(new ZoomOrVideoSizeClickListener(this, 1));
        findViewById(R.id.camera_switch).setOnClickListener(new CameraSwitchOrUpdateClickListener(this, 0));
        getSupportFragmentManager().beginTransaction().replace(R.id.sound_controls_container, new SoundControlsFragment()).commit();
        settingsIcon.setOnClickListener(v -> openSettings());
        findViewById(R.id.exports_button).setOnClickListener(v -> openExportConfiguration());
        findViewById(R.id.start_stream_area).setOnClickListener(v -> toggleRecording());
        mainLayout.setOnTouchListener(new DragTouchListener(this));
        settingsIcon.setOnLongClickListener(new DebugModeLongClickListener(this));
        resolutionOption = R.id.resolution_option;
        findViewById(resolutionOption).setOnClickListener(new ClickAction(this, 0));
        navigationView.getHeaderView(0).setOnClickListener(new ClickAction(this, 1));
        findViewById(R.id.brightness_icon).setOnClickListener(new ClickAction(this, 2));
        findViewById(R.id.share_button).setOnClickListener(v -> new ExportShareHandler(this).run());
        findViewById(R.id.copy_link_button).setOnClickListener(new ClipboardCopyClickListener(this, 1));
        findViewById(R.id.codec_reset_button).setOnClickListener(new CodecResetClickListener(this, 0));
        findViewById(R.id.audio_mode_button).setOnClickListener(new CodecResetClickListener(this, 1));
        ((CompoundButton) findViewById(R.id.controls_switch)).setOnCheckedChangeListener(new ActivityCheckedListener(this));
        // Bitrate: the drop-down's choice goes through BitrateHandler; a choice on the seek bar moves every
        // bitrate control, the list of groups among them, to it (PageSelectionUpdater).
        bitrateAdapter = new TextListAdapter();
        bitrateAdapter.items = getResources().getStringArray(R.array.bitrateGroups);
        bitrateAdapter.selectedIndex = App.self().getIntPref("pref_bitrate_max", "1");
        ((androidx.recyclerview.widget.RecyclerView) findViewById(R.id.bitrate_list)).setAdapter(bitrateAdapter);
        bitrateDropDown.setSelection(bitrateAdapter.selectedIndex);
        ((DropDownBitrate) bitrateDropDown).setListener(new BitrateHandler(this));
        bitrateSeekBar.setOnSeekBarChangeListener(new BitrateSeekListener(this));
        usbReceiver = new UsbReceiver(this);
        registerReceiver(usbReceiver, new IntentFilter("usb.update"), Context.RECEIVER_NOT_EXPORTED);

        locationHistory = LocationTracker.getInstance(this, new MasterLocationListener(this));
        ArrayList<Integer> transports = new ArrayList<>();
        transports.add(NetworkCapabilities.TRANSPORT_WIFI);
        transports.add(NetworkCapabilities.TRANSPORT_CELLULAR);
        networkMonitor = new NetworkMonitor((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE), transports, new MasterNetworkCallback(this));
        networkMonitor.register();

        appUpdateHelper = new UpdateContext();
        appUpdateHelper.activity = this;
        appUpdateHelper.appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateHelper.listener = new InstallStateListener(this);
        appUpdateHelper.appUpdateManager.registerListener(appUpdateHelper.listener);
        appUpdateHelper.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new app.update.MultiCallback(appUpdateHelper, 0));

        // Starts the throttled bitrate alert check.
        new MasterActivityTask(this, 0).run();
        viewModel.checkForMessages(true, false, false, false, false);
        streamController.loadExports();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings changed on the settings screen take effect when this screen shows again.
        applyPreferences(false);
        // Viewer counts of the live exports are polled while the screen shows them.
        if (preferences.getBoolean("pref_show_viewer_count", true)) {
            if (hasYoutubeChannel()) {
                new ViewerCountTask(this, 1).run();
            }
            if (hasFacebookExport()) {
                Observable.interval(App.self().getRemoteConfigIntegerParam("YOUTUBE_VIEWER_COUNT_REFRESH_TIME_IN_SEC"), TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new LiveViewsObserver(this));
            }
        }
        // The preview is set up once the layout has its final orientation.
        handler.postDelayed(new DelayedResumeTask(this, !isVisible(), VideoConfig.previewSize), 100L);
    }

    @Override
    public void onPause() {
        if (connectivityHelper != null) {
            connectivityHelper.dispose();
        }
        if (cameraOptionIcon != null) {
            cameraOptionIcon.dispose();
        }
        orientationListener.disable();
        session.stopPreview();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        unregisterReceiver(usbReceiver);
        new ViewerCountTask(this, 0).run();
        DiscoveryThread.running.set(false);
        connection.stop();
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        handler.post(new SurfaceSetupTask(this, width, height));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // ---- views ----

    /** True in landscape, where the preview fills the screen's width. */
    @Override
    public boolean isVisible() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isModeFour() {
        return VideoConfig.mode == 4;
    }

    public boolean isUiLocked() {
        return session.state == 2 || session.state == 3;
    }

    public void setInfoVisible(boolean visible) {
        infoCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWebVisible(boolean visible) {
        webView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showWebPage(String url) {
        webView.loadUrl(url);
        setWebVisible(true);
    }

    public void showSnackbar(String message, Exception error) {
        if (error != null) {
            Log.e(TAG, message, error);
        }
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public void showGridLines() {
        gridLinesView.setVisibility(View.VISIBLE);
    }

    public void hideGridLines() {
        gridLinesView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /** Shows and applies the white balance lock state of the lock button. */
    public void setMicButtonState(boolean locked) {
        isActive = locked;
        findView(R.id.awb_lock_button).setChecked(locked);
    }

    public void hideOverlays() {
        overlayPanel.setVisibility(View.GONE);
        popupPanel.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.GONE);
    }

    public void hideDeepLinkPanel() {
        isOverlayVisible = false;
        hideOverlays();
    }

    public void resetOptionIcons() {
        optionsIcon.setSelected(false);
        optionsPanel.setVisibility(View.GONE);
    }

    public void scheduleRefresh(long delayMs) {
        postDelayedRefresh(delayMs);
    }

    public void scheduleRetry(long delayMs) {
        handler.postDelayed(() -> viewModel.checkForMessages(true, false, false, false, false), delayMs);
    }

    public void scheduleReconnect(Network network, long delayMs) {
        if (scheduledTask != null) {
            scheduledTask.cancel(true);
        }
        scheduledTask = scheduler.schedule(() -> connectServerLink(network), delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the control link to the streaming server (host, control port and session token from
     * the login) over the given network.
     */
    public void connectServerLink(Network network) {
        URI uri = URI.create("ws://" + appPrefs.getStreamServerAddress() + ":" + appPrefs.getStreamServerPortCtl() + "/" + appPrefs.getSessionToken() + "/");
        RelayClient client = new RelayClient(uri, network, new ServerLinkListener(this, network));
        client.setSocketFactory(network.getSocketFactory());
        webSocketClient = client;
        client.connect();
    }

    public void updateOrientation() {
        session.updatePreviewRotation();
    }

    // ---- options ----

    /** The panel each camera option shows on the preview; NONE hides them all. */
    public static final int[][] OPTION_PANELS = {
            {CameraControlListener.CameraOption.ZOOM.ordinal(), R.id.zoom_panel},
            {CameraControlListener.CameraOption.WB.ordinal(), R.id.wb_panel},
            {CameraControlListener.CameraOption.SOUND_LEVELS.ordinal(), R.id.sound_controls_container},
            {CameraControlListener.CameraOption.BITRATE.ordinal(), R.id.bitrate_panel},
            {CameraControlListener.CameraOption.SUB_CAM.ordinal(), R.id.sub_camera_panel},
            {CameraControlListener.CameraOption.GAIN_CONTROL.ordinal(), R.id.gain_panel},
    };

    @Override
    public void applyOption(CameraControlListener.CameraOption option, Boolean enabled) {
        resetOptionIcons();
        for (int[] panel : OPTION_PANELS) {
            findView(panel[1]).setShown(panel[0] == option.ordinal());
        }
        switch (option) {
            case CHAT_OVERLAY:
                if (Boolean.TRUE.equals(enabled)) {
                    chatController.hideOverlay();
                } else {
                    findView(R.id.exports_live_chat_overlay).setVisibility(View.GONE);
                }
                break;
            case VIDEO_OPTIONS:
                new VideoOptionsDialogFragment().show(getSupportFragmentManager(), "video_options");
                break;
            case AUDIO_SRC_DLG:
                new DeviceDialogFragment().show(getSupportFragmentManager(), "audio_source");
                break;
            case GRAPHICS_DLG:
                new app.ui.dialogs.ScoreboardDialog().show(getSupportFragmentManager(), "graphics_options");
                break;
            default:
                break;
        }
    }

    /** Loads the video settings from the preferences, then restarts the camera if asked. */
    public void applyPreferences(boolean restart) {
        appPrefs = AppPreferences.getInstance();
        App app = App.self();
        int fpsIndex = app.getIntPref("pref_fps", "2");
        VideoConfig.setFpsIndex(fpsIndex);
        VideoConfig.setVideoSize(app.getIntPref("pref_video_size", "2"), fpsIndex);
        VideoConfig.setBitrate(app.getIntPref("pref_bitrate_max", "1"));
        VideoConfig.switchState = app.getIntPref("pref_video_codec", "0");
        VideoConfig.audioCodec = app.getIntPref("pref_audio_codec", "0");
        VideoConfig.rotation = app.getIntPref("pref_wifi_camera_scan_mode", "0");
        VideoConfig.mode = app.getIntPref("pref_stream_type", "0");
        VideoConfig.lowLatency = VideoConfig.mode == 1;
        VideoConfig.delay = (short) app.getPref("pref_bq_delay", 100);
        // The packet bursts the device link sends (advanced stream settings, stored as ints).
        ConnectionManager.batchMultiplier = app.getPref("def_packet_burst", 4);
        ConnectionManager.minBatchSize = app.getPref("min_packet_burst", 1);
        ConnectionManager.maxBatchSize = app.getPref("max_packet_burst", 16);
        // The camera reopens when asked or when the settings name another camera than the open one,
        // but not under a live session: its bitrate controller takes a new maximum as it runs.
        if (!session.isActiveState() && (restart || session.cameraMode != -1 && !isSelectedCameraOpen())) {
            restartCamera(true);
        }
        updateInfoCard();
    }

    /** The same camera type as the session's, and for the phone's cameras the same device once one is open. */
    private boolean isSelectedCameraOpen() {
        App app = App.self();
        int type = app.getSelectedCameraType();
        android.hardware.camera2.CameraDevice device = session.cameraDevice;
        return type == session.cameraMode && (type > 1 || device == null || device.getId().equals(app.getSelectedCameraId(type)));
    }

    public void reloadPreferences() {
        applyPreferences(false);
    }

    public void restartCamera(boolean reopen) {
        session.resetCamera();
        if (reopen) {
            new CameraModeSelector(session, this, session.cameraMode, new RecorderAction(session, 0));
        }
        if (reopen && previewTexture.isAvailable()) {
            session.restartPreviewSession();
        }
    }

    public void updateInfoCard() {
        setInfoVisible(!isModeFour() && !cachedExports.isEmpty());
    }

    // ---- exports ----

    public void getExports() {
        streamController.loadExports();
    }

    public boolean hasExportOfType(ExportType type) {
        for (Export2 export : cachedExports) {
            if (export.exportType == type) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCustomAmsExport() {
        return hasExportOfType(ExportType.CUSTOM_RTMP_AMS) || hasExportOfType(ExportType.CUSTOM_SRT_AMS);
    }

    public boolean hasFacebookExport() {
        return hasExportOfType(ExportType.FB_USER_PROFILE) || hasExportOfType(ExportType.FB_PAGE_ADMIN) || hasExportOfType(ExportType.FB_GROUP_ADMIN);
    }

    public boolean hasYoutubeChannel() {
        return hasExportOfType(ExportType.YOUTUBE_CHANNEL);
    }

    public boolean hasTwitchExport() {
        return hasExportOfType(ExportType.TWITCH_CHANNEL);
    }

    public Export2 findTelegramExport() {
        for (Export2 export : cachedExports) {
            if (export.exportType == ExportType.TELEGRAM) {
                return export;
            }
        }
        return null;
    }

    // ---- the device link ----

    public void sendSessionMessage(short level, short code, String text) {
        if (webSocketClient != null && webSocketClient.isOpen()) {
            byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(6 + bytes.length);
            buffer.putShort((short) 1);
            buffer.putShort(level);
            buffer.putShort(code);
            buffer.put(bytes);
            webSocketClient.send(buffer.array());
        }
    }

    public void logErrorMessage(String message) {
        sendSessionMessage((short) 3, (short) 0, message);
    }

    public void logEvent(short level, short code, String text) {
        sendSessionMessage(level, code, text);
    }

    public void logEvent(String event) {
        App.self().getRemoteLogging().logEvent(this, event, null);
    }

    public void logRemotely(String desktopUrl, String mobileUrl) {
        App.self().getRemoteLogging().logEvent(this, desktopUrl != null ? "user_open_desktop_site" : "user_open_mobile_site", new VideoDeviceInfoMap(this, desktopUrl != null ? desktopUrl : mobileUrl));
    }

    /** Appends one line to the session's events file, when diagnostics are on. */
    public void appendLog(String line) {
        FileOutputStream stream = logStream;
        if (stream != null) {
            try {
                stream.write((System.currentTimeMillis() + "," + line + "\n").getBytes());
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void showAlertDialog(short level, int titleRes, int messageRes) {
        sendSessionMessage(level, (short) 0, getString(messageRes));
        new AlertDialog.Builder(this).setTitle(titleRes).setMessage(messageRes).setPositiveButton(android.R.string.ok, null).show();
    }

    // ---- life of the app ----

    public void exitApp() {
        finishAffinity();
        System.exit(0);
    }

    public void logout() {
        App.self().getRemoteLogging().logEvent(this, "user_logout", new LogoutReportParams(this));
        startActivity(new Intent(this, StartPageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    // ---- controls ----

    public void updateControls(boolean enabled) {
        setControlsEnabled(enabled);
        refreshControls();
    }

    public void setControlsEnabled(boolean enabled) {
        bottomBar.setEnabled(enabled);
        settingsIcon.setEnabled(enabled);
    }

    public void setControlsEnabled2(boolean enabled) {
        setControlsEnabled(enabled);
        modeButton.setEnabled(enabled);
    }

    public void refreshControls() {
        postDelayedRefresh(0L);
    }

    public void toggleStreamControls(boolean shown) {
        bottomControls.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setCameraSelectorOpen(boolean open) {
        sidePanel.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void applyCameraSelection() {
        CameraTypeUpdater.updateCameraType(App.self().getSelectedCamera());
        restartCamera(true);
    }

    public void refreshCameraView(boolean portrait) {
        session.updatePreviewRotation();
        updateCameraLayout();
    }

    public void updateOrientationLock() {
        setRequestedOrientation(App.self().isInAutoVideoOrientationMode()
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public void applyBitrateDefaults(boolean useH265Logic) {
        applyBitrateSetting();
    }

    public void applyBitrateSetting() {
        int index = Integer.parseInt(preferences.getString("pref_bitrate_max", "0"));
        bitrateSeekBar.setProgress(index);
        bitrateText.setText(getResources().getStringArray(R.array.bitrateGroups)[index]);
    }

    public void applyIconBackground(int optionId) {
        findView(optionId).setBackgroundResource(R.drawable.option_selected_background);
    }

    public void applyIconBackground(View icon) {
        icon.setBackgroundResource(R.drawable.option_selected_background);
    }

    public void updateExportIcons() {
        findView(R.id.export_icons).setShown(!cachedExports.isEmpty());
    }

    public void updateSettingsIconTint() {
        settingsIcon.setColorFilter(queuedMessages.isEmpty() ? 0 : getColor(R.color.colorAccent));
    }

    public void setUnreadBadge(boolean shown) {
        badgeView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showOmniStreamButton() {
        findView(R.id.omnistream_button).setVisibility(View.VISIBLE);
    }

    /** Shows the last server message full screen and marks it as read on the server. */
    public void showMessages() {
        Message message = viewModel.pageList.getValue();
        if (message == null) {
            return;
        }
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.message = message;
        dialog.showWarning = Boolean.TRUE.equals(viewModel.messageCheckStateData.getValue());
        dialog.show(getSupportFragmentManager(), "AlertDialogFragment");
        streamController.markMessageAsRead(message.getMessageId());
    }

    public void onBottomBarShown(int tab) {
        selectedTab = tab;
        topPanel.setVisibility(View.VISIBLE);
    }

    public void onBottomBarHidden() {
        topPanel.setVisibility(View.GONE);
    }

    public void animateControlsIn() {
        bottomBar.animate().translationY(0f).setDuration(300L).start();
        topPanel.animate().translationY(0f).setDuration(300L).start();
    }

    public void animateViewY(View view, int durationMs, int toY, Runnable endAction, Integer endVisibility) {
        view.animate().translationY(toY).setDuration(durationMs).withEndAction(() -> {
            if (endVisibility != null) {
                view.setVisibility(endVisibility);
            }
            if (endAction != null) {
                endAction.run();
            }
        }).start();
    }

    public void scheduleOverlayHide(boolean now) {
        handler.removeCallbacks(this::hideOverlays);
        handler.postDelayed(this::hideOverlays, now ? 0L : 5000L);
    }

    public void beforeChatToggle() {
        if (activeTooltip != null) {
            activeTooltip.dismiss();
        }
    }

    public void openTutorial() {
        showWebPage(getString(R.string.tutorial_url));
    }

    /** The secondaries' delivered packets, on the session link (sendSessionTask, every 10 s while one is linked). */
    public void runPendingAction() {
        sendSessionMessage((short) 2, (short) 5, connectionManager.getStats().toString());
    }

    public void runInBackground(boolean background) {
        if (background) {
            moveTaskToBack(true);
        }
    }

    // ---- streaming ----

    /** A session file on its way out (StoreForwardReader's sink) runs through the forwarders that closing the session's sink stops. */
    public boolean isStreamActive() {
        stream.FrameSink current = stream.FrameSink.getInstance();
        return current != null && current.fromFile;
    }

    public void checkStreamStatus() {
        if (!session.isActiveState()) {
            stopAndReset();
        }
    }

    /**
     * Stops the running recording or stream and frees the controls. The stop closes the phone's
     * camera (state 0), so the selected camera opens again for the next session.
     */
    public void stopAndReset() {
        session.stopRecording(false);
        runOnUiThread(() -> {
            if (session.state == 0) {
                applyCameraSelection();
            }
            updateControls(true);
        });
    }

    /**
     * The start control: a running recording or stream stops; otherwise it starts once the
     * session's camera fits the video settings (a camera that doesn't gets the details dialog).
     */
    public void toggleRecording() {
        if (session.isActiveState()) {
            stopAndReset();
        } else if (session.validateCamera(this, new NoOpStreamCallback(this))) {
            session.startRecording(0);
        }
    }

    public void stopStreamingSession(long sessionId, String reason) {
        sendSessionMessage((short) 2, (short) 0, reason);
        session.cancelStopTimeout(sessionId);
        stopAndReset();
    }

    public ArrayList<Export2> getActiveStreams(ExportType type) {
        ArrayList<Export2> active = new ArrayList<>();
        for (Export2 export : cachedExports) {
            if (Boolean.TRUE.equals(export.exportEnabled) && (type == null || export.exportType == type)) {
                active.add(export);
            }
        }
        return active;
    }

    public boolean isTwitchConnected() {
        return twitchToken != null && hasTwitchExport();
    }

    public boolean isTwitchRequestRunning() {
        return exportsSwitchListener != null && !exportsSwitchListener.isDisposed();
    }

    public void updateModemStatus(JSONObject status) {
        cameraStatusText.setText(status.optString("Data"));
    }

    // ---- recordings ----

    /** Writes the recording's descriptor: its length in bytes and in seconds. */
    public void saveDescriptor(String path, long bytes, long seconds) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(0);
            file.writeLong(bytes);
            file.writeLong(seconds);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void saveSessionState(long startTime, String descriptorPath) {
        preferences.edit().putLong("last_session_start", startTime).putString("last_session_descriptor", descriptorPath).apply();
    }

    public void updateSessionFlag(String key, boolean uploading) {
        preferences.edit().putBoolean(key, uploading).apply();
    }

    public void updateRecordDialog(int message, int progress, boolean shown) {
        if (progressBar instanceof android.widget.ProgressBar) {
            ((android.widget.ProgressBar) progressBar).setProgress(progress);
        }
        progressBar.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void deleteRecord(UploadItem item) {
        pendingRequests.remove(item.sessionId);
        new java.io.File(item.fileName).delete();
    }

    public void replayRecording(long sessionId, boolean delete, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(fileName), "video/*");
        startActivity(intent);
    }

    public void sendFileRecords() {
        for (Object request : pendingRequests.values().toArray()) {
            scheduler.execute((Runnable) request);
        }
    }

    /** Shows the account's profile picture (pref profile_pic) in the navigation header. */
    public void loadProfilePicture() {
        ImageView headerImage = navigationView.getHeaderView(0).findViewById(R.id.profile_image);
        Glide.with(this).load(preferences.getString("profile_pic", null))
                .placeholder(R.drawable.profile_placeholder).error(R.drawable.profile_placeholder)
                .circleCrop().into(headerImage);
    }

    public void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void openExportConfiguration() {
        intentLauncher.launch(new Intent(this, obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.class));
    }

    /**
     * Tilting the phone is reported to the session, which rotates the encoded picture when the
     * video orientation follows the device.
     */
    public static final class OrientationListener extends OrientationEventListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        public final MasterActivity activity;
        public final MasterActivity outerActivity;
        public TimerTask pendingTask;

        public OrientationListener(MasterActivity activity) {
            super(activity, SensorManager.SENSOR_DELAY_NORMAL);
            this.activity = activity;
            this.outerActivity = activity;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                activity.runOnUiThread(new ViewRunnable(this, 0));
            }
        }

        /** Outside auto mode it waits here: once the video orientation is set to auto, it follows the sensor. */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("pref_video_orientation".equals(key) && App.self().isInAutoVideoOrientationMode()) {
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                enable();
            }
        }
    }

    /** Events of the control link: a dropped link is opened again after 3 s on the same network. */
    public static final class ServerLinkListener implements RelayClient.Listener {
        public final MasterActivity activity;
        public final Network network;

        public ServerLinkListener(MasterActivity activity, Network network) {
            this.activity = activity;
            this.network = network;
        }

        @Override
        public void onConnected(InetAddress address) {
            Log.i(TAG, "server link open: " + address);
        }

        @Override
        public void onData(ByteBuffer buffer) {
            // The server sends nothing the screen acts on; the link carries the screen's reports.
        }

        @Override
        public void onDisconnected(String cause) {
            if (!activity.isFinishing()) {
                activity.scheduleReconnect(network, 3000L);
            }
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG, "server link", e);
        }
    }

    /** Receives the "usb.update" broadcast of an attached or removed USB camera. */
    public static final class UsbReceiver extends BroadcastReceiver {
        public final MasterActivity activity;

        public UsbReceiver(MasterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.findView(R.id.loader_3).forEachResult(new HideVisibleViewConsumer(this, context));
        }
    }

    /** The settings dialog's listener: it gives the dialog its host screen. */
    public static final class NoOpStreamCallback implements SettingsDialog.SettingsListener {
        public final MasterActivity activity;

        public NoOpStreamCallback(MasterActivity activity) {
            this.activity = activity;
        }
    }

    /** The bitrate drop-down's listener. */
    public static final class BitrateHandler implements DropDownBitrate.BitrateListener {
        public final MasterActivity outer;

        public BitrateHandler(MasterActivity outer) {
            this.outer = outer;
        }
    }

    /** A bitrate chosen on the seek bar moves every bitrate control to it once the finger lifts. */
    public static final class BitrateSeekListener implements SeekBar.OnSeekBarChangeListener {
        public final MasterActivity outer;

        public BitrateSeekListener(MasterActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            outer.handler.post(new PageSelectionUpdater(outer.remoteMessageHandler, (short) seekBar.getProgress()));
        }
    }

    /** Called when a row of the video option list is picked. */
    public interface VideoOptionListener {
        void onVideoOptionSelected(VideoOptionAdapter.VideoOption option);
    }

    /** Receives the outcome of an alert the screen shows, e.g. the alert dialog's buttons. */
    public interface AlertState {
    }
}
