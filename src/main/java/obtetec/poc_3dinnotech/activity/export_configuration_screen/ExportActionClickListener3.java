/*
 * Handles clicks for three actions on the export configuration screen, chosen by mode. Mode 0
 * refreshes accounts and then either updates the Facebook save button or starts a Facebook login.
 * Mode 1 shows the error view. Any other mode closes the info dialog, reloads exports, tests RTMP
 * and hides every section.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Collections;

public final class ExportActionClickListener3 implements View.OnClickListener {
    public final ExportConfigurationActivity activity;
    public final int mode;


    public ExportActionClickListener3(ExportConfigurationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ExportConfigurationActivity activity = this.activity;

        switch (mode) {
            case 0:
                String[] facebookPermissions = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.refreshAccounts();

                // Without fbShareCallbacks only the save button is refreshed. Otherwise
                // pendingFbSelection is set before the login starts, so the result can be matched
                // to this request; the login asks only for the pages_read_user_content read
                // permission.
                if (activity.fbShareCallbacks == null) {
                    activity.updateFacebookSaveButton();
                } else {
                    activity.pendingFbSelection = true;
                    LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("pages_read_user_content"));
                }
                break;

            case 1:
                activity.showLayoutOrError(activity.binding.errorView.rootView);
                break;

            // Every mode other than 0 and 1 lands here, including negative values.
            default:
                // 1. Dismiss
                activity.infoDialog.dismiss();

                // 2. Load Exports (Pass null)
                activity.viewModel.loadExports(null);

                // 3. Test RTMP
                activity.testRtmpConnection();

                activity.hideAllSections();
                break;
        }
    }
}
