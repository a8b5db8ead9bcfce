/*
 * Fills a RadioGroup with one radio button for each labelled audio input device, in the map's
 * iteration order. It checks the first button whose device matches a selected one, and wires every
 * button to save its device when chosen. AudioSettingsFragment applies it to each RadioGroup
 * found, right after that group's children are removed, so each call adds a fresh set of buttons.
 */
package app.dialog;

import android.media.AudioDeviceInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import app.component.AudioSourceManager;
import app.config.UiUtils;
import app.config.ValueUtils;

public final class AudioRouteButtonsFiller implements Consumer {
    /**
     * True makes every button disabled and gives it the disabled text colour, which matches the
     * second colour in the owner's checkTint.
     */
    public final boolean disabled;
    /**
     * Source of the context, the check tint and the vertical padding used for each new button.
     */
    public final AudioSettingsFragment owner;

    public AudioRouteButtonsFiller(AudioSettingsFragment audioSettingsFragment, boolean z) {
        this.owner = audioSettingsFragment;
        this.disabled = z;
    }

    @Override
    public final void accept(Object obj) {
        RadioGroup radioGroup = (RadioGroup) obj;
        Map<AudioDeviceInfo, String> buildDeviceLabels = AudioSourceManager.buildDeviceLabels();
        Collection<AudioDeviceInfo> selectedDevices = AudioSourceManager.selectedDevices();
        // With a null or empty label map, the group is left with no buttons.
        if (!ValueUtils.isEmptyMap(buildDeviceLabels)) {
            // Set once a button has been checked, so the device search is skipped for all later
            // entries.
            boolean z = false;
            for (Map.Entry<AudioDeviceInfo, String> entry : buildDeviceLabels.entrySet()) {
                String value = entry.getValue();
                RadioButton radioButton = new RadioButton(this.owner.getContext());
                radioButton.setText(UiUtils.toText(value));
                radioButton.setButtonTintList(this.owner.checkTint);
                radioButton.setTextColor(this.disabled ? -3355444 : -1);
                AudioSettingsFragment audioSettingsFragment = this.owner;
                int i = audioSettingsFragment.padding;
                // Same padding at top and bottom and none at the sides, e.g. a padding of 12 px
                // gives 12, 0, 12, 0.
                radioButton.setPadding(0, i, 0, i);
                if (this.disabled) {
                    radioButton.setEnabled(false);
                }
                radioGroup.addView(radioButton, new RadioGroup.LayoutParams(-2, -2));
                // Only the first button matching a selected device gets checked
                if (!z) {
                    Iterator<AudioDeviceInfo> it = selectedDevices.iterator();
                    while (it.hasNext()) {
                        // Devices are matched by getId rather than by object identity, so separate
                        // AudioDeviceInfo instances for one device still match. Example: labels {A
                        // id 3, B id 7} and selected [id 7] leave A unchecked and check B.
                        if (entry.getKey().getId() == ((AudioDeviceInfo) it.next()).getId()) {
                            z = true;
                            radioButton.setChecked(true);
                        }
                    }
                }
                // The listener is attached only after setChecked, so checking the initial button
                // does not unmute or save a preference.
                AudioDeviceCheckListener listener = new AudioDeviceCheckListener();
                listener.entry = entry;
                radioButton.setOnCheckedChangeListener(listener);
            }
        }
    }
}
