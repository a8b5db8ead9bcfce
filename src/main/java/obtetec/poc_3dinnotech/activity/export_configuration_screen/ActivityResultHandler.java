package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.settings.Export2;

/**
 * Saves what the user does to the exports of ExportConfigurationActivity: a switched row, a
 * removed row, and the return from a screen started through exportEligibleLauncher, after which
 * the list is reloaded.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult>,
        ExportAdapter.OnToggleListener, ExportAdapter.OnRemoveListener {

    public final ExportConfigurationActivity activity;

    public ActivityResultHandler(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.viewModel.loadExports(null);
        }
    }

    /**
     * The result of the save comes back through the view model's exportResult.
     */
    @Override
    public final void onToggle(Export2 export, boolean enabled) {
        activity.viewModel.saveExport(export, enabled);
    }

    /**
     * The list is reloaded once the delete is answered, whether it succeeded or not.
     */
    @Override
    public final void onRemove(Export2 export) {
        activity.showProgress();
        ExportConfigurationViewModel.fetchThen(export.exportId, () -> activity.viewModel.loadExports(activity::hideProgress));
    }
}
