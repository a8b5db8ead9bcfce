/*
 * Reads the system's audio devices through App's AudioManager and caches the last non-empty list,
 * then derives filtered lists, display labels and a default pick that depends on the selected
 * camera type. savePreference stores the chosen sources in pref_audio_sources as comma-separated
 * type.id pairs, and loadSelection reads them back, falling back to preferredDevices when no
 * stored pair matches a present device. Each instance tracks listeners in two ListenerSets. Under
 * lock, updateRegistration registers a PreferenceChangeListener and schedules a GuardedTask when
 * the listener count reaches one, and unregisters it when no listeners remain or the manager is
 * released.
 */
package app.component;

import app.config.ListenerSet;
import app.config.ResultCallback;
import app.config.SafeRunner;
import app.config.ValueUtils;

import app.dispatch.MultiActionListener;

import app.ui.dialogs.ActionRunnable4;

import util2.Pair2;

import android.media.AudioDeviceInfo;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;

import obtetec.poc_3dinnotech.app.App;

// Manager that tracks audio device availability and persists the selected audio sources
public final class AudioSourceManager {

    // Weak reference to the most recently created instance
    public static WeakReference<AudioSourceManager> instance = new WeakReference<>(null);

    // Device types never offered as audio sources
    public static final int[] excludedTypes = {18, 25, 16, 17};

    // Type name lookup table (pairs of [type, name])
    public static final Object[] typeNames = {
        15, "Builtin Microphone",
        7, "Bluetooth SCO",
        8, "Bluetooth A2DP",
        3, "Wired Headset",
        9, "HDMI",
        18, "Telephony",
        13, "Dock",
        12, "USB Accessory",
        11, "USB Device",
        22, "USB Headset",
        16, "FM Tuner",
        17, "TV Tuner",
        5, "Line Analog",
        6, "Line Digital",
        20, "IP",
        21, "BUS",
        25, "Remote Submix",
        26, "BLE Headset",
        10, "HDMI ARC",
        29, "HDMI EARC"
    };

    // Cached last-known-good device list (fallback when enumeration fails)
    public static AudioDeviceInfo[] lastDevices = null;

    // Device types preferred when USB audio is used
    public static final int[] preferredTypes = {11, 22, 12, 9, 10, 29};

    // Fallback device types
    public static final int[] fallbackTypes = {15, 5, 6, 19, 8, 7, 26, 3};

    /**
     * updateRegistration adds this set's weak listeners and runnables to those of callbacks, so a
     * listener in either set keeps the preference listener registered.
     */
    public final ListenerSet primaryCallbacks = new ListenerSet();
    /**
     * Filled by addCallback; PreferenceChangeListener runs its runnables whenever
     * pref_audio_sources changes.
     */
    public final ListenerSet callbacks = new ListenerSet();
    /**
     * Overwritten each time updateRegistration schedules a check.
     */
    public GuardedTask pendingTask = null;                          // scheduled check task
    /**
     * Once true, every updateRegistration call takes the ResultCallback path and unregisters
     * prefListener, whatever the listener count.
     */
    public boolean released = false;
    public final Object[] lock = new Object[0];   // synchronization lock for registration changes

    /**
     * Created once per manager, so register and unregister always receive the same listener
     * object.
     */
    public final PreferenceChangeListener prefListener = new PreferenceChangeListener(this); // SharedPreferences listener instance
    /**
     * Field initializers run before the constructor body, so this is computed at construction; it
     * is null when no devices are available, otherwise one (type, id) pair per device in device
     * order.
     */
    public LinkedHashSet deviceKeys = deviceKeySet();   // current device set (type/id pairs)
    /**
     * Read once at construction; later camera changes don't update it.
     */
    public boolean usbExternal;          // external USB camera status at construction

    // Timer task that runs an action while holding the manager lock
    public final class GuardedTask extends TimerTask {

        public final ActionRunnable4 action;

        public GuardedTask(ActionRunnable4 runnable) {
            this.action = runnable;
        }

