/*
 * Text watcher with two modes for save buttons. Mode 0 serves the Twitch sheet: its button is
 * disabled before each edit and re-enabled after it, whatever the text. Any other mode serves the
 * SRT sheet and decides on each change from the host and port fields together.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;

public final class ExportTextWatcher implements TextWatcher {
    public final ExportConfigurationActivity activity;
    /**
     * 0 selects the Twitch behaviour; every other value selects the SRT behaviour.
     */
    public final int mode;

    public ExportTextWatcher(ExportConfigurationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Only mode 0 acts here; the SRT mode leaves its button alone until onTextChanged.
    switch (mode) {
      case 0:
        activity.binding.twitchLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background_disabled));
        activity.binding.twitchLayout.saveButton.setClickable(false);

        break;
    }
  }
    @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Mode 0 does nothing mid-edit. Other modes read both SRT fields, so an edit to either field
      // re-checks the pair.
      switch (mode) {
          case 0:
          break;
          default:
          // The button is disabled when either host or port is empty; both fields must be filled
          // to enable it.
          if(ViewUtils.isTextEmpty(activity.binding.srtLayout.hostInput)
                  || ViewUtils.isTextEmpty(activity.binding.srtLayout.portInput)) {
            activity.binding.srtLayout.saveButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.lt_secondary_button_background_disabled));
            activity.binding.srtLayout.saveButton.setClickable(false);

          } else {
            activity.binding.srtLayout.saveButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.lt_secondary_button_background));
            activity.binding.srtLayout.saveButton.setClickable(true);
          }
          break;

      }
  }
    @Override
        public void afterTextChanged(Editable s) {
    // Mode 0 restores the Twitch button even for empty text; other modes keep the state chosen in
    // onTextChanged.
    switch (mode) {
        case 0:
          activity.binding.twitchLayout.saveButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.lt_secondary_button_background));
          activity.binding.twitchLayout.saveButton.setClickable(true);
          break;
    }
  }


}
