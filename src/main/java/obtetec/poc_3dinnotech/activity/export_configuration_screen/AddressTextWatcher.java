package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The custom RTMP sheet's add button is active once both the URL and the stream key are filled.
 */
public final class AddressTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public AddressTextWatcher(ExportConfigurationActivity activity) {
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
        ExportForms.setAddEnabled(activity, activity.binding.urlKeySheet.addButton,
                !activity.getUrlKeySheetUrl().trim().isEmpty() && activity.binding.urlKeySheet.keyInput.getText().length() > 0);
    }
}
