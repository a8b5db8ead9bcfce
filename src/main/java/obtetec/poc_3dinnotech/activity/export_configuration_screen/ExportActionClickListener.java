/*
 * Dispatches clicks on the export configuration screen to one of several actions, chosen by the
 * actionId given at construction, so one class serves many buttons. Each branch reads and changes
 * state held on ExportConfigurationActivity: its alertDialog, its viewModel, its view binding and
 * the lastPollTime throttle that several handlers share. Branch 1 deletes exports on the server,
 * then resets every destination form and reloads the list. Branch 2 starts YouTube sign-in or a
 * token refresh. Branch 4 validates the Telegram form and hands a built Export2 to the activity
 * for saving. Any id outside 0 to 4 goes to the activity's onExportActionClicked.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.export.api.ListExportsKeepAmsRequest;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import config.AppContextHolder;
import app.config.AppPreferences;
import app.settings.Export2;
import app.model2.ExportType;
import images.ImageLoader;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.TokenRefresher;

/**
 * Holds no state of its own: the activity and actionId are fixed at construction, and each click
 * reads the activity's state as it is at that moment.
 */
public final class ExportActionClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportActionClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        // Ids 0 to 4 have their own handling, and every other value runs the default branch.
        switch (actionId) {
            case 0:
                // alertDialog must be non-null here or dismiss throws, so this id is only usable
                // while that dialog exists.
                activity.alertDialog.dismiss();
                activity.resetCustomRtmpFields();
                activity.alertDialog = null;
                break;
            case 1:
                ExportConfigurationViewModel viewModel = activity.viewModel;
                // keepAms is true only when the account is both basic and live-omni and also has
                // free trial, premium or enterprise. For example, basic with live-omni and premium
                // gives true, while basic with live-omni and none of the three gives false.
                boolean isLiveOmniBasic = (viewModel.isBasic && viewModel.isLiveOmni) && (viewModel.isFreeTrial || viewModel.isPremium || viewModel.isEnterprise);
                // The DELETE request reports back through SrtSettingsCallback, which is built over
                // the same view model.
                ListExportsKeepAmsRequest request = new ListExportsKeepAmsRequest("DELETE", new SrtSettingsCallback(viewModel));
                request.keepAms = isLiveOmniBasic;
                request.execute(new JSONObject[0]);

                // Every destination form (Facebook, YouTube, Twitch, custom RTMP and SRT) is
                // cleared right after the request is started, in the same click.
                activity.resetFacebookFields();
                activity.resetYouTubeFields();
                activity.resetTwitchFields();
                activity.resetCustomRtmpFields();
                activity.resetSrtFields();

                // The reference is set to null after dismissing. The default branch of
                // ExportInfoDialogClickListener builds a new MessageDialog only when alertDialog
                // is null.
                activity.alertDialog.dismiss();
                activity.alertDialog = null;

                // The list is reloaded with no callback passed.
                activity.viewModel.loadExports(null);
                break;
            case 2:
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                try {
                    // A non-empty stored client token takes the signed-in path. Otherwise a fresh
                    // authorization starts from the issuer's discovery document.
                    if (!AppPreferences.getInstance().getYtClientToken().isEmpty()&& AppPreferences.getInstance().getYtClientToken() != null) {
                        // Restores the saved AppAuth state from the yt_auth_response preference.
                        // If its token is still valid, the YouTube section is shown at once;
                        // otherwise the token is refreshed first. Stored JSON that cannot be
                        // parsed ends in the JSONException catch below.
                        if (!AuthState.jsonDeserialize(AppPreferences.getInstance().prefs.getString("yt_auth_response", "")).getNeedsTokenRefresh()) {
                            activity.showLayoutOrError(activity.binding.youtubeSection.root);
                        } else {
                            Context context = AppContextHolder.getContext();
                            activity.getSupportFragmentManager();
                            // The refresh is handed to TokenRefresher together with the app-wide
                            // context and this activity.
                            TokenRefresher.refreshAuthState(context, activity);
                        }
                    }
                    else{
                        // The issuer URL comes from the google_accounts_url preference, with a
                        // built-in default when that preference is unset.
                        Uri uri = Uri.parse(app.config.AppPreferences.getInstance().prefs.getString("google_accounts_url", "https://accounts.google.com"));
                        com.google.android.material.search.j_2 discoveryCallback = new com.google.android.material.search.j_2(activity, 9);
                        // AppAuth fetches the issuer's OpenID discovery document and delivers the
                        // result asynchronously to discoveryCallback, which is built with this
                        // activity.
                        AuthorizationServiceConfiguration.fetchFromIssuer(uri, discoveryCallback);
                    }

                } catch (JSONException e) {
                    // A JSON error from the stored auth state is only printed, and the click then
                    // has no visible effect.
                    e.printStackTrace();
                }
                break;
            case 3:
                String[] scopes1 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Allows at most one action per 1000 ms, using the lastPollTime shared with the
                // other throttled branches. For example, a second tap 400 ms after the first is
                // ignored.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000) {
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    // An empty exports list only shows a failed-load toast. A non-empty list is
                    // reloaded, with ExportConfigurationCallbacks reporting back to the activity.
                    if (activity.viewModel.exports.getValue().isEmpty()) {
                        Toast.makeText(activity,R.string.alert_server_faild_to_load, Toast.LENGTH_LONG).show();
                    } else {
                        activity.viewModel.loadExports(new ExportConfigurationCallbacks(activity));
                    }
                }
                break;
            case 4:
                String[] scopes2 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000) {
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    // Both the bot token field and the chat id field must have text. If either is
                    // empty, control skips to the per-field error marking below.
                    if (!activity.getTelegramBotToken().isEmpty()&&!activity.getTelegramChatId().isEmpty()) {
                        if (!activity.getTelegramBotToken().isEmpty()&&
                                (activity.getTelegramBotToken().toLowerCase().startsWith("rtmp://", 0)||
                                        activity.getTelegramBotToken().toLowerCase().startsWith("rtmps://", 0))) {
                            // When the remote config flag VALIDATE_TELEGRAM_RTMP_URL_ADDRESS is
                            // on, the URL must also contain the address stored in
                            // TELEGRAM_RTMP_ADDRESS_TO_VALIDATE. With the flag off, any rtmp or
                            // rtmps URL passes.
                            if (activity.getTelegramBotToken().isEmpty()||
                                    !App.self().getRemoteConfigBooleanParam("VALIDATE_TELEGRAM_RTMP_URL_ADDRESS")||
                                    activity.getTelegramBotToken().contains(App.self().getRemoteConfigStringParam("TELEGRAM_RTMP_ADDRESS_TO_VALIDATE"))) {
                                Export2 exportDestination = null;
                                String botToken = activity.getTelegramBotToken();
                                String chatId = activity.getTelegramChatId();
                                try {
                                    String[] parts = botToken.split("://");
                                    String serverUrl = parts[0];
                                    String secondPart = parts[1];
                                    Integer port = null;
                                    String streamKey = null;
                                    if (secondPart.contains(":")) {
                                        String[] s2 = secondPart.split(":");
                                        secondPart = s2[0];
                                        if (s2[1].contains("/")) {
                                            String[] s3 = s2[1].split("/");
                                            port = Integer.parseInt(s3[0]);
                                            streamKey = s3[1];
                                        }
                                    } else if (secondPart.contains("/")) {
                                        String[] s2 = secondPart.split("/");
                                        secondPart = s2[0];
                                        streamKey = s2[1];
                                    }
                                    // Builds a TELEGRAM Export2 with id 0, the parsed parts and
                                    // the chat id. Every remaining argument is null except the one
                                    // flag passed as true.
                                    exportDestination = new Export2(0L, ExportType.TELEGRAM, 0, serverUrl, secondPart, port, streamKey, chatId,
                                            null, true, null, null, null, null,
                                            null, null, null, null, null,
                                            null, null, null, null, null,
                                            null, null, null, null, null,
                                            null, null, null, null, null);
                                } catch (Exception e) {
                                    // Any parse failure, such as a non-numeric port
                                    // (NumberFormatException) or nothing after ://
                                    // (ArrayIndexOutOfBoundsException), marks the URL input with
                                    // the unsupported-field error and stops without saving.
                                    activity.binding.telegramSection.urlErrorText.setText(activity.getResources().getString(R.string.telegram_on_demand_error_supported_field));
                                    activity.binding.telegramSection.urlErrorLayout.setVisibility(View.VISIBLE);
                                    ImageLoader.setDrawable(R.drawable.ic_input_error, activity.binding.telegramSection.urlInput);
                                    return;
                                }
                                // Reached only when parsing succeeded, because the catch returns.
                                activity.saveRtmpExportGeneric(exportDestination, false);
                                return;
                            }
                            activity.binding.telegramSection.urlErrorText.setText(activity.getResources().getString(R.string.telegram_on_demand_reg_url));
                            activity.binding.telegramSection.urlErrorLayout.setVisibility(View.VISIBLE);
                            ImageLoader.setDrawable(R.drawable.ic_input_error, activity.binding.telegramSection.urlInput);
                            return;
                        }
                        activity.binding.telegramSection.urlErrorText.setText(activity.getResources().getString(R.string.telegram_on_demand_error_supported_field));
                        activity.binding.telegramSection.urlErrorLayout.setVisibility(View.VISIBLE);
                        ImageLoader.setDrawable(R.drawable.ic_input_error, activity.binding.telegramSection.urlInput);
                        return;
                    }
                    // Reached only when at least one field is empty. Both checks run, so both
                    // inputs can be flagged at once.
                    if(activity.getTelegramBotToken().isEmpty()){
                        activity.binding.telegramSection.urlErrorText.setText(activity.getResources().getString(R.string.telegram_on_demand_error_not_empty_field));
                        activity.binding.telegramSection.urlErrorLayout.setVisibility(View.VISIBLE);
                        ImageLoader.setDrawable(R.drawable.ic_input_error, activity.binding.telegramSection.urlInput);
                    }
                    if(activity.getTelegramChatId().isEmpty()){
                        activity.binding.telegramSection.keyErrorText.setText(activity.getResources().getString(R.string.telegram_on_demand_error_not_empty_field));
                        activity.binding.telegramSection.keyErrorLayout.setVisibility(View.VISIBLE);
                        ImageLoader.setDrawable(R.drawable.ic_input_error, activity.binding.telegramSection.keyInput);
                    }
                }
                break;
            default:
                String[] scopes4 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Ids outside 0 to 4 are handled by the activity.
                activity.onExportActionClicked();
        }
    }
}
