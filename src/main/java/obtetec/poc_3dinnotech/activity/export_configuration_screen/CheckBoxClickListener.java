/*
 * Flips a checkbox that sits inside a row of the export configuration screen, found by the row id
 * given at construction. Two rows are guarded when being turned on. In one, a missing Facebook
 * pages read access refreshes accounts and shows an info dialog. In the other, a progress
 * indicator shows and work is submitted to the app's executor. Turning a box off, and taps on any
 * other row, flip it directly.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.CheckBox;

import ui.dialog.TextDialog;
import app.ui.FacebookAccess;
import obtetec.poc_3dinnotech.app.App;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final ExportConfigurationActivity activity;
    public final int viewId;

    public CheckBoxClickListener(ExportConfigurationActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public final void onClick(View v) {
        ExportConfigurationActivity activity_ = this.activity;
        View view = activity_.findViewById(this.viewId);
        if (view != null) {
            // A missing row, a missing checkbox or a disabled checkbox makes the tap do nothing.
            CheckBox check = (CheckBox) view.findViewById(2131362189);
            if (check != null && check.isEnabled()) {
                boolean state = check.isChecked();
                // XOR with true inverts the current state. The new state is only applied at the
                // end, when no case has returned early.
                boolean newState = true ^ state;

                switch (this.viewId) {
                    case 2131362629:
                        // Only turning the box on without access is intercepted. The box is left
                        // unchecked, and the dialog is stored on the activity before it is shown
                        // under the "fb_chat_permission" tag.
                        if (!state && !FacebookAccess.hasPagesReadAccess()) {
                            activity_.refreshAccounts();
                            activity_.infoDialog =
                                    new TextDialog(
                                            activity_.getString(2131951989),
                                            activity_.getString(2131952881)
                                                    .toUpperCase(),
                                            2131231785,
                                            new ExportActionClickListener3(activity_, 0));
                            TextDialog dialog = activity_.infoDialog;
                            dialog.show(
                                    activity_.getSupportFragmentManager(),
                                    "fb_chat_permission");

                            return;
                        }
                        break;
                    case 2131362638:
                        // Turning this box on hands the activity and the checkbox to the submitted
                        // task and returns. The box is not changed here, while turning it off
                        // falls through to the plain toggle.
                        if (!state) {
                            activity_.showProgress();
                            App.self()
                                    .tpx
                                    .submit(
                                            new com.facebook.j_2(
                                                    5,
                                                    activity_,
                                                    check));

                            return;
                        }
                        break;
                    default:
                }

                check.setChecked(newState);
            }
        }
    }
}
