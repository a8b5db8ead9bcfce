/*
 * Runs when the audio sources monitor reports a change. It rebuilds the device labels and
 * selection and copies them into the adapter's own map and collection, which are final and shared.
 * It then posts follow-up work to the list view.
 */
package app.audio.picker;

import app.ui.dialogs.DeferredActionRunnable2;

import android.media.AudioDeviceInfo;

import app.component.AudioSourceManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceUpdateCallback implements functional.Consumer2 {
    public final DeviceDialogFragment fragment;

    public DeviceUpdateCallback(DeviceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object data) {
        final LinkedHashMap<AudioDeviceInfo, String> newDevices =
                AudioSourceManager.buildDeviceLabels();
        final Collection<AudioDeviceInfo> selected = AudioSourceManager.selectedDevices();
        final Map<AudioDeviceInfo, String> devices = fragment.adapter.devices;
        // Map equality compares both devices and labels. The flag is only raised here;
        // DeviceAdapter lowers it at the next bind.
        fragment.adapter.needsReset |= !devices.equals(newDevices);
        devices.clear();
        devices.putAll(newDevices);
        final Collection<AudioDeviceInfo> selectedDevices = fragment.adapter.selectedDevices;
        selectedDevices.clear();
        selectedDevices.addAll(selected);
        // Posting to the list queues the follow-up on the UI thread, to run after this callback
        // returns.
        fragment.binding.list.post(new DeferredActionRunnable2(fragment, 7));
    }
}
