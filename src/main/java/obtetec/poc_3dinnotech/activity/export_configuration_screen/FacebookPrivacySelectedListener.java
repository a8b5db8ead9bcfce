package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * A new Facebook privacy decides whether the profile target can keep the live chat box checked.
 */
public final class FacebookPrivacySelectedListener implements AdapterView.OnItemSelectedListener {

    public final ExportConfigurationActivity activity;

    public FacebookPrivacySelectedListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateFacebookCheckState();
        activity.updateFacebookAddButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
