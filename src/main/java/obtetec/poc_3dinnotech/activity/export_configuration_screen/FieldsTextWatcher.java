package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Action 0: the Telegram form's add button is active once both the server URL and the stream key
 * are filled. Action 1: an edited RTMP AMS title or description makes the details sheet's save
 * button active.
 */
public final class FieldsTextWatcher implements TextWatcher {

    public final ExportConfigurationActivity activity;
    public final int action;


    public FieldsTextWatcher(ExportConfigurationActivity activity, int action) {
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
        if (action == 0) {
            ExportForms.setAddEnabled(activity, activity.binding.tokenFormSheet.addButton,
                    !activity.getTokenFormName().trim().isEmpty() && !activity.getTokenFormKey().trim().isEmpty());
        } else {
            ExportForms.setAddEnabled(activity, activity.binding.rtmpAmsDetailsSheet.addButton, true);
        }
    }
}