        @Override
        public final void run() {
            // Takes the same monitor as updateRegistration, so the action cannot interleave with
            // listener registration changes.
            synchronized (AudioSourceManager.this.lock) {
                // Any Throwable from the action is caught and discarded here, so nothing escapes
                // run().
                try {
                    this.action.run();
                } catch (Throwable throwable) {
                    WeakReference<AudioSourceManager> current = AudioSourceManager.instance;
                    throwable.getMessage();
                }
            }
        }
    }

    // Constructor
    public AudioSourceManager() {
        // Each new manager replaces the static reference; being weak, it doesn't keep the manager
        // alive, so instance.get() can return null once the manager is collected.
        instance = new WeakReference<>(this);
        this.usbExternal = App.self().isSelectedCameraUsbExternal();
    }

    // Returns human-readable name for an AudioDeviceInfo type constant
    public static String typeName(int type) {
        // Walks the flat table two slots at a time, with the type at the even index and its name
        // in the next slot; e.g. 22 returns USB Headset, while 19, which the table doesn't list,
        // returns null.
        for (int i = 0; i < typeNames.length; i += 2) {
            if ((Integer) typeNames[i] == type) {
                return (String) typeNames[i + 1];
            }
        }
        return null;
    }

    // Builds a LinkedHashMap of AudioDeviceInfo -> display label
    public static LinkedHashMap buildDeviceLabels() {
        // Group devices by type
        LinkedHashMap<Integer, List<AudioDeviceInfo>> grouped = new LinkedHashMap<>();
        // Uses fetchDevices directly, so excluded types and extra built-in mics are still present
        // here; exclusion happens when labels are built.
        AudioDeviceInfo[] devices = fetchDevices();
        if (!ValueUtils.isEmptyArray(devices)) {
            for (AudioDeviceInfo device : devices) {
                int[] sampleRates = device.getSampleRates();
                // Devices reporting no sample rates are left out of grouping, so they get no label
                // and can't serve as the built-in mic reference below.
                if (sampleRates != null && sampleRates.length != 0) {
                    int type = device.getType();
                    List<AudioDeviceInfo> list = grouped.get(type);
                    if (list == null) {
                        list = new ArrayList<>();
                        grouped.put(type, list);
                    }
                    list.add(device);
                }
            }
        }

        if (!ValueUtils.isEmptyMap(grouped)) {
            // Taken from the type-15 group, which the lookup table names Builtin Microphone.
            AudioDeviceInfo builtinMic = (AudioDeviceInfo) ValueUtils.firstOrNull(grouped.get(15));
            String productName = null;
            // productName is set only when another device with a different id reports the same
            // product name as the built-in mic, and that shared name is then kept out of labels.
            // E.g. if the mic and one type-11 device are both named Phone, they are labelled
            // Builtin Microphone and USB Device.
            if (builtinMic != null && !ValueUtils.isBlank(builtinMic.getProductName())) {
                // Check if built-in mic shares a product name with another device
                Iterator iter = grouped.values().iterator();
                while (iter.hasNext()) {
                    for (AudioDeviceInfo deviceInList : (List<AudioDeviceInfo>) iter.next()) {
                        if (deviceInList.getId() != builtinMic.getId() && builtinMic.getProductName().equals(deviceInList.getProductName())) {
                            CharSequence name = builtinMic.getProductName();
                            productName = name == null ? null : name.toString();
                        }
                    }
                }
            }

            LinkedHashMap labels = new LinkedHashMap();
            for (Integer type : grouped.keySet()) {
                int typeValue = type;
                // Excluded types are dropped here rather than during grouping.
                if (!ValueUtils.containsInt(type, excludedTypes)) {
                    List group = (List) grouped.get(type);
                    // Built-in mic: only one entry; others: one per device
                    int count = typeValue == 15 ? 1 : group.size();
                    for (int j = 0; j < count; j++) {
                        AudioDeviceInfo device = (AudioDeviceInfo) group.get(j);
                        String name = device.getProductName() == null ? null : device.getProductName().toString();
                        String typeLabel = typeName(typeValue);
                        StringBuilder label = new StringBuilder();
                        // The product name is used when it is non-blank and differs from the
                        // shared name; otherwise the type's table name is used.
                        boolean includeName = !ValueUtils.isBlank(name) && !ValueUtils.equalsNullSafe(name, productName);
                        if (typeLabel != null && !includeName) {
                            label.append(typeLabel);
                        }
                        if (ValueUtils.isBlank(label) || includeName) {
                            if (!ValueUtils.isBlank(label)) {
                                label.append(' ');
                            }
                            label.append(name);
                        }
                        // Numbering appears only when a type has several labelled devices; e.g.
                        // two type-11 devices named A and B become A #1 and B #2.
                        if (count > 1) {
                            label.append(" #").append(j + 1);
                        }
                        labels.put(device, label.toString());
                    }
                }
            }
            // Entries follow grouping order: types in order of first appearance, then devices
            // within each type.
            return labels;
        } else {
            // Returns null, not an empty map, when enumeration gave nothing or no device reported
            // sample rates.
            return null;
        }
    }

