/*
 * Re-evaluates the Twitch save button after each edit of a watched field is applied. The two
 * earlier callbacks stay empty, so the update runs once per edit against the final text.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextRefreshWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;
    public TextRefreshWatcher(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { // nothing to do
    }

    @Override
    public void afterTextChanged(Editable editable) { // whenever text changes update save button
        activity.updateTwitchSaveButton();
    }
}
