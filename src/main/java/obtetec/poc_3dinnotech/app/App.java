/*
 * The application object serves as a process-wide hub. A static weak self reference, set in
 * onCreate, gives other code access to it. It lazily builds and caches shared services behind
 * small lock objects: shared preferences and their defaults, the camera list, the main-thread
 * handler, the timer, remote config and analytics. Preference getters and setters carry the camera
 * selection (a type plus an optional sub-camera index), the video orientation mode, the graphics
 * assets and the emulated mic mute. Helpers run work synchronously on the main thread or on the
 * twelve-thread scheduled pool. onCreate registers the context, then initializes the Facebook SDK
 * and RevenueCat Purchases.
 */
package obtetec.poc_3dinnotech.app;

import static app.config.ValueUtils.equalsNullSafe;
import static app.config.ValueUtils.isBlank;
import static app.config.ValueUtils.isEmptyArray;
import static java.lang.Math.min;

import camera.video.VideoFormats;
import app.component.AppRestarter;
import app.component.AudioSourceManager;
import app.component.BaseApplication;
import app.component.PrefsAccess;
import app.config.AppContext;
import app.config.AppPreferences;
import app.config.DefaultValues;
import app.config.SystemCompat;
import app.config.ThrowingRunnable;
import app.config.UiUtils;
import app.config.ValueUtils;
import functional.Consumer2;
import app.dispatch.CameraRenderer;
import app.dispatch.DeferredActionRunnable;
import app.dispatch.ViewRunnable;
import app.ui.dialogs.CacheCleanupTask;
import app.ui.dialogs.MixedRunnable;
import app.ui.dialogs.ActionRunnable5;
import app.dispatch.MultiActionListener;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.Keep;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.revenuecat.purchases.LogLevel;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesAreCompletedBy;
import com.revenuecat.purchases.PurchasesConfiguration;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.jvm.functions.Function0;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.HelperActivity;
import obtetec.poc_3dinnotech.activity.StartPageActivity;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.BoardRequests;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

/**
 * Implements PrefsAccess so shared preference code reads through getStringPref and getPref, and
 * ActivityProvider so AppContext can ask for the master activity. The constructor registers this
 * provider before onCreate runs.
 */
@Keep
public class App extends BaseApplication implements PrefsAccess<App>, AppContext.ActivityProvider {
    public static final String TAG = App.class.getSimpleName();

    public static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public static final String CUSTOM_ATTRIBUTES_NS = "http://schemas.android.com/apk/res/obtetec.poc_3dinnotech";

    /**
     * Handed to the Purchases configuration built at the end of onCreate.
     */
    private static final String REVENUECAT_GOOGLE_PLAY_API_KEY = "goog_YOUR_REVENUECAT_API_KEY";

    /**
     * A weak reference, so self() never keeps the application alive. It holds null until onCreate
     * replaces it, so self() returns null before then.
     */
    private static WeakReference<App> self = new WeakReference<>(null);

    /**
     * Created on the first getRemoteConfig call, under remoteConfigLock.
     */
    private FirebaseRemoteConfig remoteConfig = null;

    /**
     * The fetch-and-activate task started by initRemoteConfig. getRemoteConfigInit returns null
     * until getRemoteConfig has run once.
     */
    private Task<Boolean> remoteConfigInit = null;

    // Remote config defaults loaded from the XML defaults resource
    private java.util.Map<String, Object> remoteConfigDefaults = null;

    /**
     * Zero-length arrays here and below serve only as monitors for synchronized blocks.
     */
    private Object[] remoteConfigLock = new Object[0];

