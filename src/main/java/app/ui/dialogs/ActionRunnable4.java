/*
 * Runs one deferred action chosen by an integer type, casting the stored target to the class that
 * case needs. Type 6 resyncs the audio device key set under the manager's lock: it works out which
 * keys were added and removed, adjusts the saved audio preference, stores the new keys and
 * notifies listeners with the (added, removed) pair. Type 1 points an audio capture at the first
 * selected device, and type 0 restores a text field's hint after a text watcher fires. Types 2, 3,
 * 5 and 7 forward one call to their target, type 4 does nothing, and any other value resets an
 * export screen.
 */
package app.ui.dialogs;

import android.media.AudioDeviceInfo;
import android.util.Log;

import com.facebook.bolts.CancellationTokenSource;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.function.IORunnable;

import app.component.AudioSourceManager;
import app.config.ValueUtils;
import app.media.AudioCapture;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.mixin.ExportsControllerMixin;
import obtetec.poc_3dinnotech.app.App;
import util2.Pair2;

/**
 * The target's class must match the case chosen by type, or run() throws ClassCastException at
 * that case's cast.
 */
public final class ActionRunnable4 implements Runnable {
    public final int type;
    public final Object target;

    public ActionRunnable4(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 7:
                ((IORunnable) this.target).asRunnable().run();
                return;
            case 6:
                final AudioSourceManager audioSourceManager = (AudioSourceManager) this.target;
                synchronized (audioSourceManager.lock) {
                    try {
                        // A fresh snapshot of the device keys. A null snapshot skips the diff and
                        // the notify step, but updateRegistration(true) still runs.
                        final LinkedHashSet deviceKeySet = AudioSourceManager.deviceKeySet();
                        if (deviceKeySet != null && !ValueUtils.equalsNullSafe(deviceKeySet, audioSourceManager.deviceKeys)) {
                                Set set;
                                Set set2;
                                // On the first sync there is no previous set, so every current key
                                // counts as added and the removed set stays null.
                                if (audioSourceManager.deviceKeys == null) {
                                    set = null;
                                    set2 = deviceKeySet;
                                } else {
                                    // Added keys are the current keys minus the previous ones, and
                                    // removed keys are the previous keys minus the current ones,
                                    // in previous order; e.g. previous {A,B} and current {B,C}
                                    // give added {C} and removed {A}.
                                    set2 = new HashSet<>(deviceKeySet);
                                    set2.removeAll(audioSourceManager.deviceKeys);
                                    set = new LinkedHashSet<>(audioSourceManager.deviceKeys);
                                    set.removeAll(deviceKeySet);
                                    // The saved preference is only touched when at least one key
                                    // was added or removed.
                                    if (!ValueUtils.isEmptyCollection(set) || !ValueUtils.isEmptyCollection(set2)) {
                                        final Pair2 loadSelection = AudioSourceManager.loadSelection();
                                        // If the internal camera is selected, USB audio is the
                                        // default, and the preferred device type appeared or
                                        // disappeared between the two snapshots, the preference is
                                        // reset to the preferred devices; otherwise any removed
                                        // keys are taken out of the saved selection held in first.
                                        if (App.self().isSelectedCameraInternal() && App.self().shouldUseUsbAudioByDefault() && AudioSourceManager.containsPreferredType(deviceKeySet) != AudioSourceManager.containsPreferredType(audioSourceManager.deviceKeys)) {
                                                AudioSourceManager.savePreference(AudioSourceManager.preferredDevices());
                                        } else if (!ValueUtils.isEmptyCollection((Collection) loadSelection.first)) {
                                            ((Set) loadSelection.first).removeAll(set);
                                            // If removing the gone keys empties the saved
                                            // selection, the fallback in second is saved instead;
                                            // e.g. a selection of {A} with A removed saves second.
                                            if (ValueUtils.isEmptyCollection((Collection) loadSelection.first)) {
                                                AudioSourceManager.savePreference((Collection) loadSelection.second);
                                            }
                                        }
                                    }
                                }
                                // The new snapshot becomes the baseline for the next diff, and
                                // listeners then receive the (added, removed) pair.
                                audioSourceManager.deviceKeys = deviceKeySet;
                                audioSourceManager.primaryCallbacks.notifyListeners(new Pair2<Set<String>, Set<String>>(set2, set));
                        }
                        // Runs on every pass inside the lock, whether or not the keys changed.
                        audioSourceManager.updateRegistration(true);
                    }
                    catch (Throwable t) {
                            // Any failure is logged and swallowed, so the runnable returns
                            // normally.
                            Log.e("o", t.getMessage(), t);
                    }
                }
                break;
            case 5:
                ((ExportsControllerMixin) this.target).getExports(true);
                break;
            case 4:
                break;
            case 3:
                ((CancellationTokenSource) this.target).cancel();
                break;
            case 2:
                ((YouTubePlayerBridge) this.target).sendApiChange();
                break;
            case 1:
                final AudioCapture audioCapture = (AudioCapture) this.target;
                audioCapture.getClass();
                // Only the first selected device is applied; an empty selection leaves the capture
                // unchanged.
                final Collection<AudioDeviceInfo> selectedDevices = AudioSourceManager.selectedDevices();
                if (!ValueUtils.isEmptyCollection(selectedDevices)) {
                    try {
                        // A false result from applyPreferredDevice is logged and not retried.
                        if (!audioCapture.applyPreferredDevice(ValueUtils.firstOrNull(selectedDevices))) {
                            Log.e("b", "can not assign audio src");
                        }
                    }
                    catch (Throwable t2) {
                        Log.e("b", t2.getMessage(), t2);
                    }
                }
                break;
            case 0:
                // Posted by HintWatcher after its field's text changes: it detaches the watcher so
                // it fires once, then puts back the hint and hint colour the watcher captured when
                // it was built.
                final HintWatcher hintWatcher = (HintWatcher) this.target;
                final ImageDialogFragment owner = hintWatcher.owner;
                try {
                        owner.statusView.removeTextChangedListener(hintWatcher);
                        owner.statusView.setHint(hintWatcher.hint);
                        owner.statusView.setHintTextColor(hintWatcher.hintTextColor);
                }
                catch (Throwable t3) {
                        final AtomicInteger openDialogCount = CountedDialogFragment.openDialogCount;
                        t3.getMessage();
                }
                break;
            default:
                // Any type not listed, for example 8, clears the export result and hides the
                // panels.
                final ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) this.target;
                exportConfigurationActivity.viewModel.exportResult.setValue(null);
                exportConfigurationActivity.hideAllPanels();
                break;
        }
    }
}