    // Computes the preferred AudioDeviceInfo list based on camera type
    public static ArrayList preferredDevices() {
        ArrayList<AudioDeviceInfo> result = new ArrayList<>();
        AudioDeviceInfo[] devices = fetchDevices();
        if (!ValueUtils.isEmptyArray(devices)) {
            // Determine camera type (if preferring USB audio, treat as type 3)
            int cameraType = App.self().shouldUseUsbAudioByDefault() ? 3 : App.self().getSelectedCameraType();
            // When USB audio is the default, the camera type is treated as 3. Camera types 0 and 1
            // go straight to fallbackTypes; 3 tries preferredTypes first and then fallbackTypes;
            // any other type returns an empty list.
            switch (cameraType) {
                case 0:
                case 1:
                    break;
                case 3: {
                    // The outer loop over preferredTypes sets the order: every type-11 device
                    // first, then type 22, and so on, with system order kept within each type.
                    for (int preferredType : preferredTypes) {
                        for (AudioDeviceInfo device : devices) {
                            if (device.getType() == preferredType) {
                                device.getSampleRates();
                                result.add(device);
                            }
                        }
                    }
                    // Any preferred match returns at once; with no match, result is still empty
                    // and the fallback scan below fills it.
                    if (!ValueUtils.isEmptyCollection(result)) {
                        return result;
                    }
                    else {
                        break;
                    }
                }
                default:
                    return result;
            }

            // Every device of each fallback type is added, in fallbackTypes order; a device whose
            // type is in neither array is never returned.
            for (int fallbackType : fallbackTypes) {
                AudioDeviceInfo device = null;
                for (AudioDeviceInfo d : devices) {
                    if (d.getType() == fallbackType) {
                        d.getSampleRates();
                        device = d;
                        result.add(device);
                    }
                }
            }
        }
        // An empty list, never null, when there are no devices.
        return result;
    }

    // Returns fetched devices with excluded types and duplicate built-in mics removed
    public static AudioDeviceInfo[] filteredDevices() {
        AudioDeviceInfo[] asl = fetchDevices();
        if (!ValueUtils.isEmptyArray(asl)) {
            // A one-element array lets the predicate remember across calls that a built-in mic was
            // already kept; a fresh array for each call restarts that check.
            boolean[] mutableFlag = {false};

            AudioDeviceInfo[] filtered = Arrays.stream(asl)
                    .filter(new PreferredDevicePredicate(mutableFlag))
                    .toArray(new AudioDeviceInfoArrayFactory());

            // If filtering removes every device, the unfiltered list is returned instead, so
            // callers can still see excluded types.
            if (!ValueUtils.isEmptyArray(filtered)) {
                asl = filtered;
            }
        }
        return asl;
    }

    // Creates set of (type, id) pairs for all filtered devices
    public static LinkedHashSet deviceKeySet() {
        AudioDeviceInfo[] sl = filteredDevices();
        if (!ValueUtils.isEmptyArray(sl)) {
            LinkedHashSet keys = new LinkedHashSet();
            for (AudioDeviceInfo info : sl) {
                // One pair per device, matching the type.id entries that savePreference writes.
                keys.add(new Pair2(info.getType(), info.getId()));
            }
            return keys;
        } else {
            // Returns null rather than an empty set when there are no devices.
            return null;
        }
    }

