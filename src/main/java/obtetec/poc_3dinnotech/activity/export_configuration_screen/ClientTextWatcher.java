package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The Instagram form's add button is active once both the server URL and the stream key are filled.
 */
public final class ClientTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public ClientTextWatcher(ExportConfigurationActivity activity) {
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
        ExportForms.setAddEnabled(activity, activity.binding.keyFormSheet.addButton,
                !activity.getKeyFormName().trim().isEmpty() && !activity.getKeyFormKey().trim().isEmpty());
    }
}
