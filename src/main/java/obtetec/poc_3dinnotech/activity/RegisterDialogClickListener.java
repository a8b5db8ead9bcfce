/*
 * For any dialog button, dismisses the dialog and then opens the login screen; the register
 * activity is not finished here, so it stays on the back stack.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.content.Intent;

public final class RegisterDialogClickListener implements DialogInterface.OnClickListener {

    public final RegisterActivity activity;

    public RegisterDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.getClass();
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
