/*
 * Runs one of several deferred UI or service actions chosen by an integer type code, casting the
 * stored target to the class that case expects. The caller supplies the target and the code
 * together in the constructor, and run reads both without any checks, so a mismatched pair fails
 * with a ClassCastException only when run executes. Codes 0 to 8 each have their own case, and any
 * other code falls to the default, which reloads exports on a view model.
 */
package app.dialogs;

import android.view.View;

import app.config.SystemCompat;
import app.config.UiUtils;
import app.config.ValueUtils;
import app.config.ViewQuery;
import app.ui.CameraPreviewScreen;
import app.ui.dialogs.ImagePickerDialog;
import app.ui.dialogs.StartSoonMode;

import com.facebook.GraphRequest;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.login.DefaultAudience;
import com.google.firebase.messaging.FirebaseMessaging;
import com.revenuecat.purchases.deeplinks.WebPurchaseRedemptionHelper;

import kotlin.jvm.functions.Function0;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.FacebookLoginHelper;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;
import obtetec.poc_3dinnotech.views.CameraSubSelectButton;

/**
 * 稍后执行操作
 */
public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run; values outside 0 to 8, including negatives, reach the default
     * branch.
     */
    public final int type;
    /**
     * Receiver for the chosen case; its runtime class must match the class that case casts to.
     */
    public final Object target;

    public DeferredAction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                LowerThirdDialog dialog = (LowerThirdDialog)target;
                // Case 0 clears the lower third: both orientation files are deleted, the lower
                // third task is scheduled, and then both stored URIs are reset to empty strings.
                App.self().getLowerThirdFilePortrait().delete();
                App.self().getLowerThirdFileLandscape().delete();
                ImagePickerDialog.scheduleTask(StartSoonMode.LOWER_THIRD);
                SystemCompat.saveString(dialog.repository.prefs, "lower_third_portrait_uri", "");
                SystemCompat.saveString(dialog.repository.prefs, "lower_third_landscape_uri", "");
                return;

            case 1:
               AppEventsConversionsAPITransformerWebRequests.transformGraphRequestAndSendToCAPIGEndPoint((GraphRequest) target);
               return;

            // The token task returned by getToken is not kept, so its result is not observed here.
            case 2:
                ((FirebaseMessaging) target).getToken();
                return;

            case 3:
                ((Function0) target).invoke();
                return;

            case 4:
                ((CameraPreviewScreen) target).updateCameraLayout();
                return;

            case 5:
                ExportsLiveChatOverlay noneExports = (ExportsLiveChatOverlay)target;
                noneExports.refreshLayout(true);
                return;

            case 6:
                CameraSubSelectButton cameraSw = (CameraSubSelectButton) target;
                cameraSw.updateSelection();
                return;

            case 7:
                MasterActivity masterActivity = (MasterActivity)target;

                masterActivity.updateInfoCard();
                // Both blocks below run only when the activity is not in mode four, and the first
                // one also needs the remote flag SHOW_OMNISTREAM_MESSAGE_BUTTON before it hides
                // the chat and venue recording entries.
                if (!masterActivity.isModeFour()) {
                    if (App.self().getRemoteConfigBooleanParam("SHOW_OMNISTREAM_MESSAGE_BUTTON")) {
                        masterActivity.findView(R.id.layout_open_chat).setVisibility(View.GONE);
                        masterActivity.findView(R.id.layout_venue_recording_open).setVisibility(View.GONE);
                    }
                }
                if (!masterActivity.isModeFour()) {
                    masterActivity.findView(R.id.representative_picture_frame).setVisibility(View.GONE);
                    int bottomMargin;
                    int topMargin;
                    // Margins are in dp. A dirty activity gets bottom 28 and top 0, otherwise top
                    // 7 and bottom 26. For example, isDirty false gives dpToPx(26) for bottom and
                    // right and dpToPx(7) for top.
                    if (masterActivity.isDirty) {
                        bottomMargin = 28;
                        topMargin = 0;
                    } else {
                        topMargin = 7;
                        bottomMargin = 26;
                    }

                    ViewQuery.Query collapsedToggle = masterActivity.findView(R.id.new_grid_layout_collapsed_toggle_button_image);
                    ViewQuery.Query.SizeBuilder collapsedToggleLayout = collapsedToggle.new SizeBuilder();
                    float bottom = bottomMargin;
                    collapsedToggleLayout.marginBottom = UiUtils.dpToPx(bottom);
                    // The right margin reuses the bottom value.
                    collapsedToggleLayout.marginRight = UiUtils.dpToPx(bottom);
                    collapsedToggleLayout.marginTop = UiUtils.dpToPx(topMargin);
                    collapsedToggleLayout.build();

                    ViewQuery.Query miniToggle = masterActivity.findView(R.id.new_grid_layout_mini_toggle_button_image);
                    ViewQuery.Query.SizeBuilder miniToggleLayout = miniToggle.new SizeBuilder();
                    // Only the height is set on the mini toggle builder.
                    miniToggleLayout.height = UiUtils.dpToPx(15.0F);
                    miniToggleLayout.build();
                }
                return;

            case 8:
                FacebookLoginHelper fbHelper = (FacebookLoginHelper)target;
                // The token is read with an empty default, so a missing preference key takes the
                // login path.
                ExportConfigurationActivity vActivity = fbHelper.activity;
                // With no stored token, login is clicked with the EVERYONE audience. Otherwise the
                // Facebook sheet is shown.
                if (ValueUtils.isBlank(vActivity.getPreferences().prefs.getString("fb_access_token", ""))) {
                    fbHelper.activity.binding.facebookLoginButton.setDefaultAudience(DefaultAudience.EVERYONE);
                    fbHelper.activity.binding.facebookLoginButton.performClick();
                } else {
                    vActivity.showPanel(vActivity.binding.facebookSheet.root);
                }
                return;

            // Every type not matched above reloads exports with a null argument.
            default:
                ((ExportConfigurationViewModel) target).loadExports(null);
        }
    }

}
