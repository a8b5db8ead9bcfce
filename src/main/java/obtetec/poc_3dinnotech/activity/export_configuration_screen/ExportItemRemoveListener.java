/*
 * Confirms deletion of the export at position and runs from the dialog built by
 * ExportDeleteConfirmListener. The export's type decides a side step. The three Facebook types
 * copy their user, page or group id through ClipboardHelper. CUSTOM_RTMP, SRT_CALLER, TELEGRAM and
 * INSTAGRAM clear the matching form inputs on the activity. It then executes a RequestTask for the
 * export's id with an ExportTestCallback built from the view model and the export, and finally
 * dismisses adapter.dialog.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import org.json.JSONObject;

import clipboard.ClipboardHelper;
import ui.dialog.TextDialog;
import app.settings.Export2;
import requests.RequestTask;
import app.model2.ExportType;

public final class ExportItemRemoveListener implements View.OnClickListener {
    public final ExportAdapter adapter;
    /**
     * Index captured when the dialog was built. adapter.items must still have an entry there when
     * the button is tapped, or every get below throws.
     */
    public final int position;

    public ExportItemRemoveListener(ExportAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        ExportAdapter adapter = this.adapter;
        int position = this.position;

        ExportConfigurationActivity exportConfigurationActivity = adapter.activity;

        // Each test re-reads the item, and an item has a single exportType, so at most one branch
        // acts; types with empty bodies do nothing.
        if (adapter.items.get(position).exportType == ExportType.FB_USER_PROFILE) {
            ClipboardHelper.copyText(adapter.items.get(position).fbUserId);
        }

        if (adapter.items.get(position).exportType == ExportType.FB_PAGE_ADMIN) {
            ClipboardHelper.copyText(adapter.items.get(position).fbPageId);
        }

        if (adapter.items.get(position).exportType == ExportType.FB_GROUP_ADMIN) {
            ClipboardHelper.copyText(adapter.items.get(position).fbGroupId);
        }

        if (adapter.items.get(position).exportType == ExportType.CUSTOM_RTMP_AMS) {
            // no input fields to clear for this type
        }

        if (adapter.items.get(position).exportType == ExportType.CUSTOM_SRT_AMS) {
            // no input fields to clear for this type
        }

        if (adapter.items.get(position).exportType == ExportType.CUSTOM_RTMP) {
            exportConfigurationActivity.binding.customRtmpLayout.urlInput.getText().clear();
            exportConfigurationActivity.binding.customRtmpLayout.keyInput.getText().clear();
        }

        if (adapter.items.get(position).exportType == ExportType.SRT_LISTENER) {
            // no input fields to clear for this type
        }

        if (adapter.items.get(position).exportType == ExportType.SRT_CALLER) {
            exportConfigurationActivity.binding.srtCallerLayout.hostInput.getText().clear();
            exportConfigurationActivity.binding.srtCallerLayout.portInput.getText().clear();
            exportConfigurationActivity.binding.srtCallerLayout.nameInput.getText().clear();
            exportConfigurationActivity.binding.srtCallerLayout.passphraseInput.getText().clear();
        }

        if (adapter.items.get(position).exportType == ExportType.TELEGRAM) {
            exportConfigurationActivity.binding.telegramLayout.urlInput.getText().clear();
            exportConfigurationActivity.binding.telegramLayout.keyInput.getText().clear();
        }

        if (adapter.items.get(position).exportType == ExportType.INSTAGRAM) {
            exportConfigurationActivity.binding.instagramLayout.urlInput.getText().clear();
            exportConfigurationActivity.binding.instagramLayout.keyInput.getText().clear();
        }

        AuthResultHandler infoPanel = adapter.infoPanel;
        Export2 exportDestination = adapter.items.get(position);
        // The activity is re-read from infoPanel, so the view model used is the one held by
        // infoPanel.activity, not adapter.activity.
        exportConfigurationActivity = infoPanel.activity;
        ExportConfigurationViewModel viewModel = exportConfigurationActivity.viewModel;

        ExportTestCallback callback = new ExportTestCallback(viewModel, exportDestination);
        RequestTask requestTask = new RequestTask(exportDestination.exportId, callback);
        // The request is started before the dialog is dismissed, with an empty JSONObject array as
        // its arguments.
        requestTask.execute(new JSONObject[0]);

        // Expected to be the dialog that ExportDeleteConfirmListener stored; a null here throws on
        // dismiss.
        TextDialog infoDialog = adapter.dialog;
        infoDialog.dismiss();
    }

}
