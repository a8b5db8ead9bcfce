package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.model.ErrorResponse;

/**
 * Shows the errors the export view model publishes on session: the progress bar goes and the
 * message is shown in a toast.
 */
public final class StatusObserver implements Observer<ErrorResponse> {

    public final ExportConfigurationActivity activity;

    public StatusObserver(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ErrorResponse error) {
        if (error == null) {
            return;
        }
        activity.hideProgress();
        Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show();
    }
}
