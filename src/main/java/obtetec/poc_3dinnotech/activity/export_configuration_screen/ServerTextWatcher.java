package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The SRT caller sheet's add button is active once the server and the port are filled; the stream
 * id and the passphrase are optional.
 */
public final class ServerTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public ServerTextWatcher(ExportConfigurationActivity activity) {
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
        ExportForms.setAddEnabled(activity, activity.binding.serverPortSheet.addButton,
                !activity.getServerText().trim().isEmpty() && !activity.getPortText().trim().isEmpty());
    }
}
