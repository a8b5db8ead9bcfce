/*
 * Text watcher for the stream key sheet's save button. Before each edit it shows the disabled
 * background and blocks clicks. After the edit is applied, it restores the normal background and
 * clickability.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

import obtetec.poc_3dinnotech.R;

public final class ExportIconWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;

    public ExportIconWatcher(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.binding.streamKeyLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background_disabled));
        activity.binding.streamKeyLayout.saveButton.setClickable(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-enables the button whatever the new text is, including an empty field.
        activity.binding.streamKeyLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background));
        activity.binding.streamKeyLayout.saveButton.setClickable(true);
    }
}
