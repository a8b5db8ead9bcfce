/*
 * Starts the logout flow for the list item at the stored position, chosen by its export type.
 * Facebook types hand off to the adapter's login button, while YouTube and Twitch show a
 * confirmation TextDialog kept in presenter.dialog. The adapter's itemId field serves as the
 * last-click timestamp, and CopyTextClickListener uses the same field, so a click on either
 * listener blocks both for a second.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.dialogs.ActionClickListener;
import app.ui.dialogs.DialogClickListener;
import app.config.AppPreferences;
import ui.dialog.TextDialog;
import app.model2.ExportType;
import obtetec.poc_3dinnotech.R;

public final class ChannelLogoutClickListener implements View.OnClickListener {
    public final ExportAdapter presenter;
    public final Context context;
    public final int position;

    public ChannelLogoutClickListener(int position, Context context, ExportAdapter presenter) {
        this.presenter = presenter;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - presenter.itemId >= 1000L) {
            // The timestamp is stamped before any dialog work, so a click that gets no further
            // still starts a new one-second window.
            presenter.itemId = SystemClock.elapsedRealtime();
            // The context must be the ExportConfigurationActivity, because the cast throws
            // ClassCastException for any other context.
            ExportConfigurationActivity activity = (ExportConfigurationActivity) context;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (presenter.items.get(position).exportType == ExportType.FB_USER_PROFILE || presenter.items.get(position).exportType == ExportType.FB_PAGE_ADMIN || presenter.items.get(position).exportType == ExportType.FB_GROUP_ADMIN) {
                // For the three Facebook types no dialog is built here; the click is passed on to
                // whatever handler the adapter's login button already has.
                presenter.loginButton.performClick();
            }

            if (presenter.items.get(position).exportType == ExportType.YOUTUBE_CHANNEL) {
                // The new dialog replaces any dialog held in presenter.dialog, and its action
                // listener gets code 7.
                presenter.dialog = new TextDialog(context.getResources().getString(R.string.yt_logout_alert), context.getResources().getString(R.string.cancel), new ActionClickListener(presenter, 7));
                presenter.dialog.show(supportFragmentManager, "yt_logout");
            }

            if (presenter.items.get(position).exportType == ExportType.TWITCH_CHANNEL) {
                // If no Twitch channel name is stored, the alert text is formatted with an empty
                // name.
                presenter.dialog = new TextDialog(context.getResources().getString(R.string.twitch_account_logout_alert, AppPreferences.getInstance().prefs.getString("twitch_channel_name", "")), context.getResources().getString(R.string.cancel), new DialogClickListener(presenter, 9));
                presenter.dialog.show(supportFragmentManager, "twitch_logout");
            }
        }
    }
}
