/*
 * Shared checkbox listener whose kind chooses the target. Kind 0 saves the opposite of the checked
 * state for a NetworkWarningDialog; any other kind asks an ExportConfigurationActivity to refresh
 * its add button and ignores the state.
 */
package app.dialog;

import android.widget.CompoundButton;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which kind of target this listener serves.
    public final int kind;
    public final Object target;

    public CheckChangeListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object obj = this.target;
        // The target must be the type its kind expects, or the cast throws ClassCastException.
        // Kind 0 stores the inverse, so ticking the box writes false, and apply() saves without
        // blocking.
        switch (kind) {
            case 0:
                NetworkWarningDialog networkWarningDialog = (NetworkWarningDialog) obj;
                networkWarningDialog.preferences.edit().putBoolean("is_need_show_secondaries_message", !isChecked).apply();
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) obj;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                exportConfigurationActivity.updateYoutubeAddButton();
                return;
        }
    }
}
