package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * A new Facebook target (profile, page or group) decides whether privacy can be chosen and whether
 * the live chat box can be checked; privacy is settled first, as updateFacebookCheckState needs.
 */
public final class FacebookTargetSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ExportConfigurationActivity activity;

    public FacebookTargetSelectedListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateFacebookPrivacyState();
        activity.updateFacebookCheckState();
        activity.updateFacebookAddButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
