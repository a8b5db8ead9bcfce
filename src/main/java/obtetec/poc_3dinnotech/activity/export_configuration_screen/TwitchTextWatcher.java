package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the Twitch sheet's add button in step with its title.
 */
public final class TwitchTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public TwitchTextWatcher(ExportConfigurationActivity activity) {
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
        activity.updateTwitchAddButton();
    }
}
