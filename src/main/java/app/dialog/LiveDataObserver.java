package app.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import app.dispatch.ActionAdapter;
import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.R;
import listeners.ExportsListObserver;
import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Routes LiveData updates to one of three screens: type 0 is the delete-account screen, 1 the settings
 * screen, and any other value the export configuration screen. The delivered value's runtime type
 * must match that branch, or the cast fails.
 */
public final class LiveDataObserver implements Observer {
    // Selects which owner and handler this observer serves
    public final int type;
    public final Object target;
    /**
     * The owner must be the class that the type selects. Nothing checks this until the first
     * update arrives.
     */
    public LiveDataObserver(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    @Override
    public final void onChanged(Object value) {
        int observerType = this.type;
        Object owner = this.target;
        switch (observerType) {
            case 0:
                DeleteAccountActivity accountActivity = (DeleteAccountActivity) owner;
                Boolean loading = (Boolean) value;
                accountActivity.getClass();
                // A null value fails on unboxing. True shows the spinner and false hides it (0 is
                // VISIBLE, 8 is GONE).
                if (loading.booleanValue()) {
                    ((ProgressBar) accountActivity.binding.progressBar).setVisibility(View.VISIBLE);
                    return;
                } else {
                    ((ProgressBar) accountActivity.binding.progressBar).setVisibility(View.GONE);
                    return;
                }
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                String errorMessage = (String) value;
                settingsActivity.getClass();
                // Null means there is no error, so no dialog is shown.
                if (errorMessage != null) {
                    MessageDialogFragment errorDialog = new MessageDialogFragment(0);
                    errorDialog.message = errorMessage;
                    errorDialog.show(settingsActivity.getSupportFragmentManager(), "Account Deletion Too Many Attempts Error Dialog");
                    // Null is handed back to the error source, and this branch ignores null, so
                    // the same message does not open a second dialog.
                    settingsActivity.viewModel.accountDeletionError.postValue(null);
                }
                return;
            default:
                // The export configuration screen draws a new export list through its own
                // observer, the same one it registers on its view model.
                new ExportsListObserver((ExportConfigurationActivity) owner, 2).onChanged((List<Export2>) value);
                return;
        }
    }
}
