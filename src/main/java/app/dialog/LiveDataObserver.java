package app.dialog;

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
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Routes LiveData updates to one of three screens: type 0 is the account fragment, 1 the settings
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
        int enabledCount = 0;
        int observerType = this.type;
        Object owner = this.target;
        switch (observerType) {
            case 0:
                AccountFragment accountFragment = (AccountFragment) owner;
                Boolean loading = (Boolean) value;
                accountFragment.getClass();
                // A null value fails on unboxing. True shows the spinner and false hides it (0 is
                // VISIBLE, 8 is GONE).
                if (loading.booleanValue()) {
                    ((ProgressBar) accountFragment.binding.progressBar).setVisibility(0);
                    return;
                } else {
                    ((ProgressBar) accountFragment.binding.progressBar).setVisibility(8);
                    return;
                }
            case 1:
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                String errorMessage = (String) value;
                int defaultFragmentType = SettingsActivity.DEFAULT_FRAGMENT_TYPE;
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
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) owner;
                List list = (List) value;
                boolean showAmsExports = exportConfigurationActivity.showAmsExports;
                ExportAdapter exportAdapter = exportConfigurationActivity.exportAdapter;
                // The adapter keeps the delivered list itself, then redraws every row.
                exportAdapter.items = list;
                exportAdapter.notifyDataSetChanged();
                // Each section's visibility follows the new list, so these calls must come after
                // the adapter update.
                exportConfigurationActivity.updateFacebookVisibility();
                exportConfigurationActivity.updateYouTubeVisibility();
                exportConfigurationActivity.updateInstagramVisibility();
                exportConfigurationActivity.refreshTwitchIngests();
                exportConfigurationActivity.updateCustomSrtVisibility();
                exportConfigurationActivity.updateCustomRtmpVisibility();
                exportConfigurationActivity.updateTelegramVisibility();
                exportConfigurationActivity.updateTwitchFieldsState();
                exportConfigurationActivity.updateAmsVisibility();
                if (list.isEmpty()) {
                    ((RecyclerView) exportConfigurationActivity.binding.exportsList.recyclerView).setVisibility(8);
                    ((TextView) exportConfigurationActivity.binding.exportsList.emptyTextView).setVisibility(0);
                } else {
                    ((RecyclerView) exportConfigurationActivity.binding.exportsList.recyclerView).setVisibility(0);
                    ((TextView) exportConfigurationActivity.binding.exportsList.emptyTextView).setVisibility(8);
                }
                // The delete button stays disabled when the only remaining export is an AMS one
                // that is kept for free trial, basic or live plans.
                if (list.isEmpty()) {
                    ((ImageButton) exportConfigurationActivity.binding.exportsList.deleteButton).setImageDrawable(exportConfigurationActivity.getResources().getDrawable(R.drawable.backup_trash_icon_gray_disabled));
                } else if (showAmsExports && exportConfigurationActivity.keepAmsExportOnDelete && list.size() == 1 && (exportConfigurationActivity.isFreeTrial || exportConfigurationActivity.isBasic || exportConfigurationActivity.isLivePlan) && (((Export2) list.get(0)).exportType == ExportType.CUSTOM_RTMP_AMS || ((Export2) list.get(0)).exportType == ExportType.CUSTOM_SRT_AMS)) {
                    ((ImageButton) exportConfigurationActivity.binding.exportsList.deleteButton).setClickable(false);
                    ((ImageButton) exportConfigurationActivity.binding.exportsList.deleteButton).setImageDrawable(exportConfigurationActivity.getResources().getDrawable(R.drawable.backup_trash_icon_gray_disabled));
                } else {
                    ((ImageButton) exportConfigurationActivity.binding.exportsList.deleteButton).setClickable(true);
                    ((ImageButton) exportConfigurationActivity.binding.exportsList.deleteButton).setImageDrawable(exportConfigurationActivity.getResources().getDrawable(R.drawable.backup_trash_icon_red));
                }
                // Enabled exports are counted from the view model, not from the delivered list.
                Iterator it = exportConfigurationActivity.viewModel.exports.getValue().iterator();
                while (it.hasNext()) {
                    if (((Export2) it.next()).exportEnabled) {
                        enabledCount++;
                    }
                }
                // Servers are reloaded only when no export is enabled or a refresh is due, and
                // only while AMS exports are shown.
                if (enabledCount > 0 && !exportConfigurationActivity.viewModel.needsServerRefresh()) {
                    return;
                }
                if (showAmsExports) {
                    exportConfigurationActivity.viewModel.loadServers("srt", new ActionAdapter(exportConfigurationActivity, 11));
                    return;
                }
                return;
        }
    }
}
