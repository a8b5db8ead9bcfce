/*
 * When the settings activity's context first becomes available, marks it injected and requests its
 * generated component, which creates the component manager on the way. Later callbacks see the
 * flag and do nothing, and a component that is not an ActivityMarkerInterface throws
 * ClassCastException.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SettingsInjectListener implements OnContextAvailableListener {
    public final SettingsActivityBase base;

    public SettingsInjectListener(SettingsActivityBase settingsActivity) {
        this.base = settingsActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        SettingsActivityBase settingsActivity = this.base;
        if (!settingsActivity.injected) {
            settingsActivity.injected = true;
            ((ActivityMarkerInterface) settingsActivity.generatedComponent()).getClass();
            SettingsActivity activity = (SettingsActivity) settingsActivity;
        }
    }
}
