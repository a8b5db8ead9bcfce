package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the Twitch title warning as soon as a title is typed.
 */
public final class TwitchKeyTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;


    public TwitchKeyTextWatcher(ExportConfigurationActivity activity) {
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
        if (s.length() > 0) {
            activity.binding.twitchSheet.titleWarning.setVisibility(android.view.View.GONE);
        }
    }
}
