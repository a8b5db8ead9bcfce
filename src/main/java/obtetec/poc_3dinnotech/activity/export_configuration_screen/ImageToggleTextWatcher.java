/*
 * Drives the email send icon from edits to a watched text field. Each edit first shows the green
 * icon and blocks clicks, then shows the white icon and allows clicks once the edit is applied.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

import obtetec.poc_3dinnotech.R;

// Switches the send icon and its clickability while the text changes
public final class ImageToggleTextWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;
    public ImageToggleTextWatcher(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.binding.emailSection.sendIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_send_icon_green));
        activity.binding.emailSection.sendIcon.setClickable(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, even one that empties the field, so the icon ends white and
        // clickable.
        activity.binding.emailSection.sendIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_send_icon_white));
        activity.binding.emailSection.sendIcon.setClickable(true);
    }
}
