/*
 * Handles a check change on one device row's radio button. When the button is checked, it unmutes
 * the mic if needed and stores that single device as the preference. It then unchecks the row the
 * adapter was tracking and makes this row the tracked one. Every change, whether checked or
 * unchecked, repaints this row's background.
 */
package app.audio.picker;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import app.component.AudioSourceManager;

import java.util.Collections;
import java.util.Map;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import androidx.core.content.ContextCompat;

public final class DeviceSelectListener implements CompoundButton.OnCheckedChangeListener {
    public DeviceSelectListener(DeviceAdapter adapter, Map.Entry<AudioDeviceInfo, String> entry,
                                DeviceAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.entry = entry;
        this.holder = holder;
    }

    public final DeviceAdapter adapter;
    public final Map.Entry<AudioDeviceInfo, String> entry;
    public final DeviceAdapter.ViewHolder holder;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Picking a device also lifts a mute.
            if (App.self().isMicMuted()) {
                App.self().setMicMute(false);
            }
            // A one-element list is saved, so only this device is stored as selected.
            AudioSourceManager.savePreference(Collections.singletonList(entry.getKey()));

            // Update currently checked button.
            RadioButton prevChecked = adapter.checkedButton;
            if (prevChecked != null) {
                prevChecked.setChecked(false);
            }
            adapter.checkedButton = holder.binding.button;
        }

        // set background drawable for this row depending on checked state
        Context ctx = holder.binding.root.getContext();
        LinearLayout bg = holder.binding.background;
        if (isChecked) {
            bg.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_selected));
        } else {
            bg.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_unselected));
        }
    }
}
