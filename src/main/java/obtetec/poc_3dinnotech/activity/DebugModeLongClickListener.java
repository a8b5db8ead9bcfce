/*
 * Toggles the stored debug-mode flag on a long click and shows a toast naming the new state;
 * returning true consumes the long click so no ordinary click follows.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;

public final class DebugModeLongClickListener implements View.OnLongClickListener {

    public final MasterActivity activity;

    public DebugModeLongClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean currentDebugMode = MasterActivity.isDebugMode(activity.preferences);
        SharedPreferences.Editor editor = activity.preferences.edit();
        editor.putBoolean("pref_debug_mode", !currentDebugMode);
        // commit() writes synchronously, so the new flag is stored before the toast appears.
        editor.commit();
        int resId = currentDebugMode ? R.string.debug_mode_disabled : R.string.debug_mode_enabled;
        Toast.makeText(activity.activityRef, activity.getString(resId), Toast.LENGTH_SHORT).show();
        return true;
    }
}
