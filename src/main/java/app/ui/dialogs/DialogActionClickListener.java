/*
 * Maps a click to one of seven actions chosen by an int and casts the stored target to what that
 * action needs. The actions submit a sport task, clear a search field, close an info or export
 * dialog, close the delete-account screen, or reset the video codec preference in the master
 * activity. A second constructor fixes the action to 2, the info dialog dismissal.
 */
package app.ui.dialogs;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import obtetec.poc_3dinnotech.activity.ActivityCallbacks;
import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportErrorCallback;
import obtetec.poc_3dinnotech.app.App;
import app.dialog.InfoDialogFragment;

public final class DialogActionClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick, where anything other than 0 to 5 lands in the default and
     * closes the export error dialog.
     */
    public final int action;

    public final Object target;

    public DialogActionClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                SportDialogFragment sportDialogFragment = (SportDialogFragment) obj;
                App.self().tpx.submit(new DeferredCallRunnable(sportDialogFragment, 0));
                return;
            case 1:
                ((SearchView) obj).setQuery("", false);
                return;
            case 2:
                ((InfoDialogFragment) obj).dismiss();
                return;
            case 3:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) obj;
                deleteAccountActivity.finish();
                return;
            case 4:
                MasterActivity masterActivity = (MasterActivity) obj;
                // The changed mark is written only once, and later clicks find it already set and
                // skip the call.
                if (!masterActivity.appPrefs.isCodecSettingsChanged()) {
                    masterActivity.appPrefs.markCodecSettingsChanged();
                }
                // apply writes to disk asynchronously but updates the in-memory value at once, so
                // applyPreferences on the next line already sees codec 0.
                masterActivity.preferences.edit().putString("pref_video_codec", "0").apply();
                masterActivity.applyPreferences(false);
                masterActivity.resetOptionIcons();
                masterActivity.bottomBar.setVisibility(View.GONE);
                return;
            case 5:
                ((ExportDismissListener) obj).activity.infoDialog.dismiss();
                return;
            default:
                ((ExportErrorCallback) obj).activity.infoDialog.dismiss();
                return;
        }
    }

    /**
     * Builds the listener for an InfoDialogFragment with action 2, the same result as the
     * two-argument constructor given 2.
     */
    public DialogActionClickListener(InfoDialogFragment infoDialogFragment, ActivityCallbacks activityCallback) {
        this.action = 2;
        this.target = infoDialogFragment;
    }
}
