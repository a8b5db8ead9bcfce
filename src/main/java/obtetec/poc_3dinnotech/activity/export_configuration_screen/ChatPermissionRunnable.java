/*
 * Finishes a Twitch chat-permission check on the export screen. It hides the progress indicator,
 * then either ticks the checkbox when chat access is already allowed, or refreshes accounts and
 * shows an information dialog whose button is handled by TwitchLinkClickListener with action 2.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.CheckBox;

import ui.dialog.TextDialog;
import obtetec.poc_3dinnotech.R;

public final class ChatPermissionRunnable implements Runnable {

    public final ExportConfigurationActivity activity;

    public final boolean alreadyAllowed;

    public final CheckBox checkBox;

    public ChatPermissionRunnable(ExportConfigurationActivity activity, boolean alreadyAllowed, CheckBox checkBox) {
        this.activity = activity;
        this.alreadyAllowed = alreadyAllowed;
        this.checkBox = checkBox;
    }

    @Override
    public final void run() {
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        ExportConfigurationActivity target = this.activity;
        target.hideProgress();
        if (this.alreadyAllowed)
            this.checkBox.setChecked(true);
        else {
            target.refreshAccounts();
            String message = target.getString(R.string.infoTwitchChatAuthorization);
            String buttonLabel = target.getString(2131952881).toUpperCase();
            TextDialog infoDialog = new TextDialog(message, buttonLabel, 2131231785, new TwitchLinkClickListener(target, 2));
            // The dialog is kept on the activity and shown under the tag twitch_chat_permission,
            // so the fragment manager can find it by that tag.
            target.infoDialog = infoDialog;
            TextDialog dialog = target.infoDialog;
            dialog.show(target.getSupportFragmentManager(), "twitch_chat_permission");
        }
    }

}
