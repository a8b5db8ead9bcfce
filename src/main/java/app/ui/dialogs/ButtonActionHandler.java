/*
 * Click listener that packs many unrelated button actions into one class. The constructor stores a
 * target object and a kind number, and onClick switches on the kind, casts the target to the type
 * that branch expects and runs that branch's action. The actions include dismissing dialogs,
 * showing delete confirmations, toggling the live-chat overlay, a tooltip or an icon row, clearing
 * or deleting a stream title and description, listing active camera clients and opening the export
 * configuration screen. Both fields are final, so each instance stays bound to one action.
 */
package app.ui.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Iterator;

import app.activity.ActivityHolder;
import app.api.ApiUrls;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import app.camera2.ConnectionManager;
import app.dialog.LiveStreamDialog;
import app.dialog.MessageDialog;
import app.dialog.NetworkWarningDialog;
import app.dialog.ProfilePhotoDialog;
import app.dispatch.MultiActionCallback;
import app.monitor.CallbackDispatcher;
import chat.ChatController;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RemoteMessageHandler;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.HideSectionsListener;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;
import obtetec.poc_3dinnotech.views.LoadChartPane;
import obtetec.poc_3dinnotech.views.TooltipControl;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class ButtonActionHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 11 have their own cases and any other value runs the
     * default branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type must match the cast for the kind, or
     * onClick throws ClassCastException.
     */
    public final Object target;

    public ButtonActionHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        String str = "";
        switch (kind) {
            case 0:
                ImagePickerDialog imagePickerDialog = (ImagePickerDialog) obj;
                imagePickerDialog.onDismissed();
                imagePickerDialog.dismiss();
                return;
            // Asks the video options fragment to create a board, passing the same resource id
            // twice and an opening soccer score of Team A against Team B at 0 to 0.
            case 1:
                ((VideoOptionsFragment) obj).requestBoardCreation(2131951622, 2131951622, ScoreEvent.soccer("Team A", "Team B", 0, 0));
                return;
            case 2:
                SubtitleOptionsFragment subtitleOptionsFragment = (SubtitleOptionsFragment) obj;
                // The confirmation text embeds the logo label twice, first upper-cased; the answer
                // goes to ResultConsumer kind 0, and confirmLogoDeletion is the tag in the parent
                // fragment manager.
                new MessageDialog(subtitleOptionsFragment.getString(R.string.delete_confirmation, subtitleOptionsFragment.getString(R.string.s_gfx_logo).toUpperCase(), subtitleOptionsFragment.getString(R.string.s_gfx_logo)), Integer.valueOf(R.string.yes), Integer.valueOf(R.string.no), Integer.valueOf(R.drawable.icon), new ResultConsumer(subtitleOptionsFragment, 0)).show(subtitleOptionsFragment.getParentFragmentManager(), "confirmLogoDeletion");
                return;
            case 3:
                VideoOptionsDialogFragment2 videoOptionsDialogFragment2 = (VideoOptionsDialogFragment2) obj;
                // Same confirmation as for the logo, but the second label is lower-cased and the
                // answer goes to DispatchCallbackConsumer.
                new MessageDialog(videoOptionsDialogFragment2.getString(R.string.delete_confirmation, videoOptionsDialogFragment2.getString(R.string.s_gfx_start_soon).toUpperCase(), videoOptionsDialogFragment2.getString(R.string.s_gfx_start_soon).toLowerCase()), Integer.valueOf(R.string.yes), Integer.valueOf(R.string.no), Integer.valueOf(R.drawable.icon), new DispatchCallbackConsumer(videoOptionsDialogFragment2, 0)).show(videoOptionsDialogFragment2.getParentFragmentManager(), "confirmStartSoonDeletion");
                return;
            case 4:
                ChatController chatController = (ChatController) obj;
                ActivityHolder activityHolder = chatController.activity;
                // The overlay is looked up in the activity's view tree; when it is absent, the
                // click does nothing.
                ExportsLiveChatOverlay exportsLiveChatOverlay = (ExportsLiveChatOverlay) activityHolder.findViewById(R.id.exports_live_chat_overlay);
                if (exportsLiveChatOverlay != null) {
                    int count = chatController.messages.countItems();
                    boolean visible = exportsLiveChatOverlay.getVisibility() == 0;
                    boolean hidden = exportsLiveChatOverlay.hiddenByHost;
                    // The overlay counts as not shown when the host has hidden it or when its
                    // visibility is anything other than 0.
                    boolean notShown = hidden || !visible;
                    // There are three outcomes: not shown with no messages gives a toast, shown
                    // gives hideOverlay, and not shown with messages reopens it. Example:
                    // hiddenByHost true, visibility 0 and 3 messages make notShown true with a
                    // nonzero count, so the last branch runs.
                    if (notShown && count == 0) {
                        Toast.makeText(activityHolder, R.string.chat_has_no_messages, Toast.LENGTH_SHORT).show();
                        chatController.runOnUi();
                    } else if (!notShown) {
                        chatController.hideOverlay();
                    } else {
                        // In this branch notShown is true, and !hidden && visible is exactly its
                        // negation, so the argument is always false and the host-hidden state is
                        // cleared before runOnUi.
                        exportsLiveChatOverlay.setHidden(!hidden && visible);
                        chatController.runOnUi();
                    }
                }
                return;
            case 5:
                LoadChartPane loadChartPane = (LoadChartPane) obj;
                loadChartPane.setVisibility(View.GONE);
                return;
            case 6:
                TooltipControl tooltipControl = (TooltipControl) obj;
                ImageView imageView = tooltipControl.closeButton;
                View tooltipText = tooltipControl.textView;
                // Toggles the tooltip text between visible and INVISIBLE, which keeps its space in
                // the layout, and swaps the close button image to match; the question icon shows
                // while the text is visible.
                if (tooltipText.getVisibility() == 0) {
                    tooltipText.setVisibility(View.INVISIBLE);
                    imageView.setImageResource(2131231624);
                } else {
                    tooltipText.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.question);
                }
                return;
            case 7:
                ((NetworkWarningDialog) obj).dismiss();
                return;
            case 8:
                ProfilePhotoDialog profilePhotoDialog = (ProfilePhotoDialog) obj;
                if (((LinearLayout) profilePhotoDialog.binding.iconContainer).getVisibility() == 0) {
                    ((LinearLayout) profilePhotoDialog.binding.iconContainer).setVisibility(View.GONE);
                    return;
                } else {
                    ((LinearLayout) profilePhotoDialog.binding.iconContainer).setVisibility(View.VISIBLE);
                    return;
                }
            case 9:
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) obj;
                // A title and description stored on the server are deleted there for the export,
                // with isUpdating set first. Otherwise both fields are just cleared.
                if (liveStreamDialog.streamInfoSet) {
                    UpdateTitleDescriptionViewModel amsTitleViewModel = liveStreamDialog.viewModel;
                    Long streamId = liveStreamDialog.exportId;
                    amsTitleViewModel.isUpdating.postValue(Boolean.TRUE);
                    // The path is the base URL followed by /master/exports/, the export id and
                    // /amsTitleDesc. The delete runs on the io scheduler and is observed on the
                    // main thread. MultiActionCallback kind 6 takes the result and
                    // CallbackDispatcher kind 7 takes errors, and the subscription is added to the
                    // view model's disposables.
                    amsTitleViewModel.disposables.add(amsTitleViewModel.repository.deleteTitleDescription(ApiUrls.getBaseUrl() + "/master/exports/" + streamId + "/amsTitleDesc").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiActionCallback(amsTitleViewModel, 6), new CallbackDispatcher(amsTitleViewModel, 7)));
                    return;
                }
                liveStreamDialog.binding.titleInput.getText().clear();
                liveStreamDialog.binding.descriptionInput.getText().clear();
                return;
            case 10:
                MasterActivity masterActivity = (MasterActivity) obj;
                // Collects deviceName(operatorName) plus a space for each session whose active
                // flag is set, in the clients map's iteration order; a null operator falls back to
                // the labelUnknown string. Example: active camA with operator opX and active camB
                // with none give camA(opX) camB(labelUnknown text) with a trailing space. With no
                // active session, the snackbar text is empty.
                Iterator it = masterActivity.connectionManager.clients.values().iterator();
                while (it.hasNext()) {
                    ConnectionManager.ClientSession clientSession = (ConnectionManager.ClientSession) it.next();
                    if (clientSession.active.get()) {
                        StringBuilder builder = new StringBuilder(str).append(clientSession.deviceName).append("(");
                        String operatorName = clientSession.operatorName;
                        if (operatorName == null) {
                            operatorName = masterActivity.getString(R.string.labelUnknown);
                        }
                        str = builder.append(operatorName).append(") ").toString();
                    }
                }
                masterActivity.showSnackbar(str, null);
                return;
            case 11:
                MasterActivity remoteMasterActivity = ((RemoteMessageHandler) obj).activity;
                // Launching through the activity's result launcher returns the screen's result to
                // that launcher's callback.
                remoteMasterActivity.intentLauncher.launch(new Intent(remoteMasterActivity, ExportConfigurationActivity.class));
                return;
            // Every kind outside 0 to 11 lands here and expects a HideSectionsListener.
            default:
                ((HideSectionsListener) obj).activity.infoDialog.dismiss();
                return;
        }
    }
}
