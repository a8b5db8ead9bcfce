package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.CheckBox;

import obtetec.poc_3dinnotech.R;

/**
 * A tap on the header row of a platform sheet (R.id.account_settings) toggles the row's live chat
 * box, which itself takes no taps (setupPlatformHeader). A disabled box stays as it is.
 */
public final class PlatformHeaderClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int sheetId;

    public PlatformHeaderClickListener(ExportConfigurationActivity activity, int sheetId) {
        this.activity = activity;
        this.sheetId = sheetId;
    }

    @Override
    public final void onClick(View view) {
        View sheet = activity.findViewById(sheetId);
        CheckBox checkbox = sheet == null ? null : sheet.findViewById(R.id.checkbox);
        if (checkbox != null && checkbox.isEnabled()) {
            checkbox.setChecked(!checkbox.isChecked());
        }
    }
}
