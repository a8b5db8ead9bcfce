package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * An edited SRT AMS title or description makes the details sheet's save button active.
 */
public final class SrtTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public SrtTextWatcher(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ExportForms.setAddEnabled(activity, activity.binding.srtAmsDetailsSheet.addButton, true);
    }
}