    /**
     * Three permission sets. The 33 and 34 variants replace the external-storage permissions with
     * media-video and notification permissions, and the 34 set also adds Bluetooth connect.
     */
    public final String[] permissions = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    public final String[] permissionsTarget33 = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.POST_NOTIFICATIONS};
    public final String[] permissionsTarget34 = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.BLUETOOTH_CONNECT};

    /**
     * Replaced by setMasterActivity and read by getMasterActivity. The weak reference lets a
     * finished activity be collected, after which the getter returns null.
     */
    private WeakReference<Activity> masterActivityRef = new WeakReference<>(null);

    /**
     * Set to true only after every step of initFacebookSdk has succeeded. Being static and
     * volatile, it is read without fbLock by isFacebookInitialized.
     */
    private static volatile boolean fbInitialized = false;

    /**
     * Serializes initFacebookSdk so the SDK setup steps never run twice at the same time.
     */
    private final Object fbLock = new Object();

    private SharedPreferences prefs = null;

    private DefaultValues prefDefaults = null;

    /**
     * Shared by getPrefs and getPrefDefaults, so both lazy initializations contend on the same
     * monitor.
     */
    private final Object[] prefsLock = new Object[0];

    /**
     * Built once by getCameras and then reused; prefetchCameras can build it early on the pool.
     */
    private CameraSelector cameras = null;

    private Object[] camerasLock = new Object[0];

    /**
     * Guarded by the AudioSourceManager class object rather than an instance lock.
     */
    private AudioSourceManager audioSrcsMonitor = null;

    private Object[] handlerLock = new Object[0];

    /**
     * A main-looper handler created on first use. The main-thread helpers post to it.
     */
    private android.os.Handler handler = null;

    /**
     * A java.util.Timer starts its own background thread when constructed, so this one is created
     * only when getTimer is first called.
     */
    private Timer timer = null;

    private Object timerLock = new Object[0];

    private DeviceEventReporter remoteLogging = null;

    private Object remoteLoggingLock = new Object[0];

    /**
     * Scheduled pool with twelve core threads, built in the constructor. Background helpers,
     * camera prefetch, scoreboard deletion and restarts all submit work here.
     */
    public ScheduledThreadPoolExecutor tpx;

    /**
     * One worker thread with an unbounded queue, so performLogIO tasks run one at a time in
     * submission order.
     */
    private final java.util.concurrent.ThreadPoolExecutor logExecutor = new java.util.concurrent.ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>());

    /**
     * Created on first access with collection switched on; see getFirebaseAnalytics and
     * getFirebaseCrashlytics.
     */
    private FirebaseAnalytics firebaseAnalytics = null;

    private FirebaseCrashlytics firebaseCrashlytics = null;

    private Object[] firebaseAnalyticsLock = new Object[0];

    private Object[] firebaseCrashlyticsLock = new Object[0];

    /**
     * Runs before onCreate, so only the pool setup and the provider registration happen here.
     * Context-dependent work waits for onCreate.
     */
    public App() {
        AppScheduledExecutor executor = new AppScheduledExecutor(12);
        // With this handler a task the pool rejects runs on the submitting thread instead of
        // raising RejectedExecutionException.
        executor.setRejectedExecutionHandler(new RejectedTaskRunner(executor));
        tpx = executor;
        // Registered early so AppContext can resolve the master activity as soon as one is set.
        AppContext.setActivityProvider(this);
    }

    /**
     * Returns null before onCreate has stored the instance.
     */
    public static App self() {
        return self.get();
    }

    /**
     * locks the video orientation to landscape when a USB (UVC) camera is selected
     * and the video orientation is in "auto" mode.
     *
     * @return true - orientation was locked
     */
    public boolean lockOrintation4UvcIfRequired() {
        // Camera type 3 counts as the USB camera. The preference is only overwritten while it
        // reads "auto", so a fixed user choice of "portrait" or "landscape" is left alone.
        if (isSelectedCameraUsbExternal() && isInAutoVideoOrientationMode()) {
            setVideoOrientationMode("landscape");
            return true;
        }

        return false;
    }

    /**
     * Passing true pins "auto" to a fixed mode chosen from the current activity: visible gives
     * "landscape", otherwise "portrait". Passing false restores "auto".
     */
    public void lockAutoVideoOrientation(boolean lockPortraitForAuto) {
        if (lockPortraitForAuto) {
            // The cast requires the current activity to implement AppContext.VisibilityCheck. When
            // there is no current activity the preference stays unchanged.
            AppContext.VisibilityCheck currentActClause = (AppContext.VisibilityCheck) AppContext.getCurrentActivity();
            if (currentActClause != null) {
                setVideoOrientationMode(currentActClause.isVisible() ? "landscape" : "portrait");
            }
        }
        else {
            setVideoOrientationMode("auto");
        }
    }

    /**
     * execute any callable action in UI thread and then return result to calling thread.
     * the callable may throw any exception
     *
     * @param action a callable action
     * @param <T>    the return type
     * @return an object returned by callable or null if interrupted.
     * an exception thrown by the callable is rethrown in the calling thread.
     */
    public <T> T callInMainThread(Function0<T> action) {
        // On the main thread the action runs inline, and its exceptions propagate directly.
        if (Looper.getMainLooper().isCurrentThread()) return action.invoke();

        // Holders are one-element arrays so the posted lambda can write the result and the error
        // back to this thread.
        final Object[] __lock = new Object[0];
        final Throwable[] thrown = {null};
        final Object[] result = {null};

        // The lock is held while posting and is released only inside wait(). The posted task's
        // synchronized notifyAll therefore cannot run before this thread is waiting, and the
        // wakeup cannot be lost.
        synchronized (__lock) {
            // Posted with a 1 ms delay through the shared main-looper handler.
            getHandler().postDelayed(() -> {
                try {
                    result[0] = action.invoke();
                } catch (Throwable t) {
                    thrown[0] = t;
                }

                synchronized (__lock) {
                    __lock.notifyAll();
                }
            }, 1);

            try {
                __lock.wait();
                if (thrown[0] != null) throw thrown[0];
                return (T) result[0];
            } catch (InterruptedException cause) {
                // After an interrupt the caller gets null, indistinguishable from a null result,
                // and the posted action may still run later.
                return null;
            } catch (Throwable cause) {
                // Rethrows the action's own throwable, checked exceptions included, without
                // wrapping it.
                throw rethrow(cause);
            }
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable cause) throws E {
        // The unchecked cast to E is erased, so the original throwable propagates unchanged. The
        // declared return type lets callers write "throw rethrow(cause)" to satisfy the compiler.
        throw (E) cause;
    }

    /**
     * executes some action and then saves any thrown error in appropriate object
     *
     * @param action the action to execute
     * @param value  the object for error
     * @param lock   the lock object to notify after execution of action
     */
    private static void runOnMainThreadSync(Runnable action, Throwable[] value, Object[] lock) {
        // Catching everything guarantees that the notify below runs. Without it, a failing action
        // would leave the caller in runInMainThread waiting forever.
        try {
            action.run();
        } catch (Throwable cause) {
            value[0] = cause;
        }

        // Reaches this monitor only once the caller has released it inside wait(), for the same
        // ordering reason as in callInMainThread.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * executes action in UI thread and then return to calling thread
     *
     * @param activity the activity to run the action on, or null to use the main handler
     * @param action   the action to execute
     * @return the error thrown by the action, or null
     */
    public Throwable runInMainThread(android.app.Activity activity, Runnable action) {
        // On the main thread the action runs directly. Its exceptions then propagate instead of
        // being returned.
        if (Looper.getMainLooper().isCurrentThread()) {
            action.run();
            return null;
        }

        final Object[] __lock = new Object[0];
        final Throwable[] value = {null};

        // Holding the lock across the post-and-wait sequence ensures that the notify from
        // runOnMainThreadSync arrives after wait() has begun.
        synchronized (__lock) {
            Runnable runable = () -> runOnMainThreadSync(action, value, __lock);

            // Without an activity the shared main handler is used. Either way the runnable is
            // queued, because the caller is known to be off the main thread.
            if (activity == null) getHandler().post(runable);
            else activity.runOnUiThread(runable);

            try {
                __lock.wait();
                return value[0];
            } catch (InterruptedException cause) {
                // Interruption returns null, the same value as a successful run with no error.
                return null;
            }
        }
    }

    public Throwable runInMainThread(Runnable action) {
        return runInMainThread(null, action);
    }

    /**
     * Called only from getRemoteConfig under remoteConfigLock. The minimum fetch interval is 180
     * seconds for debuggable builds and 3600 seconds otherwise. The returned task completes once
     * fetchAndActivate has finished.
     */
    private Task<Boolean> initRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        final boolean isDebuggable = isApkDebugable();

        // With a 3600-second interval, fetches within an hour of the last successful one are
        // served from the cache.
        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(isDebuggable ? 180 : 3600).build();

        // The structure is a mapping of configParameter - defaultValue.
        final Map<String, String> map = DefaultsXmlParser.getDefaultsFromXml(this, R.xml.remote_config_defaults);
        // The parsed defaults are copied into a String-to-Object map, the type setDefaultsAsync
        // accepts, and then wrapped as a synchronized map.
        remoteConfigDefaults = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, String> e : map.entrySet()) {
            remoteConfigDefaults.put(e.getKey(), e.getValue());
        }
        remoteConfigDefaults = Collections.synchronizedMap(remoteConfigDefaults);

        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        remoteConfig.setConfigSettingsAsync(configSettings);

        // The setters above are asynchronous. The fetch is requested right after them without
        // waiting for their tasks.
        return remoteConfig.fetchAndActivate();
    }

    public Task<Boolean> getRemoteConfigInit() { return remoteConfigInit; }

    /**
     * The first call starts initialization. Later calls return the cached instance even while the
     * fetch is still running.
     */
    public FirebaseRemoteConfig getRemoteConfig() {
        synchronized (remoteConfigLock) {
            if (remoteConfig == null) remoteConfigInit = initRemoteConfig();
        }
        return remoteConfig;
    }

    /**
     * Tries the active value first. Only when it is blank and the fetch is still running does it
     * wait for the fetch. For example, a parameter missing from the defaults, read on a worker
     * thread during startup, blocks until fetchAndActivate finishes and is then read again.
     */
    public String getRemoteConfigStringParam(String paramName) {
        final FirebaseRemoteConfig remoteConfig = getRemoteConfig();
        String value = remoteConfig.getString(paramName);
        if (isBlank(value)) {
            // Calling getRemoteConfig above guarantees that remoteConfigInit is non-null here.
            if (remoteConfigInit.isComplete() == false && remoteConfigInit.isCanceled() == false) {
                // Never blocks the main thread; a main-thread caller gets the blank value back
                // immediately.
                if (Looper.getMainLooper().isCurrentThread()) return value;

                try {
                    // A failed or interrupted wait is ignored. The value is read again regardless
                    // and may still be blank.
                    Tasks.await(remoteConfigInit);
                } catch (java.util.concurrent.ExecutionException ignoredEx) {
                } catch (java.lang.InterruptedException ignoredEx) {
                }
                value = remoteConfig.getString(paramName);
            }
        }
        return value;
    }

    /**
     * Blank gives null. Any other text that is not "true" (ignoring case) gives false.
     */
    public Boolean getRemoteConfigBooleanParam(String paramName) {
        final String value = getRemoteConfigStringParam(paramName);
        return isBlank(value) ? null : Boolean.parseBoolean(value);
    }

    /**
     * Blank gives null. Text that is not a decimal int throws NumberFormatException.
     */
    public Integer getRemoteConfigIntegerParam(String paramName) {
        final String value = getRemoteConfigStringParam(paramName);
        return isBlank(value) ? null : Integer.parseInt(value);
    }

    public Long getRemoteConfigLongParam(String paramName) {
        final String value = getRemoteConfigStringParam(paramName);
        return isBlank(value) ? null : Long.parseLong(value);
    }

    /**
     * Reads FLAG_DEBUGGABLE from this package's info. Any failure, including a null package info,
     * is logged and reported as false.
     */
    public boolean isApkDebugable() {
        boolean flag = false;
        try {
            flag = 0 != (getPackageInfo().applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Throwable cause) {
            Log.e("xSafe", cause.getMessage(), cause);
        }
        return flag;
    }

    public DeviceEventReporter getRemoteLogging() {
        synchronized (remoteLoggingLock) {
            if (remoteLogging == null) remoteLogging = new DeviceEventReporter();
        }
        return remoteLogging;
    }

    /**
     * Builds the camera list on a pool thread, so later getCameras calls find it cached instead of
     * constructing it on the caller's thread.
     */
    public void prefetchCameras() { tpx.submit(this::getCameras); }

    public boolean shouldKeepAspRatioPortrait() {
        return getBooleanPref("pref_match_aspect_ratio_portrait");
    }

    public boolean shouldKeepAspRatioLandscape() {
        return getBooleanPref("pref_match_aspect_ratio_landscape");
    }

    public void execInBackground(ThrowingRunnable r) {
        execInBackground(r, null);
    }

    /**
     * Threads that have a Looper (such as the main thread) hand the work to the pool. Threads
     * without one, such as pool workers, run it inline.
     */
    public void execInBackground(ThrowingRunnable r, Consumer2<Throwable> errorHandler) {
        // Errors reach errorHandler when one is given and are otherwise discarded.
        if (Looper.myLooper() != null) tpx.submit(() -> runSafely(r, errorHandler));
        else runSafely(r, errorHandler);
    }

    /**
     * Queued behind earlier log tasks on the single log thread.
     */
    public void performLogIO(Runnable runnable) { logExecutor.execute(runnable); }

    /**
     * Catches Throwable, so Errors are also handed to the handler or dropped.
     */
    private static void runSafely(ThrowingRunnable r, Consumer2<Throwable> errorHandler) {
        try {
            r.run();
        } catch (Throwable cause) {
            if (errorHandler != null) errorHandler.accept(cause);
        }
    }

    /**
     * Lazily creates one monitor per application and returns it under the class lock.
     */
    public AudioSourceManager getAudioSrcsMonitor() {
        synchronized (AudioSourceManager.class) {
            if (audioSrcsMonitor == null) audioSrcsMonitor = new AudioSourceManager();
            return audioSrcsMonitor;
        }
    }

    /**
     * The default comes from DefaultValues; a key with no default yields null when nothing is
     * stored.
     */
    @Override
    public String getStringPref(String key) {
        return getPref(key, getPrefDefaults().values.get(key));
    }

    /**
     * A key with no default falls back to false.
     */
    public boolean getBooleanPref(String key) {
        String defValue = getPrefDefaults().values.get(key);
        return getPref(key, defValue != null && Boolean.parseBoolean(defValue));
    }

    /**
     * The value is stored as a String and parsed here, as with "pref_camera". A key with neither a
     * stored value nor a default passes null to parseInt, which throws NumberFormatException.
     */
    public int getIntPref(String key) {
        return Integer.parseInt(getStringPref(key));
    }

    public int getIntPref(String key, String defValue) {
        return Integer.parseInt(getPref(key, defValue));
    }

    /**
     * Reads an int-typed entry, as written by setPref(String, int). SharedPreferences throws
     * ClassCastException if the key holds another type.
     */
    public int getPref(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    @Override
    public boolean getPref(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    @Override
    public String getPref(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    /**
     * Null when no camera list is available or when the selection has no matching entry.
     */
    public CameraSelector.CameraInfo getSelectedCameraParams() {
        return Optional.ofNullable(getCameras()).map((cs) -> selectedCameraParamsFor(this, cs)).orElse(null);
    }

    /**
     * Type 0 reads backCameras and type 1 reads frontCameras; any other type yields null. An
     * out-of-range sub index also yields null here, whereas getSelectedCameraId clamps it.
     */
    private static CameraSelector.CameraInfo selectedCameraParamsFor(App __app, CameraSelector cs) {
        final int tp = __app.getSelectedCameraType();
        final int subCam = __app.getSelectedSubCamera();

        java.util.Map.Entry<String, CameraSelector.CameraInfo>[] entries = null;
        switch (tp) {
            case 0:
                entries = cs.backCameras;
                break;
            case 1:
                entries = cs.frontCameras;
                break;
        }
        // Example: with two back cameras and subCam 3, this returns null, while
        // getSelectedCameraId(0, 3) returns the key of entry 1.
        if (!isEmptyArray(entries) && subCam < entries.length) return entries[subCam].getValue();
        return null;
    }

    public String getSelectedCameraId() {
        return getSelectedCameraId(getSelectedCameraType());
    }

    public String getSelectedCameraId(int camType) {
        return getSelectedCameraId(camType, getSelectedSubCamera(camType));
    }

    /**
     * Maps the camera type to its camera list, then returns the id key of the chosen entry. It
     * returns null for types other than 0 and 1 and for empty lists.
     */
    public String getSelectedCameraId(int camType, int subCamId) {
        java.util.Map.Entry<String, CameraSelector.CameraInfo>[] entries = null;
        final CameraSelector cs = getCameras();
        switch (camType) {
            case 0:
                entries = cs.backCameras;
                break;
            case 1:
                entries = cs.frontCameras;
                break;
        }

        // Clamps an oversized index to the last entry. Example: three front cameras and subCamId 5
        // give the key of entry 2.
        return isEmptyArray(entries) ? null : entries[min(subCamId, entries.length - 1)].getKey();
    }

    /**
     * Produces "type.sub" when multicam is in use, for example "1.2", and just "type", for example
     * "1", otherwise. setSelectedCameraType parses the same format.
     */
    public String getSelectedCamera() {
        final int selCamType = getSelectedCameraType();

        if (shouldUseMulticam()) {
            return selCamType + "." + getSelectedSubCamera(selCamType);
        }
        else {
            return Integer.toString(selCamType);
        }
    }

    /**
     * Type 0 is the back list and type 1 the front list. Types 2 and 3 are checked by the
     * external-camera predicates below.
     */
    public int getSelectedCameraType() {
        return getIntPref("pref_camera");
    }

    /**
     * returns the sub camera index of the selected camera type
     *
     * @return sub camera index
     */
    public int getSelectedSubCamera() {
        return getSelectedSubCamera(getSelectedCameraType());
    }

    /**
     * The sub index is stored per type under "pref_camera_sub_<type>" as an int. It reads as 0
     * whenever multicam is off, whatever is stored.
     */
    public int getSelectedSubCamera(int camType) {
        return shouldUseMulticam() ? getPref("pref_camera_sub_" + camType, 0) : 0;
    }

    public boolean shouldUseUsbAudioByDefault() {
        return getBooleanPref("use_usb_audio_by_default");
    }

    /**
     * Relies on self() having been set by onCreate.
     */
    public static void restartApplication() {
        Intent intent = new Intent(self(), StartPageActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TOP also
        // finishes any activities above an existing StartPageActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        self().startActivity(intent);
    }

    /**
     * Requests a garbage collection, then schedules CacheCleanupTask(1) on the pool four seconds
     * later.
     */
    private static void restartApplicationD() {
        System.gc();
        self().tpx.schedule(new CacheCleanupTask(1), 4L, TimeUnit.SECONDS);
    }

    /**
     * When a renderer exists, its restart steps are queued on the GL thread. Failures while
     * queuing are swallowed, and restartApplicationD runs in every case.
     */
    public static void restartApplicationE() {
        final CameraRenderer r = CameraRenderer.getInstance();
        if (r != null) {
            try {
                // Runs on the GL thread, so releaseSurface happens there rather than on the
                // caller.
                r.runOnGlThread(() -> applyRestartAction(r));
            } catch (Throwable __ignore) {
            }
        }
        restartApplicationD();
    }

    /**
     * Starts HelperActivity in a new task with an AppRestarter carried as an extra.
     */
    public static void restartApplicationF() {
        AppRestarter restarter = new AppRestarter();
        Intent intent = new Intent(self(), HelperActivity.class);
        intent.putExtra("TODO062922", restarter);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        self().startActivity(intent);
    }

    /**
     * The inverse of getSelectedCamera. For "1.2", "pref_camera" is stored as the String "1" and
     * "pref_camera_sub_1" as the int 2. For "1", only the type is stored. A blank value changes
     * nothing.
     */
    public App setSelectedCameraType(String value) {
        if (!isBlank(value)) {
            String[] comps = value.split("\\.");

            // The type is committed first. A non-numeric sub part, as in "1.x", throws after the
            // type has already been stored.
            setPref("pref_camera", comps[0]);
            if (comps.length > 1) {
                // Stored as an int because getSelectedSubCamera reads it with getPref(String,
                // int).
                setPref("pref_camera_sub_" + comps[0], Integer.parseInt(comps[1]));
            }
        }
        return this;
    }

    public boolean isSubcameraSelectionEnabled() { return getBooleanPref("pref_enable_subcams_selection"); }

    /**
     * Requires the hardware to have more than one camera on one side and the user to have enabled
     * sub-camera selection.
     */
    public boolean shouldUseMulticam() { return anyMulticam() && isSubcameraSelectionEnabled();}

    public boolean isInPortraitModeVideoOrientation() { return "portrait".equals(getVideoOrientationMode()); }

    public boolean isInAutoVideoOrientationMode() { return "auto".equals(getVideoOrientationMode()); }

    /**
     * auto rotation of the master activity is not allowed while a Kiloview camera is selected
     *
     * @return true if rotation allowed
     */
    public boolean isMasterActivityAutoRotationAllowed() { return !isSelectedCameraKiloviewExternal(); }

    /**
     * check if master activity auto-rotation is enabled: the user setting (video output at "auto" orientation)
     * and no constraint that bans auto-rotation (e.g. a selected Kiloview camera)
     *
     * @return true if master can do auto-rotation and video-orientation in "auto" mode
     */
    public boolean isMasterActivityAutoRotationEnabled() { return isInAutoVideoOrientationMode() && isMasterActivityAutoRotationAllowed(); }

    /**
     * Based on the current display rotation relative to the display's natural orientation, not on
     * the video orientation preference. Rotations of 90 and 270 count as landscape.
     */
    public boolean isInLandscapeMode() {
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();

        if (Surface.ROTATION_0 == rotation || Surface.ROTATION_180 == rotation) {
            return false;
        }
        else return Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation;
    }

    public boolean isInLandscapeModeVideoOrientation() {
        return "landscape".equals(getVideoOrientationMode());
    }

    /**
     * A device whose ConfigurationInfo reports reqGlEsVersion 0 is treated as having no OpenGL ES.
     */
    public boolean isOpenGlAvailable() { return getDeviceConfigurationInfo().reqGlEsVersion != 0; }

    public boolean isGraphicsModeSelected() { return getPrefs().getBoolean("pref_use_graphics_mode", false); }

    /**
     * Graphics mode needs three things: OpenGL, a camera type other than 2, and the user's
     * "pref_use_graphics_mode" choice. That choice is read with a hard-coded false default,
     * bypassing DefaultValues.
     */
    public boolean shouldUseOpenGlGraphicsMode() { return canUseOpenGlGraphicsMode() && isGraphicsModeSelected(); }

    public boolean isSelectedCameraUsbExternal() { return getSelectedCameraType() == 3; }

    public boolean canUseOpenGlGraphicsMode() { return isOpenGlAvailable() && !isSelectedCameraKiloviewExternal(); }

    public static boolean isEmulator() {
        return Build.HARDWARE.contains("ranchu");
    }

    public static boolean isEmulatorWithWrongCamSurfaceOrientation() {
        boolean result = false;

        int displayWidthPixels = UiUtils.getScreenMetrics().widthPixels;
        int orientation = Resources.getSystem().getConfiguration().orientation;

        return result;
    }

    public boolean isSelectedCameraKiloviewExternal() {
        return getSelectedCameraType() == 2;
    }

    public boolean isSelectedCameraInternal() {
        return isSelectedCameraInternal(getSelectedCameraType());
    }

    public boolean isSelectedCameraInternal(int type) {
        return ValueUtils.containsInt(type, 1, 0);
    }

    /**
     * Shares prefsLock with getPrefs; both create their object at most once.
     */
    @Override
    public DefaultValues getPrefDefaults() {
        synchronized (prefsLock) {
            if (prefDefaults == null) prefDefaults = new DefaultValues();
        }
        return prefDefaults;
    }

    /**
     * Uses the default shared preferences of this application context.
     */
    @Override
    public SharedPreferences getPrefs() {
        synchronized (prefsLock) {
            if (prefs == null)
                prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
            return prefs;
        }
    }

    /**
     * commit() writes synchronously and blocks until the disk write finishes. The setters return
     * this as Object, so chaining requires a cast.
     */
    public Object setPref(String key, int value) {
        android.content.SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public Object setPref(String key, boolean value) {
        android.content.SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
        return this;
    }


    public Object setPref(String key, String value) {
        android.content.SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
        return this;
    }

    /**
     * Constructs the camera list while holding camerasLock, so concurrent first callers wait for a
     * single construction.
     */
    public CameraSelector getCameras() {
        synchronized (camerasLock) {
            if (cameras == null) cameras = new CameraSelector();
            return cameras;
        }
    }

    /**
     * Changes the metaData bundle of the ApplicationInfo just fetched. A package lookup failure is
     * only logged.
     */
    public void setMetaData(String metadataName, String value) {
        try {
            android.content.pm.PackageManager pm = this.getPackageManager();
            android.content.pm.ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            info.metaData.putString(metadataName, value);

        } catch (android.content.pm.PackageManager.NameNotFoundException cause) {
            Log.e(TAG, cause.getMessage(), cause);
        }
    }

    /**
     * Returns null when the package lookup fails or the key is absent.
     */
    public String getMetaData(String metadataName) {
        try {
            android.content.pm.PackageManager pm = this.getPackageManager();
            android.content.pm.ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            return (String) info.metaData.getString(metadataName);

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Acts only when graphics mode is unavailable or switched off, and only if the user opted into
     * deleting assets on disable. Each existing asset file is deleted and the renderer, when
     * present, is told on its GL thread.
     */
    public void removeGraphicOptions() {
        if (!canUseOpenGlGraphicsMode() || !isGraphicsModeSelected()) {
            // Read with a hard-coded false default rather than from DefaultValues.
            boolean removeGraphicOptionsOnDisable = getPref("pref_delete_graphics_options_on_disable_graphic_mode", false);

            if (removeGraphicOptionsOnDisable) {
                // Counts only a logo file larger than 10 bytes, per gfxLogoExists.
                if (gfxLogoExists()) {
                    getLogoFile().delete();
                    final CameraRenderer renderer = CameraRenderer.getInstance();
                    if (renderer != null) renderer.runOnGlThread(new ViewRunnable(renderer, 0));
                }
                // Deletes both lower-third files and clears both stored lower-third URIs. This
                // only happens when both files are non-empty.
                if (gfxLowerThirdExist()) {
                    getLowerThirdFilePortrait().delete();
                    getLowerThirdFileLandscape().delete();

                    final CameraRenderer renderer = CameraRenderer.getInstance();
                    if (renderer != null) renderer.runOnGlThread(new DeferredActionRunnable(renderer, 0));
                    SystemCompat.saveString(AppPreferences.getInstance().prefs, "lower_third_portrait_uri", "");
                    SystemCompat.saveString(AppPreferences.getInstance().prefs, "lower_third_landscape_uri", "");
                }
                if (gfxStartSoonImageExist()) {
                    getStartSoonImageFile().delete();
                    final CameraRenderer renderer = CameraRenderer.getInstance();
                    if (renderer != null) renderer.runOnGlThread(new MixedRunnable(renderer, 1));
                }
                if (gfxFullSizeImageExists()) {
                    getFullSizeImageFile().delete();
                    final CameraRenderer renderer = CameraRenderer.getInstance();
                    if (renderer != null) renderer.requestDraw();
                }

                // A non-blank scoreboard sport means a remote board may exist. Its deletion goes
                // to the pool because it makes network requests.
                boolean sportScores = !isBlank(AppPreferences.getInstance().getGlScoreboardSport());
                if (sportScores) {
                    tpx.submit(this::deleteScoreboard);
                }
                // Runs last, after every deletion has been started.
                GraphicsModeTbControl.runIgnoringNpe();
            }
        }
    }

    /**
     * Looks up the current board via BoardRequests. A null board or a NullPointerException from
     * getRefId leaves everything untouched.
     */
    private void deleteScoreboard() {
        final ScoreboardApi scoreboard = ScoreboardApi.getInstance();
        BoardRequests.requestBoard((board) -> {
            String sboardId = null;

            // The callback's thread is not shown, so the remote delete is handed to its own thread
            // below.
            if (board != null) {
                try {
                    sboardId = board.getRefId();
                } catch (java.lang.NullPointerException ignored) {
                }

                if (sboardId != null) {
                    final String refId = sboardId;
                    // The delete runs on a new thread, and the local state below is cleared
                    // without waiting for it to finish.
                    new Thread(() -> deleteRemoteBoard(scoreboard, refId)).start();
                    // Clearing the sport stops removeGraphicOptions from scheduling another
                    // deletion.
                    AppPreferences.getInstance().setGlScoreboardSport(null);

                    final CameraRenderer cr = CameraRenderer.getInstance();
                    if (cr != null) cr.runOnGlThread(new ActionRunnable5(cr, 3));
                }
            }
        });
    }

    /**
     * An IOException is logged and not reported back. The local state has already been cleared by
     * then.
     */
    private static void deleteRemoteBoard(ScoreboardApi scoreboard, String boardId) {
        try {
            scoreboard.deleteBoard(boardId);
        } catch (IOException cause) {
            // Logged; it surfaces only in the deleting thread.
            Log.e(TAG, cause.getMessage(), cause);
        }
    }

    /**
     * Expected to run on the GL thread, as restartApplicationE arranges. The surface is released
     * first, and the follow-up listener is queued behind it.
     */
    public static void applyRestartAction(CameraRenderer cr) {
        cr.releaseSurface();
        cr.runOnGlThread(new MultiActionListener(cr, 0)::run);
    }

    /**
     * Only keys that both have a default and are currently stored are examined. Stored keys
     * without a default are left alone. Returns true if any change was queued. apply() then writes
     * asynchronously, unlike the setters' commit().
     */
    public boolean resetUserPreferencesToDefaults() {
        DefaultValues defaults = getPrefDefaults();
        android.content.SharedPreferences prefs = getPrefs();
        java.util.Map<String, ?> stored = prefs.getAll();

        android.content.SharedPreferences.Editor editor = null;

        String dKey, dVal;
        Object sVal;
        java.util.Enumeration<String> keys = defaults.values.keys();

        while (keys.hasMoreElements()) {
            dKey = keys.nextElement();
            sVal = stored.get(dKey);
            // Keys never stored already read their default, so nothing needs to be written for
            // them.
            if (sVal == null) continue;

            dVal = defaults.values.get(dKey);

            // A key whose default is null is removed outright.
            if (dVal == null) {
                if (editor == null) editor = prefs.edit();
                editor.remove(dKey);
            }
            else if (!equalsNullSafe(sVal.toString(), dVal)) {
                // The editor is created lazily, so when nothing differs no editor is opened and
                // the method returns false.
                if (editor == null) editor = prefs.edit();

                // Rewrites the default in the stored value's own type. Example: a stored Integer 5
                // with default "3" becomes putInt 3, and a stored Boolean true with default
                // "false" becomes putBoolean false. Any other stored type is overwritten with the
                // default string.
                if (sVal instanceof Boolean) editor.putBoolean(dKey, Boolean.parseBoolean(dVal));
                else if (sVal instanceof Integer) editor.putInt(dKey, Integer.parseInt(dVal));
                else editor.putString(dKey, dVal);
            }
        }

        if (editor != null) {
            editor.apply();
            return true;
        }
        else return false;
    }

    /**
     * check if are all settings setup to their default values. The settings without default value
     * are skipped
     *
     * @return true if all options are set to their default values
     */
    public boolean areAllSettingsDefault() {
        // Compares the String form of each stored value with its default. A stored Boolean false
        // equals the default "false", and an Integer 3 equals "3".
        DefaultValues defaults = getPrefDefaults();
        android.content.SharedPreferences prefs = getPrefs();
        java.util.Map<String, ?> stored = prefs.getAll();

        String key, dVal, sVal;
        Object storedValue;
        java.util.Enumeration<String> keys = defaults.values.keys();
        while (keys.hasMoreElements()) {
            key = keys.nextElement();

            storedValue = stored.get(key);
            // Unstored keys already read their default, so they count as default.
            if (storedValue == null) continue;
            sVal = storedValue.toString();

            dVal = defaults.values.get(key);
            // Keys with a null default are skipped, so they never make the result false.
            if (dVal == null) continue;

            if (!equalsNullSafe(sVal, dVal)) return false;
        }
        return true;
    }

    /**
     * Removing the key makes the getters fall back to DefaultValues again. Like the other setters,
     * it returns this as Object.
     */
    public Object dropPref(String key) {
        android.content.SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.commit();
        return this;
    }

    /**
     * These asset files have fixed names in the app's internal files directory. They are shared
     * between the exists-checks and removeGraphicOptions.
     */
    public File getFullSizeImageFile() { return new File(getFilesDir(), "full_size_file"); }

    public File getStartSoonImageFile() { return new File(getFilesDir(), "start_soon_file"); }

    public File getLogoFile() { return new File(getFilesDir(), "logo_file"); }

    public File getLowerThirdFilePortrait() { return new File(getFilesDir(), "lower_third_file"); }

    public File getLowerThirdFileLandscape() { return new File(getFilesDir(), "lower_third_landscape_file"); }

    /**
     * Picks the file by the current display rotation, not by the video orientation preference.
     */
    public File getLowerThirdFileByOrientation() {
        return isInLandscapeMode() ? getLowerThirdFileLandscape() : getLowerThirdFilePortrait();
    }

    public File getTmpImageFile() { return new File(getFilesDir(), "image_tmp_file"); }

    /**
     * A logo of 10 bytes or fewer counts as absent. Example: an 8-byte file yields false.
     */
    public boolean gfxLogoExists() {
        java.io.File f = getLogoFile();
        return f.exists() && f.length() > 10;
    }

    /**
     * Any non-empty start-soon file counts, unlike the 10-byte threshold used for the logo and
     * full-size image.
     */
    public boolean gfxStartSoonImageExist() {
        java.io.File f = getStartSoonImageFile();
        return f.exists() && f.length() > 0;
    }

    public boolean gfxFullSizeImageExists() {
        java.io.File f = getFullSizeImageFile();
        return f.exists() && f.length() > 10;
    }

    /**
     * True only when both the portrait and landscape files exist and are non-empty; if either is
     * missing, the lower third counts as absent.
     */
    public boolean gfxLowerThirdExist() {
        boolean result = false;
        File f = getLowerThirdFilePortrait();
        result = f.exists() && f.length() > 0;

        if (result) {
            f = getLowerThirdFileLandscape();
            result = f.exists() && f.length() > 0;
        }

        return result;
    }

    /**
     * Formats the first install time in the default locale and time zone, for example "2000-01-31
     * 14:05:09". Returns null if the package lookup fails.
     */
    public String getAppInstallDateTime() {

        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;

            Date appInstallDateTimeObj = new Date(firstInstallTime);

            // SimpleDateFormat is not thread-safe, so a fresh instance is built on each call.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return dateFormat.format(appInstallDateTimeObj);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when no telephony service is available.
     */
    public boolean isSimPresent() {
        TelephonyManager tmgr = getTelephonyManager();
        if (tmgr == null) return false;
        int simState = tmgr.getSimState();
        // Only absent and unknown states count as no SIM. Locked or ready states, for example,
        // count as present.
        return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
    }

    /**
     * Muted if either the system microphone mute or the stored emulated flag is set.
     */
    public boolean isMicMuted() {
        AudioManager audmgr = getAudioManager();
        boolean muted = audmgr.isMicrophoneMute();

        return muted || getMicMuteEmulatedStatus();
    }

    public boolean getMicMuteEmulatedStatus() {
        boolean muted = getPref("mic_mute_emulated_status", false);
        return muted;
    }

    /**
     * Muting only sets the emulated flag and leaves the system microphone alone. Unmuting clears
     * the flag and also clears the system mute, whoever set it.
     */
    public void setMicMute(boolean muted) {
        if (muted) {
            setMicMuteEmulatedStatus(true);
        } else {
            setMicMuteEmulatedStatus(false);
            AudioManager audmgr = getAudioManager();
            audmgr.setMicrophoneMute(muted);
        }
    }

    public void setMicMuteEmulatedStatus(boolean muted) {
        setPref("mic_mute_emulated_status", muted);
    }


    /**
     * This class writes and compares the values "auto", "portrait" and "landscape".
     */
    public String getVideoOrientationMode() {
        return getStringPref("pref_video_orientation");
    }


    public void setEnabledGraphicsMode(boolean value) {
        android.content.SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("pref_use_graphics_mode", value);
        editor.commit();
    }


    public void setVideoOrientationMode(String mode) {
        setPref("pref_video_orientation", mode);
    }

    /**
     * Stores a weak reference, so the activity can still be collected.
     */
    public App setMasterActivity(android.app.Activity activity) {
        masterActivityRef = new WeakReference<Activity>(activity);
        return this;
    }

    @Override
    public android.app.Activity getMasterActivity() {
        return masterActivityRef.get();
    }

    /**
     * Checks if Front and Back Camera both Exist
     *
     * @return boolean
     */
    public boolean frontAndBackCamsExist() { return anyFrontCamExists() && anyBackCamExists(); }

    /**
     * The first answer is cached for the life of the process, so cameras attached or detached
     * later are not reflected. It is found through VideoFormats, unlike the front check, which
     * uses the CameraSelector list.
     */
    public boolean anyBackCamExists() {
        synchronized (anyBackCamExistsLock) {
            if (anyBackCamExists == null) {
                anyBackCamExists = VideoFormats.findBackCameraId(this) != null;
            }
        }
        return anyBackCamExists;
    }

    /**
     * Cached after first use, like the back-camera result.
     */
    public boolean anyFrontCamExists() {
        synchronized (anyFrontCamExistsLock) {
            if (anyFrontCamExists == null) {
                anyFrontCamExists = !isEmptyArray(getCameras().frontCameras);
            }
        }
        return anyFrontCamExists;
    }

    /**
     * Not cached; it re-reads the camera lists on every call. True when either side has more than
     * one camera.
     */
    public boolean anyMulticam() {
        CameraSelector cs = getCameras();
        return (cs.backCameras != null && cs.backCameras.length > 1) || (cs.frontCameras != null && cs.frontCameras.length > 1);
    }

    /**
     * These lock and cache fields are declared after their methods. Field initializers still run
     * during construction, before any method can use them.
     */
    private Object anyBackCamExistsLock = new Object();

    private Boolean anyBackCamExists = null;

    private Object anyFrontCamExistsLock = new Object();

    private Boolean anyFrontCamExists = null;

    /**
     * Checks if App is in foreground
     *
     * @return boolean
     */
    public static boolean isAppInForeground() {
        // getMyMemoryState fills in this process's importance. Both foreground and visible
        // importance count as in the foreground.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /**
     * Maps each resolved string to its resource id. A null or empty argument yields null, and
     * duplicate texts keep the last id.
     */
    public Map<String, Integer> getStrings(int... ids) {
        if (ids == null || ids.length == 0) return null;

        HashMap<String, Integer> map = new HashMap<>();
        for (int id : ids) {
            map.put(getString(id), id);
        }
        return map;
    }

    // ids are pairs of (string resource id, mapped id)
    public Map<String, Integer> mapStrings2Ids(int... ids) {
        // Null or empty input, a single element or an odd count all return null. Example: (a, 7,
        // b, 9) gives {text of a: 7, text of b: 9}.
        if (ids == null || ids.length < 2 || (ids.length & 1) != 0) return null;

        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < ids.length; i += 2) {
            map.put(getString(ids[i]), ids[i + 1]);
        }
        return map;
    }

    // objs are pairs of (string resource id, mapped object)
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> mapStrings2Objs(Object... objs) {
        // Even positions must be Integer resource ids, otherwise a ClassCastException is thrown.
        // Values are cast to T unchecked, so a wrong type only fails later, where a value is used.
        if (objs == null || objs.length < 2 || (objs.length & 1) != 0) return null;

        HashMap<String, T> map = new HashMap<>();
        for (int i = 0; i < objs.length; i += 2) {
            map.put(getString((Integer) objs[i]), (T) objs[i + 1]);
        }
        return map;
    }

    public android.view.WindowManager getWindowManager() {
        return getSysService(WINDOW_SERVICE);
    }

    /**
     * Unchecked cast to whatever type the caller expects. A mismatch surfaces as a
     * ClassCastException at the call site.
     */
    public <T> T getSysService(String name) {
        return (T) getSystemService(name);
    }

    /**
     * Lazily creates a handler bound to the main looper; the main-thread helpers post through it.
     */
    public android.os.Handler getHandler() {
        synchronized (handlerLock) {
            if (handler == null) handler = new android.os.Handler(android.os.Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Created and returned under timerLock, so there is at most one Timer thread.
     */
    public java.util.Timer getTimer() {
        synchronized (timerLock) {
            if (timer == null) timer = new Timer();
            return timer;
        }
    }

    public android.telephony.TelephonyManager getTelephonyManager() {
        return getSysService(android.content.Context.TELEPHONY_SERVICE);
    }

    public android.content.ClipboardManager getClipboardManager() {
        return getSysService(android.content.Context.CLIPBOARD_SERVICE);
    }

    public PackageInfo getPackageInfo() {
        return getPackageInfo(0);
    }

    public PackageInfo getPackageInfo(int flags) {
        return getPackageInfo(flags, getPackageName());
    }

    /**
     * Prints the stack trace and returns null for an unknown package, so callers must handle null.
     */
    public PackageInfo getPackageInfo(int flags, String packageName) {
        PackageManager packMan = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packMan.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public android.media.AudioManager getAudioManager() {
        return getSysService(android.content.Context.AUDIO_SERVICE);
    }

    public android.app.ActivityManager getActivityManager() {
        return getSysService(android.content.Context.ACTIVITY_SERVICE);
    }

    public android.hardware.camera2.CameraManager getCameraManager() {
        return getSysService(android.content.Context.CAMERA_SERVICE);
    }

    public android.content.pm.ConfigurationInfo getDeviceConfigurationInfo() {
        return getActivityManager().getDeviceConfigurationInfo();
    }

    @Override
    public void onCreate() {
        // Set first, so that self() works in everything onCreate triggers below.
        self = new WeakReference<>(this);
        // The screens read preferences through AppContext before their own onCreate runs.
        AppContext.setContext(this);

        super.onCreate();
        // Computes the SHA hashes of the signing certificates.
        getSignatureHashes4FB();

        initFacebookSdk();

        // Debug logging is switched on for the purchases library before it is configured.
        Purchases.setLogLevel(LogLevel.DEBUG);

        // MY_APP leaves completing purchases to the app's own code rather than to the library.
        Purchases.configure(new PurchasesConfiguration.Builder(this, REVENUECAT_GOOGLE_PLAY_API_KEY).purchasesAreCompletedBy(PurchasesAreCompletedBy.MY_APP).build());
    }

    public String getDeviceOS() { return "Android"; }

    /**
     * Each license check compares the stored license permission id with one fixed value (3, 4, 5
     * or 6), so at most one of them is true.
     */
    public boolean isUserMyKey() { return AppPreferences.getInstance().getLicensePermissionId() == 4; }

    public boolean isUserFreeTrial() { return AppPreferences.getInstance().getLicensePermissionId() == 3; }

    public boolean isUserLiveOmni() { return AppPreferences.getInstance().getLicensePermissionId() == 6; }

    public boolean isUserBasic() { return AppPreferences.getInstance().getLicensePermissionId() == 5; }

    // ------------------------------------------------------------------------------
    // facebook signatures
    // ------------------------------------------------------------------------------
    private static String signatureHash(Signature signature) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA");
        } catch (Throwable ex) {
            Log.e("xSafe", ex.getMessage(), ex);
            md = null;
        }

        md.update(signature.toByteArray());
        // digest() also resets the MessageDigest after producing the hash.
        return Base64.encodeToString(md.digest(), Base64.DEFAULT);
    }

    /**
     * Hashes every signing signature and joins the results with ", ".
     */
    public String getSignatureHashes4FB() {
        return Arrays.stream(getPackageInfo(PackageManager.GET_SIGNATURES).signatures).map(App::signatureHash).collect(Collectors.joining(", "));
    }

    /**
     * Requires both this class's own flag and the SDK's own initialized state.
     */
    public boolean isFacebookInitialized() { return fbInitialized && FacebookSdk.isInitialized(); }

    /**
     * Under fbLock, the method returns immediately once initialization has succeeded. Any
     * exception is logged and leaves fbInitialized false, so a later call tries the whole sequence
     * again.
     */
    public void initFacebookSdk() {
        synchronized (fbLock) {
            if (isFacebookInitialized()) return;

            try {
                String s = getString(R.string.facebook_app_id);
                // Empty id or token resources skip their setters, leaving whatever the SDK reads
                // by default.
                if (!s.isEmpty()) FacebookSdk.setApplicationId(s);
                s = getString(R.string.facebook_client_token);
                if (!s.isEmpty()) FacebookSdk.setClientToken(s);
                FacebookSdk.setFacebookDomain(new AppPreferences(this).prefs.getString("facebook_domain", "facebook.com"));

                // The application id, client token and domain are set before sdkInitialize, so
                // that initialization picks them up.
                FacebookSdk.sdkInitialize(this);

                FacebookSdk.setAutoInitEnabled(true);

                FacebookSdk.setAutoLogAppEventsEnabled(true);
                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                FacebookSdk.fullyInitialize();

                AppEventsLogger.activateApp(this);

                // Set only after every earlier step has completed without throwing.
                fbInitialized = true;
            } catch (Exception failure) {
                // Initialization failures are logged and not rethrown, so onCreate continues to
                // the purchases setup.
                Log.e(TAG, "failed to initialize facebook SDK", failure);
            }
        }
    }

    /**
     * Analytics collection is enabled once, when the instance is first obtained.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        synchronized (firebaseAnalyticsLock) {
            if (this.firebaseAnalytics == null) {
                this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
            return this.firebaseAnalytics;
        }
    }

    /**
     * Crash collection is enabled once, when the instance is first obtained.
     */
    public FirebaseCrashlytics getFirebaseCrashlytics() {
        synchronized (firebaseCrashlyticsLock) {
            if (this.firebaseCrashlytics == null) {
                this.firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
            }
            return this.firebaseCrashlytics;
        }
    }

    /**
     * Returns the display name of the content at the given Uri
     *
     * @param contentUri: a Uri
     * @return String
     */
    public String getPathFromURI(Uri contentUri) {
        // Queries the Uri and returns the "_display_name" column of the first row. It returns null
        // when there is no resolver or the query returns no cursor.
        ContentResolver cr = getContentResolver();

        if (cr != null) {
            final Cursor cursor = cr.query(contentUri, null, null, null, null);
            if (cursor != null) {
                // try-with-resources closes the cursor even when the read throws.
                try (cursor) {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndex("_display_name"));
                }
            }

        }

        return null;
    }
}
