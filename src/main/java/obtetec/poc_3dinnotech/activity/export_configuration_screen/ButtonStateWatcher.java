/*
 * Text watcher for the server URL sheet's save button. Before each edit it swaps in the disabled
 * background and blocks clicks. Once the edit is applied, it restores the normal background and
 * makes the button clickable again.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

import obtetec.poc_3dinnotech.R;

public final class ButtonStateWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;

    public ButtonStateWatcher(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Android calls beforeTextChanged and afterTextChanged around every change, so the
        // disabled state lasts only for one edit.
        activity.binding.serverUrlLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background_disabled));
        activity.binding.serverUrlLayout.saveButton.setClickable(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.binding.serverUrlLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background));
        activity.binding.serverUrlLayout.saveButton.setClickable(true);
    }

}
