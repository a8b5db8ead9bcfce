package listeners;

import androidx.lifecycle.Observer;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Watches the export view model's checking flag, which is raised once an AMS title and
 * description were saved (the view model reloads the exports itself): the sheets close and the
 * list is shown. 3 is the only action used.
 */
public final class RefreshObserver implements Observer<Boolean> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public RefreshObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged(Boolean saved) {
        if (Boolean.TRUE.equals(saved)) {
            activity.showExportsList();
        }
    }
}
