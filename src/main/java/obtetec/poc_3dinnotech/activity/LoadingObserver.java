package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Observer;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Watches the export view model's busy flag, which is raised once a server-side change to an
 * export has gone through and the list is being reloaded: the progress bar goes and the list is
 * shown. 1 is the only action used.
 */
public final class LoadingObserver implements Observer<Boolean> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public LoadingObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged(Boolean done) {
        if (Boolean.TRUE.equals(done)) {
            activity.hideProgress();
            activity.showExportsList();
        }
    }
}
