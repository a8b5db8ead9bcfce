/*
 * Asks for confirmation before resetting all settings. A click builds a MessageDialog whose
 * callback is a ResultConsumer of kind 0, which does the reset and dismisses the dialog.
 */
package app.settings;

import android.app.Fragment;
import android.preference.Preference;

import androidx.fragment.app.FragmentActivity;

import app.dialog.MessageDialog;

import obtetec.poc_3dinnotech.R;

public final class ResetSettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public ResetSettingsClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment fragment = settingsFragment;
        FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        // One string resource serves both as the message and as a button caption. The consumer
        // gets the fragment as its target.
        MessageDialog dialog = new MessageDialog(fragment.getString(R.string.reset_all_settings_to_default_), Integer.valueOf(R.string.caption_cancel), Integer.valueOf(R.string.reset_all_settings_to_default_), Integer.valueOf(R.drawable.ic_restore_black_24dp), new ResultConsumer(fragment, 0));
        dialog.swapButtons = true;
        // The tag identifies this dialog in the support fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "resetAllSettingsDlg");
        return true;
    }
}
