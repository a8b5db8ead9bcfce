/*
 * Reacts to the mute checkbox: it retints the box, stores the mute state in App, shows a short
 * toast, and relabels the box.
 */
package app.audio.picker;

import android.widget.CompoundButton;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public final class MicMuteListener implements CompoundButton.OnCheckedChangeListener {
    public final app.audio.picker.DeviceDialogFragment fragment;

    public MicMuteListener(app.audio.picker.DeviceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateMicTint(isChecked);
        App.self().setMicMute(isChecked);

        String msg = isChecked ? fragment.getString(R.string.toast_mic_muted_msg) :
                fragment.getString(R.string.toast_mic_unmuted_msg);
        Toast.makeText(fragment.getContext(), msg, Toast.LENGTH_SHORT).show();

        // Reads the state back from App: when muted the box offers unmute, otherwise it offers
        // mute.
        String text = App.self().isMicMuted() ?
                fragment.getString(R.string.mic_unmute_button) :
                fragment.getString(R.string.mic_mute_button);
        fragment.binding.micCheckBox.setText(text);
    }
}
