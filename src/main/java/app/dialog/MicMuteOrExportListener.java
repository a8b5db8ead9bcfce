/*
 * Checked-change listener that serves two screens, chosen by mode. Mode 0 treats the target as an
 * AudioSettingsFragment: the new checked state becomes the mic mute, a toast reports it and the
 * mute row text is refreshed. Any other mode treats the target as an ExportConfigurationActivity
 * and refreshes its add button.
 */
package app.dialog;

import android.widget.CompoundButton;
import android.widget.Toast;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class MicMuteOrExportListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch and, with it, the type the target is cast to.
     */
    public final int mode;
    /**
     * Cast by the branch chosen by mode, so it must match that mode or a ClassCastException
     * follows.
     */
    public final Object target;

    public MicMuteOrExportListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                AudioSettingsFragment audioSettingsFragment = (AudioSettingsFragment) obj;
                App.self().setMicMute(z);
                // One of two toast texts is chosen by the new state, checked meaning muted.
                Toast.makeText(audioSettingsFragment.getContext(), z ? 2131951721 : 2131951724, Toast.LENGTH_SHORT).show();
                audioSettingsFragment.refreshMicButton();
                return;
            // Every non-zero mode ends up here.
            default:
                ((ExportConfigurationActivity) obj).updateYoutubeAddButton();
                return;
        }
    }
}
