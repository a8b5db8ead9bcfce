/*
 * Removes the error look from the Twitch title input as soon as its text changes: the error text
 * is hidden and the normal green border is restored.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import obtetec.poc_3dinnotech.R;
import androidx.core.content.ContextCompat;

// Clears the error state of the Twitch title input while the text changes
public final class UrlFieldTextWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;
    public UrlFieldTextWatcher(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { //    nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Undoes what action 4 of ExportButtonClickListener sets for an empty title. It runs on
        // every edit, even one that leaves the field empty.
        activity.binding.twitchSection.titleErrorText.setVisibility(View.GONE);
        activity.binding.twitchSection.titleInput.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_green_border));
    }

    @Override
    public void afterTextChanged(Editable s) { //    nothing to do
    }
}
