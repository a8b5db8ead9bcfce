/*
 * Keeps the stream fields section's save button in step with its URL and key inputs. On each text
 * change, it greys out and disables the button when both inputs are empty, and restores the normal
 * look and enables it otherwise.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

import app.layout.ViewUtils;
import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;

public final class ExportFieldsTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;

    public ExportFieldsTextWatcher(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both inputs must be empty to disable the button, so text in either one, for example only
        // a URL, enables saving. It reads both inputs rather than s, so the result does not depend
        // on which input changed.
        if (ViewUtils.isTextEmpty(activity.binding.streamFieldsSection.urlInput) && ViewUtils.isTextEmpty(activity.binding.streamFieldsSection.keyInput)) {
            activity.binding.streamFieldsSection.saveButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_button_flat_unfocused_state));
            activity.binding.streamFieldsSection.saveButton.setClickable(false);
        } else {
            activity.binding.streamFieldsSection.saveButton.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_button_flat_normal_selector));
            activity.binding.streamFieldsSection.saveButton.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