    // Fetches audio input devices from system, uses fallback if empty
    public static AudioDeviceInfo[] fetchDevices() {
        AudioDeviceInfo[] devices = App.self().getAudioManager().getDevices(1);
        // On an empty result the last non-empty array is returned; it is null until one
        // enumeration has succeeded.
        if (ValueUtils.isEmptyArray(devices)) {
            Log.e("o", "asl is null");
            return lastDevices;
        } else {
            // Each successful enumeration refreshes the static cache that every caller shares.
            lastDevices = devices;
            return devices;
        }
    }

    // Returns only the selected devices from Pair2.second
    public static Collection<AudioDeviceInfo> selectedDevices() {
        // Drops the stored pairs, so callers can't tell a saved selection from the
        // preferredDevices fallback.
        return loadSelection().second;
    }

    // Returns a Pair2 of:
    //   first:  Set<Pair2<type,id>> stored (type,id) pairs (if any)
    //   second: Collection<AudioDeviceInfo> selected devices (falls back to preferredDevices() if none)
    public static Pair2<Set<Pair2<Integer, Integer>>, Collection<AudioDeviceInfo>> loadSelection() {
        App app = App.self();

        // A missing preference and a blank value both take the preferredDevices path, with no
        // stored pairs.
        String pref = app.getPref("pref_audio_sources", null);
        if (!ValueUtils.isBlank(pref)) {
            // E.g. 15.3,11.7 splits into two entries, and each is then split at the dot into a
            // type and an id; blank entries are skipped.
            String[] entries = pref.split(",");

            Set<Pair2<Integer, Integer>> typeIdSet = null;
            Set<AudioDeviceInfo> selectedSet = null;
            AudioDeviceInfo[] candidates = null;

            if (entries != null && entries.length != 0) {
                for (String entry : entries) {
                    if (ValueUtils.isBlank(entry)) {
                        continue;
                    }

                    // The dot is bracketed because split takes a regex, in which a bare dot would
                    // match every character.
                    String[] pair = entry.split("[.]");
                    int pairLen = (pair == null ? 0 : pair.length);

                    // Entries without exactly two parts, such as 7 or 1.2.3, are skipped.
                    if (pairLen != 2) {
                        continue;
                    }

                    // A non-numeric part throws before anything is added, and the catch below
                    // drops only that entry.
                    try {
                        int type = Integer.parseInt(pair[0]);
                        int id = Integer.parseInt(pair[1]);

                        if (typeIdSet == null) {
                            typeIdSet = new LinkedHashSet<>();
                        }
                        // The pair is recorded even when no current device matches it, so first
                        // reflects everything that was saved.
                        typeIdSet.add(new Pair2<>(type, id));

                        // The device list is fetched lazily, at most once per call, and only after
                        // some entry parses.
                        if (candidates == null) {
                            candidates = filteredDevices();
                        }

                        if (!ValueUtils.isEmptyArray(candidates)) {
                            for (AudioDeviceInfo deviceInfo : candidates) {
                                // A device is selected only when both its id and its type match.
                                if (deviceInfo.getId() == id && deviceInfo.getType() == type) {
                                    if (selectedSet == null) {
                                        selectedSet = new LinkedHashSet<>();
                                    }
                                    selectedSet.add(deviceInfo);
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        // skip malformed entries
                    }
                }
            }

            // If no saved pair matches a present device, second falls back to preferredDevices
            // while first still holds the saved pairs.
            if (ValueUtils.isEmptyCollection(selectedSet)) {
                // Nothing selected manually so use standard preference
                return new Pair2<>(typeIdSet, preferredDevices());
            }
            else {
                return new Pair2<>(typeIdSet, selectedSet);
            }
        }
        else {
            Set<Pair2<Integer, Integer>> typeIdSet = null;
            Collection<AudioDeviceInfo> selectedDevices = preferredDevices();
            return new Pair2<>(typeIdSet, selectedDevices);
        }
    }

    // Checks if any type matches preferred types
    public static boolean containsPreferredType(LinkedHashSet keys) {
        // Each element must be a Pair2 whose first is an Integer type, as deviceKeySet builds
        // them; a null set gives false.
        if (keys != null) {
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                if (ValueUtils.containsInt((Integer) ((Pair2) iter.next()).first, preferredTypes)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Stores device selection as comma-separated "type.id" pairs in preferences
    public static void savePreference(Collection<AudioDeviceInfo> sl) {
        // An empty collection removes the preference instead of storing an empty string.
        if (!ValueUtils.isEmptyCollection(sl)) {
            App app = App.self();
            StringBuilder path = new StringBuilder("");
            boolean first = true;
            String value = null;

            if (!ValueUtils.isEmptyCollection(sl)) {
                // E.g. a type-15 device with id 3 and a type-11 device with id 7 produce
                // 15.3,11.7, the format loadSelection parses.
                for (AudioDeviceInfo info : sl) {
                    if (first) {
                        first = false;
                    } else {
                        path.append(',');
                    }
                    String entry = null;
                    if (info != null) {
                        entry = info.getType() + "." + info.getId();
                    }
                    path.append(entry);
                }
                value = path.toString();
            }
            app.setPref("pref_audio_sources", value);
        } else {
            App.self().dropPref("pref_audio_sources");
        }
    }

    // Registers a listener
    public final void addCallback(Runnable runnable) {
        ListenerSet set = this.callbacks;
        synchronized (set) {
            // The set is created lazily under the ListenerSet's monitor, so concurrent first calls
            // create only one set.
            if (((Set) set.runnables) == null) {
                // Backed by a WeakHashMap, so a runnable stays registered only while something
                // else holds a strong reference to it.
                set.runnables = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
            }
        }

        if (runnable != null) {
            ((Set) set.runnables).add(runnable);
        }
        // Recounts after every add, so registration reacts to the new total.
        this.updateRegistration(false);
    }

    // Recalculates listener count and schedules the check task or cleans up
    public final void updateRegistration(boolean force) {
        synchronized (this.lock) {
            if (!this.released) {
                // Count all registered listeners
                ListenerSet primary = this.primaryCallbacks;
                // Weak listeners and runnables from both sets are summed into total2.
                int count = ValueUtils.sizeOf((Set) primary.weakListeners);
                int total = count + ValueUtils.sizeOf((Set) primary.runnables);

                ListenerSet callbackSet = this.callbacks;
                int callbackCount = ValueUtils.sizeOf((Set) callbackSet.weakListeners);
                int total2 = callbackCount + ValueUtils.sizeOf((Set) callbackSet.runnables) + total;

                if (total2 != 0) {
                    // First listener (or forced) → register preference listener and schedule check
                    if (total2 == 1 || force) {
                        // Runs when the count is exactly one (after the first add, or when the
                        // count falls back to one) or when force is set; with more listeners
                        // nothing changes.
                        App.self().getPrefs().registerOnSharedPreferenceChangeListener(this.prefListener);
                        final ActionRunnable4 checkTask = new ActionRunnable4(this, 6);
                        this.pendingTask = new GuardedTask(checkTask);
                        // The check is a GuardedTask delayed by 1000 ms on App's timer.
                        App.self().getTimer().schedule(this.pendingTask, 1000L);
                    }
                    return;
                } else {
                    // No listeners → run cleanup and unregister the preference listener
                    SafeRunner.runAllReturningError(new MultiActionListener(this, 6));
                    // With no listeners left, the MultiActionListener path runs before the
                    // preference listener is removed.
                    App.self().getPrefs().unregisterOnSharedPreferenceChangeListener(this.prefListener);
                }
            } else {
                // After release, the preference listener is unregistered no matter how many
                // listeners remain.
                SafeRunner.runAllReturningError(new ResultCallback(this, 6));
                App.self().getPrefs().unregisterOnSharedPreferenceChangeListener(this.prefListener);
            }
        }
    }
}
