package obtetec.common.utils.code_country_picker;

import android.text.Editable;
import android.text.TextWatcher;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Keeps the Facebook sheet's add button in step with its title and description. 1 is the only
 * action used.
 */
public final class InputWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;
    public final int action;


    public InputWatcher(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.updateFacebookAddButton();
    }
}
