package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.config.AppPreferences;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 is the custom RTMP card, 2 the Facebook card and 3 leaves the RTMP AMS details sheet for the
 * list.
 */
public final class ListActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ListActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                activity.resetUrlKeySheet();
                activity.showPanel(activity.binding.urlKeySheet.getRoot());
                break;
            }
            case 2: {
                // Without a Facebook token the login button is run first; the sheet opens on a later tap.
                if (AppPreferences.getInstance().prefs.getString("fb_access_token", "").isEmpty()) {
                    activity.binding.facebookLoginButton.performClick();
                } else {
                    activity.resetFacebookSheet();
                    activity.showPanel(activity.binding.facebookSheet.getRoot());
                }
                break;
            }
            default: {
                activity.showExportsList();
                break;
            }
        }
    }
}
