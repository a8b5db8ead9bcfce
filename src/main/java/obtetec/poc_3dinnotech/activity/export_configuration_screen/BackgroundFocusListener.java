/*
 * Highlights the export screen's background container with the red-stroke drawable when it gains
 * focus; losing focus leaves the background unchanged, so this listener never removes the
 * highlight.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;

public final class BackgroundFocusListener implements View.OnFocusChangeListener {
    public final ExportConfigurationActivity activity;

    public BackgroundFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ExportConfigurationActivity target = this.activity;
        if (hasFocus) {
            target.binding.backgroundLayout.container.setBackground(ContextCompat.getDrawable(target, R.drawable.round_red_stroke));
        } else {
            String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
            target.getClass();
        }

    }
}
